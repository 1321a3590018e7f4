// Stand-in for the ad SDK's app-open ad, written from its callers in this project; its rules are
// in StandInAd.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public class AdfurikunAppOpenAd extends StandInAd {
    public final Activity activity;
    public Integer iconResId;
    public long timeoutMs;
    public Activity playActivity;
    private AdfurikunAppOpenAdListener mListener;

    public AdfurikunAppOpenAd(String appId, Activity activity) {
        super(appId);
        this.activity = activity;
    }

    public void setAdfurikunAppOpenAdListener(AdfurikunAppOpenAdListener listener) {
        mListener = listener;
    }

    public void initialize(Integer iconResId) {
        this.iconResId = iconResId;
    }

    public void load(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        startLoad();
    }

    public void play(Activity activity) {
        playActivity = activity;
        startPlay();
    }

    public void destroy() {
        onDestroy();
    }

    @Override
    void onLoaded() {
        mListener.onPrepareSuccess(appId);
    }

    @Override
    void onLoadFailed(AdfurikunMovieError error) {
        mListener.onPrepareFailure(appId, error);
    }

    @Override
    void onPlayed() {
        AppOpenAdData data = new AppOpenAdData(NETWORK_KEY);
        mListener.onStartPlaying(data);
        mListener.onAdClose(data);
    }

    @Override
    void onPlayFailed(AdfurikunMovieError error) {
        mListener.onFailedPlaying(new AppOpenAdData(NETWORK_KEY), error);
    }
}
