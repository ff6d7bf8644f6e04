// Stand-in for the Google Mobile Ads service, which is not served here: no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner's place in a layout; it stays empty. */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Accepts the request; the stand-in has no ad to load. */
	public void loadAd(AdRequest request) {
	}
}
