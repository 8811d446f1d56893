// Stand-in for AdColony 3's AdColonyAppOptions (user id and named options given to configure).
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {
    String userId;
    final Map<String, String> options = new HashMap<String, String>();

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }

    public AdColonyAppOptions setOption(String key, String value) {
        options.put(key, value);
        return this;
    }
}
