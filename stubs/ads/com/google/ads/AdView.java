// Stand-in for the ad SDK's banner view (an ad service is not rebuilt here): the main layout
// inflates it and MainActivity hands it an AdRequest; it shows no ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
