// Stand-in for the IAS Avid viewability SDK (not available): opens video and display ad sessions and keeps the open ones.
package com.integralads.avid.library.solsatra.session;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AvidAdSessionManager {
    public static final List<a> sessions = new ArrayList<a>();

    public static a startAvidVideoAdSession(Context context, g avidContext) {
        return start(new a(avidContext, true));
    }

    public static a startAvidDisplayAdSession(Context context, g avidContext) {
        return start(new a(avidContext, false));
    }

    private static a start(a session) {
        sessions.add(session);
        return session;
    }
}
