/*
 * Stand-in for Firebase's messaging service base class (Firebase cannot run here): a push arrives
 * as the MESSAGING_EVENT intent that the manifest routes to the service; its extras become the
 * RemoteMessage handed to onMessageReceived ("from", "gcm.notification.title"/"body" for the
 * notification part, every other extra as data).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                // Firebase's data also leaves out keys such as collapse_key and keys starting with
                // google.
                if (!key.equals("from") && !key.startsWith("gcm.notification.")) {
                    data.put(key, extras.getString(key));
                }
            }
            String title = extras.getString("gcm.notification.title");
            String body = extras.getString("gcm.notification.body");
            RemoteMessage.Notification notification =
                    title == null && body == null ? null : new RemoteMessage.Notification(title, body);
            // This runs on the main thread, as onStartCommand does, whereas Firebase calls
            // onMessageReceived on a background thread.
            onMessageReceived(new RemoteMessage(extras.getString("from"), data, notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
