// Stand-in for the ad service, which can't run here: see README.md.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
