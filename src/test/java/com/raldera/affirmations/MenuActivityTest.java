/*
 * Drives the menu screen under Robolectric, building a fresh menu before each test. Each category
 * button must start its own screen, and every button but wealth must start a 40 ms vibration. The
 * list icon's popup must offer five items: four start screens and the last finishes the menu. The
 * instructions icon must open the instructions screen. The back key must raise a confirm dialog
 * whose negative button keeps the menu and whose positive button finishes it.
 */
package com.raldera.affirmations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	private MenuActivity menu;

	/**
	 * setup takes the activity through create, start, resume and visible, so its views and
	 * listeners exist before any test touches them.
	 */
	@Before
	public void openMenu() {
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	@Test
	public void eachCategoryButtonOpensItsScreenAndAllButWealthVibrate() {
		assertTrue(menu.findViewById(R.id.adView) instanceof AdView);
		ShadowVibrator vibrator = shadowOf((Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE));
		// Each row holds a button id, the screen class the click must start, and whether the click
		// must set the vibrator going.
		Object[][] buttons = {
			{R.id.menu_button_life, LifeSuccessActivity.class, true},
			{R.id.menu_butt_confidence, ConfidenceActivity.class, true},
			{R.id.menu_button_develop, DevelopmentActivity.class, true},
			{R.id.menu_button_guide, GuideActivity.class, true},
			{R.id.menu_button_wealth, WealthActivity.class, false},
			{R.id.menu_button_social, SocialActivity.class, true},
			{R.id.menu_button_business, BusinessActivity.class, true},
			{R.id.menu_button_about, AboutusActivity.class, true},
		};
		for (Object[] button : buttons) {
			menu.findViewById((Integer) button[0]).performClick();
			assertEquals(((Class<?>) button[1]).getName(), nextStarted());
			// The class name is the failure message, so a failing row names its screen.
			assertEquals(button[1].toString(), button[2], vibrator.isVibrating());
			if ((Boolean) button[2]) {
				// Only rows that vibrate check the pulse length; the wealth row checks only that
				// no vibration is running.
				assertEquals(40, vibrator.getMilliseconds());
			}
			// Lets the 40 ms pulse end before the next button.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void listIconOffersFiveItemsThatOpenTheirScreensOrExit() {
		menu.findViewById(R.id.menu_menu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(Arrays.asList("Guide", "About Us", "Privacy Policy", "Terms and Conditions", "Exit"), titles(popup.getMenu()));
		// These match the first four items in order: Privacy Policy starts TermsActivity and Terms
		// and Conditions starts ConditionsActivity, so titles and class names do not line up.
		Class<?>[] screens = {GuideActivity.class, AboutusActivity.class, TermsActivity.class, ConditionsActivity.class};
		for (int i = 0; i < screens.length; i++) {
			assertTrue(pick(popup, i));
			assertEquals(screens[i].getName(), nextStarted());
		}
		// Checked before Exit, so the finish seen afterwards comes from the fifth item and not
		// from any of the first four.
		assertFalse(menu.isFinishing());
		assertTrue(pick(popup, 4));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void instructionsIconOpensInstructions() {
		menu.findViewById(R.id.menu_popup).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(Arrays.asList("Instructions"), titles(popup.getMenu()));
		assertTrue(pick(popup, 0));
		assertEquals(InfoActivity.class.getName(), nextStarted());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		AlertDialog dialog = pressBack();
		assertEquals("Would you really like to leave?", shadowOf(dialog).getMessage().toString());
		assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the dismissal started by the button click run on the main looper before
		// isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());

		// A second back press must raise a new dialog, because the first one was dismissed.
		dialog = pressBack();
		assertEquals("Yes, I'm Sure", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	/**
	 * Sends both a down and an up back-key event, since back is acted on when the key is released.
	 * It returns the latest dialog after checking that it shows.
	 */
	private AlertDialog pressBack() {
		long now = SystemClock.uptimeMillis();
		menu.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		menu.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private String nextStarted() {
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Calls the popup's click listener directly with the item at index and returns its result,
	 * which is true when the listener handled the item.
	 */
	private static boolean pick(PopupMenu popup, int index) {
		return shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
	}

	/**
	 * Collects the item titles in menu order, for comparison with an expected list.
	 */
	private static List<String> titles(Menu items) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			titles.add(items.getItem(i).getTitle().toString());
		}
		return titles;
	}
}
