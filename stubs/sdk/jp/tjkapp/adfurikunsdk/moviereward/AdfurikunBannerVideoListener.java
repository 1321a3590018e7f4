// Stand-in for the ad SDK, written from its callers in this project.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunBannerVideoListener {
    void onBannerViewPlayStart(String appId);

    void onBannerViewPlayFinish(String appId, boolean isViewCompleted);

    void onBannerViewPlayFail(String appId, AdfurikunMovieError error);

    void onBannerViewClicked(String appId);
}
