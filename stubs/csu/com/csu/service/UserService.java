// Stand-in for the csu chat socket client: the user service. Users are registered by the app
// itself over the socket (see MessageService), so it has no calls of its own here.
package com.csu.service;

import android.content.Context;

public class UserService {

    public UserService(Context context) {
    }
}
