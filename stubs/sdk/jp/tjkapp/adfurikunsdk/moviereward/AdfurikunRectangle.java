// Stand-in for the ad SDK's rectangle ad, written from its callers in this project; its rules are in
// StandInAd and StandInViewAd. Its view is solid orange.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.view.View;

public class AdfurikunRectangle extends StandInViewAd {
    private AdfurikunRectangleLoadListener mLoadListener;
    private AdfurikunRectangleVideoListener mVideoListener;

    public AdfurikunRectangle(Activity activity, String appId, int width, int height) {
        super(activity, appId, width, height, 0xFFFB8C00);
    }

    public void setAdfurikunRectangleLoadListener(AdfurikunRectangleLoadListener listener) {
        mLoadListener = listener;
    }

    public void setAdfurikunRectangleVideoListener(AdfurikunRectangleVideoListener listener) {
        mVideoListener = listener;
    }

    public View getRectangleView() {
        return mView;
    }

    public void releaseRectangleView() {
        mView = null;
    }

    @Override
    void onLoaded() {
        mLoadListener.onRectangleLoadFinish(new AdfurikunRectangleAdInfo(), appId);
    }

    @Override
    void onLoadFailed(AdfurikunMovieError error) {
        mLoadListener.onRectangleLoadError(error, appId);
    }

    @Override
    void onPlayed() {
        mVideoListener.onRectangleViewPlayStart(appId);
        mVideoListener.onRectangleViewPlayFinish(appId, true);
    }

    @Override
    void onPlayFailed(AdfurikunMovieError error) {
        mVideoListener.onRectangleViewPlayFail(appId, error);
    }

    @Override
    void onClicked() {
        mVideoListener.onRectangleViewClicked(appId);
    }
}
