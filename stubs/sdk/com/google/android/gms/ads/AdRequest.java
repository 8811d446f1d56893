// Stand-in for Google Mobile Ads' AdRequest and its Builder (obfuscated a(...) setters beside build()).
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    final Location location;
    final int targeting;
    final Date date;
    final boolean test;

    private AdRequest(Builder b) {
        location = b.location;
        targeting = b.targeting;
        date = b.date;
        test = b.test;
    }

    public static final class Builder {
        private Location location;
        private int targeting;
        private Date date;
        private boolean test;

        public Builder a(Location location) { this.location = location; return this; }

        public Builder a(int targeting) { this.targeting = targeting; return this; }

        public Builder a(Date date) { this.date = date; return this; }

        public Builder a(boolean test) { this.test = test; return this; }

        public AdRequest a() { return build(); }

        public AdRequest build() { return new AdRequest(this); }
    }
}
