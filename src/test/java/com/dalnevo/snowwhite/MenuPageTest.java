/*
 * Robolectric tests of the Menu_page activity, each building a fresh, fully resumed menu and then
 * tapping views. Results are read either from the intent the menu starts next or from the lines
 * the Pandora stub logs under its tag. getNextStartedActivity removes the intent it returns, so
 * each tap in a loop reads its own intent.
 */
package com.dalnevo.snowwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.pandora.Pandora;

@RunWith(RobolectricTestRunner.class)
public class MenuPageTest {
	private Menu_page menu;

	@Before
	public void open() {
		menu = Robolectric.buildActivity(Menu_page.class).setup().get();
	}

	private Intent tap(int id) {
		menu.findViewById(id).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	/**
	 * Scans every Pandora log line, so earlier or later calls do not hide the one sought.
	 */
	private boolean pandoraAsked(String what) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Pandora")) {
			if (item.msg.equals(what)) return true;
		}
		return false;
	}

	@Test
	public void opensFullScreenWithLoadingIndicatorShown() {
		assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.avi).getVisibility());
	}

	@Test
	public void resumeShowsShareOnceAddressIsReady() {
		assertEquals(View.VISIBLE, menu.findViewById(R.id.share).getVisibility());
		// shareAddress lives on the stub's single shared instance, so it is restored in finally;
		// otherwise later tests would see null.
		String address = Pandora.get().shareAddress;
		Pandora.get().shareAddress = null;
		try {
			// The menu is rebuilt so that its resume sees the missing address and hides share.
			menu = Robolectric.buildActivity(Menu_page.class).setup().get();
			assertEquals(View.GONE, menu.findViewById(R.id.share).getVisibility());
		} finally {
			Pandora.get().shareAddress = address;
		}
	}

	@Test
	public void startAndPlayOpenThePlayer() {
		for (int id : new int[] {R.id.start, R.id.play_page}) {
			Intent intent = tap(id);
			assertEquals(Main.class.getName(), intent.getComponent().getClassName());
			// Main expects this single-space extra, the same value MainTest opens it with.
			assertEquals(" ", intent.getStringExtra("Main_img_name"));
		}
	}

	@Test
	public void appsAsksPandoraForItsAppList() {
		tap(R.id.apps);
		assertTrue(pandoraAsked("displayAppList"));
	}

	@Test
	public void rateViewsTheRateAddress() {
		Intent intent = tap(R.id.rate);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The rate intent views the address that the Pandora stub gives for rating.
		assertEquals("market://details?id=com.dalnevo.snowwhite", intent.getDataString());
	}

	@Test
	public void backShowsEndSplashThenFinishes() {
		// A full back press, key down then key up, is sent to the menu.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(pandoraAsked("displayEndSplash"));
		assertTrue(menu.isFinishing());
	}
}
