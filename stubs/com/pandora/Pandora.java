package com.pandora;

import android.util.Log;

/**
 * Stand-in for the Pandora app-promotion and ad service, which can't be had here: it shows
 * nothing, logs what it is asked to show and gives this app's own store page as the rate and
 * share address.
 */
public class Pandora {
	private static final String TAG = "Pandora";
	private static final String STORE_PAGE = "market://details?id=com.dalnevo.snowwhite";
	private static final Pandora INSTANCE = new Pandora();

	/** What get_ShareAddress gives; a test may set null for an address that has not come. */
	public String shareAddress = STORE_PAGE;

	public static Pandora get() {
		return INSTANCE;
	}

	public void displayAppList() {
		Log.i(TAG, "displayAppList");
	}

	public void displayEndSplash() {
		Log.i(TAG, "displayEndSplash");
	}

	public String get_RateAddress() {
		return STORE_PAGE;
	}

	public boolean is_ShareAddress_Ready() {
		return true;
	}

	public String get_ShareAddress() {
		return shareAddress;
	}
}
