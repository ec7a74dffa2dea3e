// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served here): a received push message read from the intent extras it arrives in.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One push message. The extras use the wire keys: "from" for the sender,
 * "gcm.notification.title" / "gcm.notification.body" for the notification part, and every key that
 * is not reserved ("from", "collapse_key", "message_type", "google.*", "gcm.*") is a data entry.
 */
public class RemoteMessage {

    private static final String KEY_FROM = "from";
    private static final String KEY_TITLE = "gcm.notification.title";
    private static final String KEY_BODY = "gcm.notification.body";

    private final Bundle mExtras;
    private Map<String, String> mData;

    public RemoteMessage(Bundle extras) {
        mExtras = extras == null ? new Bundle() : new Bundle(extras);
    }

    public String getFrom() {
        return mExtras.getString(KEY_FROM);
    }

    /**
     * The data payload; empty when the message has none.
     */
    public Map<String, String> getData() {
        if (mData == null) {
            Map<String, String> data = new HashMap<>();
            for (String key : mExtras.keySet()) {
                if (isReserved(key)) {
                    continue;
                }
                Object value = mExtras.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
            mData = Collections.unmodifiableMap(data);
        }
        return mData;
    }

    /**
     * The notification part, or null for a data-only message.
     */
    public Notification getNotification() {
        if (mExtras.containsKey(KEY_TITLE) || mExtras.containsKey(KEY_BODY)) {
            return new Notification(mExtras.getString(KEY_TITLE), mExtras.getString(KEY_BODY));
        }
        return null;
    }

    private static boolean isReserved(String key) {
        return KEY_FROM.equals(key) || "collapse_key".equals(key) || "message_type".equals(key)
                || key.startsWith("google.") || key.startsWith("gcm.");
    }

    /**
     * The title and body shown to the user.
     */
    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
