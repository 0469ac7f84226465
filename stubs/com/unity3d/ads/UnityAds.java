package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for the Unity Ads SDK, which no registry serves. There is no ad server here, so no
 * placement is ever ready and nothing is shown. Only the members that MainActivity calls.
 */
public final class UnityAds {

    public enum FinishState {}

    public enum UnityAdsError {}

    private UnityAds() {
    }

    public static void addListener(IUnityAdsListener listener) {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    /**
     * Always false, unlike the SDK once an ad loads.
     */
    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
