/*
 * Robolectric tests of the Main player activity, each starting from cleared static slide lists, an
 * unpaused state and every media source faked as LENGTH ms long, then opening Main and driving its
 * views. Playback time moves only through wait, which advances the main looper's clock and runs
 * whatever falls due, so position, labels and slide change only when a test calls it. player reads
 * Main's static MediaPlayer by reflection, so the tests see the instance Main keeps across
 * activity instances. drag feeds the seek bar's listener the calls a finger drag would make.
 */
package com.dalnevo.snowwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/** Length of the shipped assets/audio.mp3 in ms. */
	private static final int LENGTH = 10060;

	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void reset() throws Exception {
		// These lists are static and can carry over from the previous test; the opening test
		// expects exactly one set of entries.
		Main.array_time.clear();
		Main.array_ax.clear();
		// paused is private and static, so it is reset through reflection.
		staticField("paused").set(null, false);
		// Each source lasts LENGTH ms, and its preparation delay of 0 lets prepare finish at once;
		// 10060 ms is why the seek bar max is 10060 and the length label reads "0 : 10".
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
		open();
	}

	private static Field staticField(String name) throws Exception {
		Field field = Main.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static MediaPlayer player() throws Exception {
		return (MediaPlayer) staticField("mediaPlayer").get(null);
	}

	private void open() {
		Intent intent = new Intent().putExtra("Main_img_name", " ");
		// setup runs create, start, postCreate, resume and visible, so Main is fully shown when a
		// test begins.
		controller = Robolectric.buildActivity(Main.class, intent).setup();
		main = controller.get();
	}

	private static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private View view(int id) {
		return main.findViewById(id);
	}

	private String label(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private int slide() {
		return ((ViewPager) view(R.id.pager)).getCurrentItem();
	}

	/**
	 * Compares constant states because getDrawable gives a new Drawable each call, while drawables
	 * of one resource share a constant state.
	 */
	private void assertIcon(int drawable) {
		assertEquals(main.getResources().getDrawable(drawable).getConstantState(),
				((ImageView) view(R.id.play)).getDrawable().getConstantState());
	}

	/**
	 * setProgress moves the bar; the explicit onProgressChanged with fromUser true is what a touch
	 * reports, and wait(0) runs anything it posted before the touch ends.
	 */
	private void drag(int ms) {
		SeekBar bar = (SeekBar) view(R.id.seekBar1);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(ms);
		listener.onProgressChanged(bar, ms, true);
		wait(0);
		listener.onStopTrackingTouch(bar);
	}

	@Test
	public void opensWithSlidesLengthAndSavedPosition() {
		assertEquals(Arrays.asList("slide1", "slide2", "slide3"), Main.array_ax);
		// Slides start at 0, 3 and 6 s; the last entry, 10, is the whole seconds of LENGTH.
		assertEquals(Arrays.asList(0, 3, 6, 10), Main.array_time);
		ViewPager pager = (ViewPager) view(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.image1)).getDrawable());
		assertEquals("0 : 10", label(R.id.textView2));
		assertEquals("0 : 0", label(R.id.textView1));
		assertEquals(LENGTH, ((SeekBar) view(R.id.seekBar1)).getMax());
		assertIcon(R.drawable.play_bt);
		SharedPreferences prefs = main.getPreferences(Context.MODE_PRIVATE);
		assertEquals(40, prefs.getInt("counter", 0));
		assertTrue(prefs.getAll().keySet().containsAll(Arrays.asList("last_day", "last_month", "last_year")));
	}

	@Test
	public void playFollowsPositionAndPausesOnSecondPress() throws Exception {
		view(R.id.play).performClick();
		assertTrue(player().isPlaying());
		assertEquals(View.GONE, view(R.id.buttons).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.secondPlay).getVisibility());
		assertIcon(R.drawable.pause);
		// 3500 ms is past the second slide's start at 3 s, so the pager shows index 1 and the
		// label shows whole seconds only.
		wait(3500);
		assertEquals("0 : 3", label(R.id.textView1));
		assertEquals(3500, ((SeekBar) view(R.id.seekBar1)).getProgress());
		assertEquals(1, slide());
		// Now at 6500 ms, past 6 s, so the third slide shows.
		wait(3000);
		assertEquals(2, slide());

		view(R.id.play).performClick();
		assertFalse(player().isPlaying());
		assertIcon(R.drawable.play_bt);
	}

	@Test
	public void secondPlayBringsTheBarBackAndPauses() throws Exception {
		view(R.id.play).performClick();
		view(R.id.secondPlay).performClick();
		assertFalse(player().isPlaying());
		assertEquals(View.VISIBLE, view(R.id.buttons).getVisibility());
		assertEquals(View.GONE, view(R.id.secondPlay).getVisibility());
	}

	@Test
	public void stopRewindsAndNextTickShowsFirstSlide() throws Exception {
		view(R.id.play).performClick();
		wait(4000);
		view(R.id.stop).performClick();
		assertIcon(R.drawable.play_bt);
		assertEquals(0, ((SeekBar) view(R.id.seekBar1)).getProgress());
		// The slide stays on index 1 until the next tick, even though the seek bar is already back
		// at 0.
		assertEquals(1, slide());
		wait(100);
		assertFalse(player().isPlaying());
		assertEquals(0, player().getCurrentPosition());
		assertEquals(0, slide());
	}

	@Test
	public void seekDragMovesSoundSlideAndLabels() throws Exception {
		drag(7000);
		assertEquals(7000, player().getCurrentPosition());
		assertEquals(2, slide());
		assertEquals("0 : 7", label(R.id.textView1));

		// slides 2 and 3 sharing a start second: the first of them is shown
		Main.array_time.set(2, 3);
		// 4000 ms is at or after both slides that start at 3 s; index 1, the first of them, is
		// expected.
		drag(4000);
		assertEquals(1, slide());
	}

	@Test
	public void longPressOnSlideSeeksToItsStart() throws Exception {
		// Long-pressing slide index 1 seeks to its start, array_time[1] = 3 s, which is 3000 ms.
		drag(8000);
		((ViewPager) view(R.id.pager)).getChildAt(1).findViewById(R.id.image1).performLongClick();
		wait(0);
		assertEquals(3000, player().getCurrentPosition());
	}

	@Test
	public void infoOpensInfoScreenWithImageAfterLastSlide() {
		view(R.id.info).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Info.class.getName(), intent.getComponent().getClassName());
		// slide4 follows slide1 to slide3, so the info image is the one after the last slide.
		assertEquals("slide4", intent.getStringExtra("info_img_name"));

		Info info = Robolectric.buildActivity(Info.class, intent).setup().get();
		assertNotNull(((ImageView) info.findViewById(R.id.info_image)).getDrawable());
	}

	@Test
	public void appsAsksPandoraForItsAppList() {
		view(R.id.apps).performClick();
		assertEquals("displayAppList", ShadowLog.getLogsForTag("Pandora").get(0).msg);
	}

	@Test
	public void backImageLeavesThePlayer() {
		view(R.id.back).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void optionsMenuBackOpensTheMenuScreen() {
		// Dispatching the menu key lets the options menu exist before it is read below.
		main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.back, 0);
		assertTrue(main.isFinishing());
		assertEquals(Menu_page.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingSavesPositionAndComingBackResumes() throws Exception {
		// Dragging to 4000 ms and playing for 500 ms gives the 4500 ms that pausing saves under
		// "resume".
		drag(4000);
		view(R.id.play).performClick();
		wait(500);
		((ViewPager) view(R.id.pager)).setCurrentItem(0);
		controller.pause();
		assertEquals(4500, main.getPreferences(Context.MODE_PRIVATE).getLong("resume", -1));
		controller.resume();
		assertEquals(1, slide());
		wait(2000);
		assertEquals(2, slide());

		controller.pause();
		MediaPlayer old = player();
		controller.stop().destroy();
		// Destroying Main must release the static player, which puts it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		open();
		wait(0);
		// A new Main reads the saved position; it lands on 6000 ms, the third slide's start, with
		// label and seek bar matching.
		assertEquals(6000, player().getCurrentPosition());
		assertEquals("0 : 6", label(R.id.textView1));
		assertEquals(6000, ((SeekBar) view(R.id.seekBar1)).getProgress());
	}
}
