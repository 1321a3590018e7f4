// Stand-in for the ad SDK, written from its callers in this project.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunRectangleVideoListener {
    void onRectangleViewPlayStart(String appId);

    void onRectangleViewPlayFinish(String appId, boolean isViewCompleted);

    void onRectangleViewPlayFail(String appId, AdfurikunMovieError error);

    void onRectangleViewClicked(String appId);
}
