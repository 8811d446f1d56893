// Stand-in for AdColony 3's reward listener (obfuscated aj).
package com.adcolony.sdk;

public interface aj {
    void onReward(ai reward);
}
