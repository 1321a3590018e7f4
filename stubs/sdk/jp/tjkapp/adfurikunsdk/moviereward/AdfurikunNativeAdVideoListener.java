// Stand-in for the ad SDK, written from its callers in this project.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunNativeAdVideoListener {
    void onNativeAdViewPlayStart(String appId);

    void onNativeAdViewPlayFinish(String appId, boolean isViewCompleted);

    void onNativeAdViewPlayFail(String appId, AdfurikunMovieError error);

    void onNativeAdViewClicked(String appId);
}
