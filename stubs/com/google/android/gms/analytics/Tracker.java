// Stand-in for a Google Analytics tracker, which is not served here: it keeps each hit it is sent,
// with the screen name set at that time, in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        final Map<String, String> sent = new HashMap<String, String>(hit);
        sent.put("screenName", screenName);
        sentHits.add(sent);
    }
}
