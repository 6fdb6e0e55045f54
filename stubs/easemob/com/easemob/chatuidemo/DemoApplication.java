// Stand-in for the chat demo's application base class: a plain Application. The app calls only
// the lifecycle methods (onCreate, onTerminate, onLowMemory) that Application already has.
package com.easemob.chatuidemo;

import android.app.Application;

public class DemoApplication extends Application {
}
