// Stand-in for com.google.firebase:firebase-messaging (RemoteMessage), which the registry does not serve.
// Only the members the app calls: the message's data payload, read from the delivered Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data payload: every String extra except the reserved google./gcm. keys, from, message_type, collapse_key. */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                            || key.equals("message_type") || key.equals("collapse_key")) {
                        continue;
                    }
                    map.put(key, (String) value);
                }
            }
            data = map;
        }
        return data;
    }
}
