// Stand-in for AdColony 3's zone (obfuscated al): b() = 0 when usable, c() = valid; a zone named by configure is both.
package com.adcolony.sdk;

public class al {
    final String zoneId;

    al(String zoneId) {
        this.zoneId = zoneId;
    }

    public int b() {
        return c() ? 0 : 1;
    }

    public boolean c() {
        return AdColony.getZone(zoneId) == this;
    }
}
