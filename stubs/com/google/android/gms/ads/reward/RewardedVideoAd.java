// Stand-in for the ad service, which can't run here: see README.md.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/** A load makes the video ready; showing it rewards the listener at once. */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        loaded = true;
    }

    /** Whether a video is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded video. */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onRewarded(new RewardItem() {
            });
        }
    }
}
