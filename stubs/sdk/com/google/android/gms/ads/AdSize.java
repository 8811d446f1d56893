// Stand-in for Google Mobile Ads' AdSize (obfuscated names a = 320x50 banner, d = 728x90 leaderboard).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize a = new AdSize(320, 50);
    public static final AdSize d = new AdSize(728, 90);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
