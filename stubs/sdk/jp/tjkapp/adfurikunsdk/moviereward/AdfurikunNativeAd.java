// Stand-in for the ad SDK's native ad, written from its callers in this project; its rules are in
// StandInAd and StandInViewAd. Its view is solid green.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.view.View;

public class AdfurikunNativeAd extends StandInViewAd {
    private AdfurikunNativeAdLoadListener mLoadListener;
    private AdfurikunNativeAdVideoListener mVideoListener;

    public AdfurikunNativeAd(Activity activity, String appId, int width, int height) {
        super(activity, appId, width, height, 0xFF43A047);
    }

    public void setAdfurikunNativeAdLoadListener(AdfurikunNativeAdLoadListener listener) {
        mLoadListener = listener;
    }

    public void setAdfurikunNativeAdVideoListener(AdfurikunNativeAdVideoListener listener) {
        mVideoListener = listener;
    }

    public View getNativeAdView() {
        return mView;
    }

    public void releaseNativeAdView() {
        mView = null;
    }

    @Override
    void onLoaded() {
        mLoadListener.onNativeAdLoadFinish(new AdfurikunNativeAdInfo(), appId);
    }

    @Override
    void onLoadFailed(AdfurikunMovieError error) {
        mLoadListener.onNativeAdLoadError(error, appId);
    }

    @Override
    void onPlayed() {
        mVideoListener.onNativeAdViewPlayStart(appId);
        mVideoListener.onNativeAdViewPlayFinish(appId, true);
    }

    @Override
    void onPlayFailed(AdfurikunMovieError error) {
        mVideoListener.onNativeAdViewPlayFail(appId, error);
    }

    @Override
    void onClicked() {
        mVideoListener.onNativeAdViewClicked(appId);
    }
}
