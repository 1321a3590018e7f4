// Stand-in for the ad SDK, written from its callers in this project.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunRectangleLoadListener {
    void onRectangleLoadFinish(AdfurikunRectangleAdInfo adInfo, String appId);

    void onRectangleLoadError(AdfurikunMovieError error, String appId);
}
