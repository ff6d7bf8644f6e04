/*
 * Checks five text screens in turn. Each must build, hold at least two text views with none empty,
 * and show its title text exactly. It must have an AdView banner only where its row says so, and
 * must finish on a tap of its back arrow or on release of the back key.
 */
package com.raldera.affirmations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

/** Guide, Privacy Policy, Terms and Conditions, About Us and Instructions. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TextScreensTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> screens() {
		// Each row gives the screen class, the back arrow id, the exact title text and whether an
		// AdView must be present. Privacy Policy is TermsActivity and Terms and Conditions is
		// ConditionsActivity.
		return Arrays.asList(new Object[][] {
			{GuideActivity.class, R.id.guide_back, "Guide", true},
			{TermsActivity.class, R.id.terms_image_back, "Privacy Policy", true},
			{ConditionsActivity.class, R.id.cond_image_back, "Terms and Conditions", true},
			{AboutusActivity.class, R.id.aboutus_back, "About Us", false},
			{InfoActivity.class, R.id.info_back, "Instructions", false},
		});
	}

	private final Class<? extends Activity> screen;
	private final int back;
	private final String title;
	private final boolean banner;

	public TextScreensTest(Class<? extends Activity> screen, int back, String title, boolean banner) {
		this.screen = screen;
		this.back = back;
		this.title = title;
		this.banner = banner;
	}

	@Test
	public void showsItsTextAndTheBackArrowCloses() {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		View content = activity.findViewById(android.R.id.content);
		// instanceof is also false for a missing view, so a false row passes whether the ad slot
		// is absent or of another type.
		assertEquals(banner, activity.findViewById(R.id.adView) instanceof AdView);
		int texts = checkTexts(content);
		// Requiring two or more text views means a screen with only its title does not pass.
		assertTrue(texts >= 2);
		assertTrue(hasText(content, title));

		activity.findViewById(back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyCloses() {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		long now = SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		// The down event alone must not finish the screen; only the up event does.
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		assertTrue(activity.isFinishing());
	}

	/** Counts the text views under view, failing on any that is empty. */
	private static int checkTexts(View view) {
		if (view instanceof TextView) {
			// The failure message names the empty view by its resource entry name. A text view
			// with no id would make that lookup throw instead.
			assertFalse("empty text view " + view.getResources().getResourceEntryName(view.getId()),
					((TextView) view).getText().toString().trim().isEmpty());
			// A TextView counts once and its children are not searched.
			return 1;
		}
		int count = 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				count += checkTexts(((ViewGroup) view).getChildAt(i));
			}
		}
		return count;
	}

	private static boolean hasText(View view, String text) {
		if (view instanceof TextView) {
			// The whole text must match exactly, and the search stops at the first match in
			// depth-first order.
			return ((TextView) view).getText().toString().equals(text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
