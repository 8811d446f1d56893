// Stand-in for Google Play services (com.google.android.gms.plus.Plus): the Google+ API of the stand-in service,
// under the public and the obfuscated names the callers use.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {
    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API");
    /** The people API. */
    public static final People e = new People();
    public static final Account AccountApi = new Account();

    private Plus() {}

    public static final class PlusOptions {
        PlusOptions() {}

        public static final class Builder {
            public Builder() {}

            /** build. */
            public PlusOptions a() {
                return new PlusOptions();
            }
        }
    }
}
