// Stand-in for Google Play services (com.google.android.gms.auth.GoogleAuthUtil): issues OAuth tokens for the
// stand-in account and keeps the set of valid ones, which the stand-in servers check.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class GoogleAuthUtil {
    private static final Set<String> sValid = Collections.synchronizedSet(new HashSet<String>());

    private GoogleAuthUtil() {}

    /** A new token for the signed-in account; fails for any other account or a scope that is not "oauth2:...". */
    public static String getToken(Context context, String accountName, String scope) throws IOException {
        // Any thread works here; the SDK throws IllegalStateException when called on the main
        // thread.
        if (accountName == null || !accountName.equals(GoogleApiClient.sChosenAccount)) throw new IOException("Unknown account " + accountName);
        if (scope == null || !scope.startsWith("oauth2:")) throw new IOException("Bad scope " + scope);
        String token = "token-" + UUID.randomUUID().toString().replace("-", "");
        sValid.add(token);
        return token;
    }

    public static void invalidateToken(Context context, String token) {
        sValid.remove(token);
    }

    /** Whether a token was issued and not invalidated (for the stand-in servers). */
    public static boolean isValid(String token) {
        return token != null && sValid.contains(token);
    }
}
