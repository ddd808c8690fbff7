// Stand-in for Firebase Cloud Messaging's RemoteMessage: a data message built from a map, so a
// run can hand it to the app's service as the push service would.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
