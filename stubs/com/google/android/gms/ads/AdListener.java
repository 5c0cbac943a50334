/*
 * Stand-in for the ad service's AdListener: told when an interstitial closes.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
