// Stand-in for the ad SDK, written from its callers in this project.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunInterListener {
    void onPrepareSuccess(boolean isSuccess);

    void onPrepareFailure(AdfurikunMovieError error);

    void onStartPlaying(InterData data);

    void onFinishedPlaying(InterData data);

    void onFailedPlaying(InterData data, AdfurikunMovieError error);

    void onAdClose(InterData data);
}
