// Stand-in for AdColony 3's reward (obfuscated ai): a() = the reward was earned.
package com.adcolony.sdk;

public class ai {
    private final boolean success;

    ai(boolean success) {
        this.success = success;
    }

    public boolean a() {
        return success;
    }
}
