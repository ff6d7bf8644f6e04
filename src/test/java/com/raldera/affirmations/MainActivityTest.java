/*
 * Launches the app's launcher activity under Robolectric and waits for its welcome views to finish
 * appearing. It checks that each ends fully opaque at full scale, then taps the start button and
 * expects the menu screen to start and the welcome screen to finish.
 */
package com.raldera.affirmations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void welcomeViewsAppearAndStartOpensTheMenu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher class is read from the manifest's launch intent rather than named here, so
		// the test follows whichever activity the manifest marks as the entry point.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity welcome = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().visible().get();

		// The timers fire on their own thread after 400 and 1000 ms; each animation runs 500 ms.
		Thread.sleep(1200);
		// The 1200 ms sleep outlasts the later 1000 ms timer. Idling the main looper for 600 ms
		// then runs what the timers posted and carries each 500 ms animation to its end value of
		// 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		for (int id : new int[] {R.id.welcome_text, R.id.welcome_text_2, R.id.welcome_button}) {
			View view = welcome.findViewById(id);
			assertEquals(1f, view.getAlpha(), 0f);
			assertEquals(1f, view.getScaleX(), 0f);
			assertEquals(1f, view.getScaleY(), 0f);
		}

		welcome.findViewById(R.id.welcome_button).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		// Starting the menu must also finish the welcome screen.
		assertTrue(welcome.isFinishing());
	}
}
