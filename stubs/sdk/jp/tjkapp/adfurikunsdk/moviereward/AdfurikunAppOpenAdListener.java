// Stand-in for the ad SDK, written from its callers in this project.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunAppOpenAdListener {
    void onPrepareSuccess(String appId);

    void onPrepareFailure(String appId, AdfurikunMovieError error);

    void onStartPlaying(AppOpenAdData data);

    void onFailedPlaying(AppOpenAdData data, AdfurikunMovieError error);

    void onAdClose(AppOpenAdData data);
}
