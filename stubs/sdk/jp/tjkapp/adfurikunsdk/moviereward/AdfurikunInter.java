// Stand-in for the ad SDK's interstitial, written from its callers in this project; its rules
// are in StandInAd.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public class AdfurikunInter extends StandInAd {
    public final Activity activity;
    public final boolean option;
    private AdfurikunInterListener mListener;

    public AdfurikunInter(String appId, Activity activity, boolean option) {
        super(appId);
        this.activity = activity;
        this.option = option;
    }

    public void setAdfurikunInterListener(AdfurikunInterListener listener) {
        mListener = listener;
    }

    @Override
    void onLoaded() {
        mListener.onPrepareSuccess(true);
    }

    @Override
    void onLoadFailed(AdfurikunMovieError error) {
        mListener.onPrepareFailure(error);
    }

    @Override
    void onPlayed() {
        InterData data = new InterData(NETWORK_KEY);
        mListener.onStartPlaying(data);
        mListener.onFinishedPlaying(data);
        mListener.onAdClose(data);
    }

    @Override
    void onPlayFailed(AdfurikunMovieError error) {
        mListener.onFailedPlaying(new InterData(NETWORK_KEY), error);
    }
}
