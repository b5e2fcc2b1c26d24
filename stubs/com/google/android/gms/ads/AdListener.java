// Stand-in for the ad service's listener: no ad service is rebuilt here, so no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {

	/** Never called: no ad loads. */
	public void onAdLoaded() {
	}
}
