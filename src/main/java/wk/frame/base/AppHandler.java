/*
 * Handler holding the application object; its handleMessage ignores every message.
 */
package wk.frame.base;

import android.os.Handler;
import android.os.Message;

class AppHandler extends Handler {
    final AppBase appRef;

    AppHandler(AppBase a) {
        appRef = a;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
