/*
 * Each run sends the handler a message with what 110 and obj "A" after 5 seconds, then reposts
 * itself to run again 30 seconds later.
 */
package app.analytics;

import android.os.Handler;
import android.os.Message;

/**
 * 每30秒向handler发送一条延迟5秒的消息（what=110）
 */
public final class HeartbeatTask implements Runnable {

    public final Handler handler;

    public HeartbeatTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 110;
        msg.obj = "A";
        handler.sendMessageDelayed(msg, 5000);
        handler.postDelayed(this, 30000);
    }
}
