// Stand-in for the maker's ad service: while shown, a plain "AD" placeholder view sits in the ad layout.
// Call it on the UI thread.
package com.ezjoynetwork.appext.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdStaticPresenter {
	private final Activity mActivity;
	private final int mBottomLayoutId;
	/** A 320x50 banner widened to the screen. */
	private final int mBannerHeight;
	private TextView mAdView;

	public AdStaticPresenter(String pAdUnitId, Activity pActivity, int pTopLayoutId, int pBottomLayoutId, int pWidth, int pHeight) {
		mActivity = pActivity;
		mBottomLayoutId = pBottomLayoutId;
		mBannerHeight = pWidth * 50 / 320;
	}

	public void showBottom() {
		hide();
		mAdView = new TextView(mActivity);
		mAdView.setText("AD");
		mAdView.setTextColor(Color.WHITE);
		mAdView.setBackgroundColor(0xFF3366CC);
		mAdView.setGravity(Gravity.CENTER);
		((ViewGroup) mActivity.findViewById(mBottomLayoutId)).addView(mAdView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBannerHeight));
	}

	public void hide() {
		if (mAdView != null) {
			((ViewGroup) mAdView.getParent()).removeView(mAdView);
			mAdView = null;
		}
	}

	public void shutdown() {
		hide();
	}
}
