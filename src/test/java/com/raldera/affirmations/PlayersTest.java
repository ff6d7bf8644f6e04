/*
 * Runs the same checks against each of the six player screens. Each row supplies the screen class,
 * the prefix of its view and drawable names, its raw track name, the id name of its time label and
 * the name of its notification layout. Before each test it registers a length for every track with
 * Robolectric's media player, builds the screen and reads the MediaPlayer and Timer out of the
 * screen's private fields. The tests then drive the play button, seek bar, notification button,
 * info icon and back controls. They check player state, shown images, the notification, and
 * cleanup on destroy.
 */
package com.raldera.affirmations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

/** The six players: each is its own class, so each job is checked on every one. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayersTest {

	/**
	 * Order matters: a track's index here sets its length in duration. For example, life_success
	 * at index 0 is 120000 ms and business at index 5 is 125000 ms.
	 */
	private static final String[] TRACKS = {"life_success", "confidence", "development", "wealth", "social_skills", "business"};

	@Parameters(name = "{0}")
	public static Collection<Object[]> players() {
		// Rows give the screen class, the name prefix for ids and drawables, the raw track name,
		// the time label id name and the notification layout name. The first value also names each
		// run.
		return Arrays.asList(new Object[][] {
			{LifeSuccessActivity.class, "life", "life_success", "life_time_text", "lifeview"},
			{ConfidenceActivity.class, "confidence", "confidence", "confidence_text_time", "confidence_view"},
			{DevelopmentActivity.class, "develop", "development", "develop_time_text", "develop_view"},
			{WealthActivity.class, "wealth", "wealth", "wealth_time", "wealthview"},
			{SocialActivity.class, "social", "social_skills", "social_time_text", "social_view"},
			{BusinessActivity.class, "business", "business", "business_time_text", "business_view"},
		});
	}

	private final Class<? extends Activity> screen;
	private final String cat;
	private final String track;
	private final String timeText;
	private final String notificationView;

	/**
	 * All of these are set fresh in open before each test. The player and timer come from the
	 * screen's own fields, and the two views come from ids built on cat.
	 */
	private ActivityController<? extends Activity> controller;
	private Activity activity;
	private MediaPlayer player;
	private Timer timer;
	private ImageView play;
	private SeekBar seekbar;

	public PlayersTest(Class<? extends Activity> screen, String cat, String track, String timeText, String notificationView) {
		this.screen = screen;
		this.cat = cat;
		this.track = track;
		this.timeText = timeText;
		this.notificationView = notificationView;
	}

	/** The host's part: tells Robolectric's media player each track's length (2 minutes and some seconds). */
	@Before
	public void open() throws Exception {
		for (int i = 0; i < TRACKS.length; i++) {
			// Each key is the android.resource URI of a raw track, built from its resource id. The
			// length comes from duration, and the second MediaInfo value, 0, is the preparation
			// delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + res("raw", TRACKS[i])),
					new ShadowMediaPlayer.MediaInfo(duration(TRACKS[i]), 0));
		}
		controller = Robolectric.buildActivity(screen).setup().visible();
		activity = controller.get();
		// The player and timer are private, so they are found by type with reflection. If a screen
		// declared two fields of one type, the last field read would be kept.
		for (Field field : screen.getDeclaredFields()) {
			field.setAccessible(true);
			if (field.getType() == MediaPlayer.class) {
				player = (MediaPlayer) field.get(activity);
			}
			if (field.getType() == Timer.class) {
				timer = (Timer) field.get(activity);
			}
		}
		// Ids are looked up by name: with cat life, these are life_play and life_seekbar.
		play = activity.findViewById(res("id", cat + "_play"));
		seekbar = activity.findViewById(res("id", cat + "_seekbar"));
	}

	@Test
	public void playLoopsItsOwnTrackAndPauseStopsIt() {
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		// The bar's maximum must equal the registered track length, for example 123000 for wealth.
		assertEquals(duration(track), seekbar.getMax());
		assertEquals("00:00", ((TextView) activity.findViewById(res("id", timeText))).getText().toString());

		play.performClick();
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(res("drawable", cat + "_pause"), shownImage(play));
		Notification notification = notification();
		// The notification must use the channel named id 1 and this screen's own layout, and its
		// button must show the pause image while playing.
		assertEquals("id 1", notification.getChannelId());
		assertEquals(res("layout", notificationView), notification.contentView.getLayoutId());
		assertEquals(res("drawable", cat + "_pause_noti"), shownImage(notificationButton(notification)));

		// A second tap pauses. The notification is fetched again afterwards, so the check sees
		// whatever is now posted under id 1.
		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(res("drawable", cat + "_play"), shownImage(play));
		assertEquals(res("drawable", cat + "_play_noti"), shownImage(notificationButton(notification())));
	}

	@Test
	public void seekBarAndTimeLabelFollowPlayback() throws Exception {
		// A zone half an hour off a whole hour must not shift the minutes shown.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			play.performClick();
			// Idling advances Robolectric's clock by 65 s, so the playing player reports 65000 ms
			// and the label must read 01:05.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
			// The timers run on their own thread in real time: 250 ms for the bar, a second for the label.
			Thread.sleep(1100);
			// This last idle runs any work the timers handed to the main thread during the sleep.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(65000, player.getCurrentPosition());
			assertEquals(65000, seekbar.getProgress());
			assertEquals("01:05", ((TextView) activity.findViewById(res("id", timeText))).getText().toString());
		} finally {
			// Restores the zone even when an assertion fails, so later tests in the same JVM see
			// the usual default.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void lettingGoOfTheSeekBarSeeksAndStartsPlayback() {
		drag(0.5f);
		assertTrue(player.isPlaying());
		// Position equals progress, so letting go must have sent the player to the bar's value.
		assertEquals(seekbar.getProgress(), player.getCurrentPosition());
		// The drop at half the bar must land within a tenth of the track of its midpoint: for
		// life_success, within 12000 ms of 60000.
		assertTrue(Math.abs(seekbar.getProgress() - duration(track) / 2) < duration(track) / 10);
		assertEquals(res("drawable", cat + "_pause"), shownImage(play));
	}

	@Test
	public void notificationButtonTogglesPlayback() {
		play.performClick();
		notificationButton(notification()).performClick();
		// Idling delivers what the notification button's click sent before the player is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
		assertEquals(res("drawable", cat + "_play"), shownImage(play));
		assertEquals(res("drawable", cat + "_play_noti"), shownImage(notificationButton(notification())));

		// The button of the notification that the first tap posted works too.
		notificationButton(notification()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());
		assertEquals(res("drawable", cat + "_pause"), shownImage(play));
		assertEquals(res("drawable", cat + "_pause_noti"), shownImage(notificationButton(notification())));
	}

	/**
	 * After a pause from the notification or a start from the seek bar, the next tap on the
	 * screen's button must do the opposite of what the player is now doing.
	 */
	@Test
	public void screenButtonFollowsWhatTheNotificationAndTheSeekBarDid() {
		play.performClick();
		notificationButton(notification()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		play.performClick();
		assertTrue("the first tap after a pause from the notification plays", player.isPlaying());

		// This tap pauses, so the drag below starts playback from a paused state.
		play.performClick();
		drag(0.25f);
		assertTrue(player.isPlaying());
		play.performClick();
		assertFalse("the first tap after a seek started playback pauses", player.isPlaying());
	}

	@Test
	public void infoIconOpensInstructions() {
		activity.findViewById(res("id", cat + "_info")).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("Instructions", popup.getMenu().getItem(0).getTitle().toString());
		assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0)));
		assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backArrowPausesResetsAndCloses() {
		play.performClick();
		// A progress of 3000 gives the reset a non-zero value to clear.
		seekbar.setProgress(3000);
		activity.findViewById(res("id", cat + "_back")).performClick();
		assertClosedPausedAndReset();
	}

	@Test
	public void backKeyPausesResetsAndClosesAndClosingRemovesTheNotificationTheTimersAndThePlayer() {
		play.performClick();
		seekbar.setProgress(3000);
		long now = SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		assertClosedPausedAndReset();

		// The receiver, matched by its action prefix, must exist while the screen lives and be
		// gone after destroy.
		assertTrue(receiverRegistered());
		// Taking the screen through pause, stop and destroy must cancel notification 1, unregister
		// the receiver, put the player in the END state and cancel the timer.
		controller.pause().stop().destroy();
		assertNull(shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1));
		assertFalse(receiverRegistered());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// A cancelled java.util.Timer throws IllegalStateException on schedule, so reaching fail
		// means the timer was not cancelled.
		try {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 60000);
			fail("the timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}

	private boolean receiverRegistered() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Only the first action of each registered filter is checked, and only by prefix.
			if (wrapper.getIntentFilter().getAction(0).startsWith("com.my.CUSTOM_INTENT")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shared by both back paths: the player must be paused, the bar back at 0 and the screen
	 * finishing.
	 */
	private void assertClosedPausedAndReset() {
		assertFalse(player.isPlaying());
		assertEquals(0, seekbar.getProgress());
		assertTrue(activity.isFinishing());
	}

	/** Touches the bar, moves to the given share of its width and lets go, as a finger does. */
	private void drag(float share) {
		int y = seekbar.getHeight() / 2;
		// y is the bar's vertical middle, and x is the given share of the track between the
		// paddings. For example, 0.5 on a 400 px bar with 16 px paddings gives 16 + 0.5 × 368 =
		// 200.
		float x = seekbar.getPaddingLeft() + share * (seekbar.getWidth() - seekbar.getPaddingLeft() - seekbar.getPaddingRight());
		long now = SystemClock.uptimeMillis();
		seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The one-pixel move makes the bar register a drag, and the up event ends the tracking
		// touch that the tests expect to seek and play.
		seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + 1, y, 0));
		seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + 1, y, 0));
		// Idling runs anything the release posted before the caller checks the player.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification notification() {
		// Reads notification id 1 and fails the test if none is posted.
		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
		assertTrue(notification != null);
		return notification;
	}

	/** The notification's play/pause button, as the notification shade shows it. */
	private ImageView notificationButton(Notification notification) {
		// Inflates the RemoteViews into a throwaway parent, so the button's image is the one the
		// notification shade would show. Each call inflates a new copy.
		View shown = notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
		return shown.findViewById(res("id", cat + "_playpause"));
	}

	private static int shownImage(ImageView view) {
		// Returns the resource id the drawable was created from, for comparison with ids looked up
		// by name.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static int duration(String track) {
		// For example, wealth at index 3 gives 123000. A name not in TRACKS gives index -1 and
		// 119000.
		return 120000 + 1000 * Arrays.asList(TRACKS).indexOf(track);
	}

	private static int res(String type, String name) {
		// getIdentifier returns 0 when no resource has that name and type, so a missing resource
		// shows up as an id mismatch.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, RuntimeEnvironment.getApplication().getPackageName());
	}
}
