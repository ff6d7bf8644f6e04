// Stand-in for the Google Mobile Ads service, which is not served here: no ad is fetched or shown.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
