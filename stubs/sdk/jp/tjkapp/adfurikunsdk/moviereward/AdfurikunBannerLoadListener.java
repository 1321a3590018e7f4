// Stand-in for the ad SDK, written from its callers in this project.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunBannerLoadListener {
    void onBannerLoadFinish(AdfurikunBannerAdInfo adInfo, String appId);

    void onBannerLoadError(AdfurikunMovieError error, String appId);
}
