// Stand-in for the ad SDK, written from its callers in this project: what the banner, native and
// rectangle ads share. The ad view is a plain View of one solid colour per kind, made at the
// given size; a click on it is answered like the other callbacks. Only releasing the view drops
// it: a destroyed ad still hands it out, for work already posted that detaches it.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

abstract class StandInViewAd extends StandInAd {
    public final Activity activity;
    View mView;

    StandInViewAd(Activity activity, String appId, int width, int height, int color) {
        super(appId);
        this.activity = activity;
        mView = new View(activity);
        mView.setBackgroundColor(color);
        mView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        mView.setOnClickListener(view -> post(this::onClicked));
    }

    public void changeAdSize(int width, int height) {
        if (mView != null) {
            mView.getLayoutParams().width = width;
            mView.getLayoutParams().height = height;
            mView.requestLayout();
        }
    }

    abstract void onClicked();
}
