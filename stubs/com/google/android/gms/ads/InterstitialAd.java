// Stand-in for the ad service's full-screen ad: it never loads, so isLoaded() is false and
// the listener's onAdLoaded is never called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	/** No ad service here: nothing loads. */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	/** Never reached while isLoaded() is false. */
	public void show() {
	}
}
