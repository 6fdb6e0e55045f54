// Stand-in for the csu chat socket client: receives each incoming chat message, on the
// connection's reader thread.
package com.csu.impl;

import com.csu.bean.Message;

public interface IhandleMessge {

    void handleMsg(Message msg);
}
