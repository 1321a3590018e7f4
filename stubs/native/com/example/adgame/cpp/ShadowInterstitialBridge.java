// Stand-in for the game's C++ side of AdfurikunInterstitialActivityBridge: a Robolectric shadow
// that implements the bridge's native callbacks by recording them in NativeCallbacks.
package com.example.adgame.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.tjkapp.adfurikun.interstitial.cocos2dx.AdfurikunInterstitialActivityBridge;

@Implements(AdfurikunInterstitialActivityBridge.class)
public class ShadowInterstitialBridge {
    @Implementation
    protected static void onPrepareSuccess(String appId, boolean success) {
        NativeCallbacks.record("Interstitial.onPrepareSuccess", appId, success);
    }

    @Implementation
    protected static void onPrepareFailure(String appId, int errorType) {
        NativeCallbacks.record("Interstitial.onPrepareFailure", appId, errorType);
    }

    @Implementation
    protected static void onStartPlaying(String appId, String adnwKey) {
        NativeCallbacks.record("Interstitial.onStartPlaying", appId, adnwKey);
    }

    @Implementation
    protected static void onFinishedPlaying(String appId, String adnwKey) {
        NativeCallbacks.record("Interstitial.onFinishedPlaying", appId, adnwKey);
    }

    @Implementation
    protected static void onFailedPlaying(String appId, String adnwKey) {
        NativeCallbacks.record("Interstitial.onFailedPlaying", appId, adnwKey);
    }

    @Implementation
    protected static void onAdClose(String appId, String adnwKey) {
        NativeCallbacks.record("Interstitial.onAdClose", appId, adnwKey);
    }
}
