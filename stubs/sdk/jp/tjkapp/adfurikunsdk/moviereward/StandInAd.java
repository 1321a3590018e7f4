// Stand-in for the ad SDK, written from its callers in this project: what every stand-in ad
// shares. There is no network: a load of a non-empty app id succeeds, one of an empty id fails, a
// play uses up a prepared ad, and every answer is posted to the main looper, as an SDK answers
// later. An answer already posted is delivered even if the ad is destroyed meanwhile.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

abstract class StandInAd {
    /** Error codes of the stand-in's own. */
    static final int ERROR_EMPTY_APP_ID = 1001;
    static final int ERROR_NOT_PREPARED = 1002;
    /** The network key that the stand-in reports for every play. */
    static final String NETWORK_KEY = "stand-in";

    public final String appId;
    public HashMap<String, String> trackingId;
    public HashMap<String, String> customParams;
    public float timeout;
    public boolean destroyed;
    private boolean mPrepared;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    StandInAd(String appId) {
        this.appId = appId;
    }

    public void setTrackingId(HashMap<String, String> trackingId) {
        this.trackingId = trackingId;
    }

    public void load() {
        startLoad();
    }

    /**
     * The timeout is only stored, and startLoad never reads it, so a load here never times out. A
     * real load with a timeout would give up once that time had passed.
     */
    public void loadWithTimeout(float timeout) {
        this.timeout = timeout;
        startLoad();
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void play(HashMap<String, String> customParams) {
        this.customParams = customParams;
        startPlay();
    }

    public void onDestroy() {
        destroyed = true;
    }

    void startLoad() {
        if (appId == null || appId.isEmpty()) {
            post(() -> onLoadFailed(new AdfurikunMovieError(
                    AdfurikunMovieError.MovieErrorType.OTHER_ERROR, ERROR_EMPTY_APP_ID)));
            return;
        }
        post(() -> {
            mPrepared = true;
            onLoaded();
        });
    }

    void startPlay() {
        if (!mPrepared) {
            post(() -> onPlayFailed(new AdfurikunMovieError(
                    AdfurikunMovieError.MovieErrorType.OTHER_ERROR, ERROR_NOT_PREPARED)));
            return;
        }
        mPrepared = false;
        post(this::onPlayed);
    }

    void post(Runnable answer) {
        mHandler.post(answer);
    }

    abstract void onLoaded();

    abstract void onLoadFailed(AdfurikunMovieError error);

    abstract void onPlayed();

    abstract void onPlayFailed(AdfurikunMovieError error);
}
