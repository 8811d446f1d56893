// Stand-in for AdColony 3's interstitial listener (obfuscated t).
package com.adcolony.sdk;

public abstract class t {
    public abstract void onRequestFilled(s ad);

    public void onRequestNotFilled(al zone) {}

    public void onOpened(s ad) {}

    public void onClosed(s ad) {}

    public void onClicked(s ad) {}

    public void onExpiring(s ad) {}
}
