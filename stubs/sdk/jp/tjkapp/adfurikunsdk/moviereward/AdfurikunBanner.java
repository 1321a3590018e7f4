// Stand-in for the ad SDK's banner ad, written from its callers in this project; its rules are in
// StandInAd and StandInViewAd. Its view is solid blue.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.view.View;

public class AdfurikunBanner extends StandInViewAd {
    private AdfurikunBannerLoadListener mLoadListener;
    private AdfurikunBannerVideoListener mVideoListener;

    public AdfurikunBanner(Activity activity, String appId, int width, int height) {
        super(activity, appId, width, height, 0xFF1E88E5);
    }

    public void setAdfurikunBannerLoadListener(AdfurikunBannerLoadListener listener) {
        mLoadListener = listener;
    }

    public void setAdfurikunBannerVideoListener(AdfurikunBannerVideoListener listener) {
        mVideoListener = listener;
    }

    public View getBannerView() {
        return mView;
    }

    public void releaseBannerView() {
        mView = null;
    }

    @Override
    void onLoaded() {
        mLoadListener.onBannerLoadFinish(new AdfurikunBannerAdInfo(), appId);
    }

    @Override
    void onLoadFailed(AdfurikunMovieError error) {
        mLoadListener.onBannerLoadError(error, appId);
    }

    @Override
    void onPlayed() {
        mVideoListener.onBannerViewPlayStart(appId);
        mVideoListener.onBannerViewPlayFinish(appId, true);
    }

    @Override
    void onPlayFailed(AdfurikunMovieError error) {
        mVideoListener.onBannerViewPlayFail(appId, error);
    }

    @Override
    void onClicked() {
        mVideoListener.onBannerViewClicked(appId);
    }
}
