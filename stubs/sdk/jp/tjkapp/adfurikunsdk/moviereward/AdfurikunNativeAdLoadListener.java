// Stand-in for the ad SDK, written from its callers in this project.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunNativeAdLoadListener {
    void onNativeAdLoadFinish(AdfurikunNativeAdInfo adInfo, String appId);

    void onNativeAdLoadError(AdfurikunMovieError error, String appId);
}
