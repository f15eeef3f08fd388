/*
 * Checks the selfie screen and a promoted-app screen that share the same selfie_button. While the
 * target package is missing, a click starts a market details page for it. Once the shadow package
 * manager knows the app, the same click launches it. The click helper reads the next started
 * activity from the application shadow, so each call takes one start off the queue.
 */
package com.ixvovo.ucam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Button;

import com.ixvovo.ucam.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The selfie and promoted-app screens. */
@RunWith(RobolectricTestRunner.class)
public class SelfieActivityTest {
	/**
	 * Taken from the application's package manager for each test instance; what is installed
	 * through it decides whether a click opens the store page or the app.
	 */
	private final ShadowPackageManager mPackages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

	/**
	 * Returns the intent that this click started, read from the application rather than the
	 * activity.
	 */
	private static Intent click(Activity activity) {
		activity.findViewById(R.id.selfie_button).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void buttonJumpsAndOpensTheStorePageThenLaunchesTheInstalledApp() {
		Activity selfie = Robolectric.buildActivity(SelfieActivity.class).setup().get();
		// The button is already animated once setup has run.
		assertNotNull(selfie.findViewById(R.id.selfie_button).getAnimation());
		assertEquals(Uri.parse("market://details?id=" + AppUtils.PackageNameAizipai), click(selfie).getData());
		PackageInfo info = new PackageInfo();
		info.packageName = AppUtils.PackageNameAizipai;
		// A PackageInfo holding only the package name is enough to switch the click to the launch
		// path, which targets the fixed LaunchActivityAizipai class.
		mPackages.installPackage(info);
		assertEquals(AppUtils.LaunchActivityAizipai, click(selfie).getComponent().getClassName());
	}

	@Test
	public void promotedAppScreenNamesItsAppAndOpensItsStorePageOrLaunchesIt() {
		Activity screen = Robolectric.buildActivity(CrazyFaceActivity.class).setup().get();
		// The button's text comes from the promoted_crazyface string, so this screen names its app
		// on the same button the selfie screen uses.
		assertEquals(screen.getString(R.string.promoted_crazyface), ((Button) screen.findViewById(R.id.selfie_button)).getText());
		assertEquals(Uri.parse("market://details?id=com.cam001.crazyface"), click(screen).getData());
		ComponentName app = new ComponentName("com.cam001.crazyface", "com.cam001.crazyface.StartActivity");
		// Unlike the selfie case, this screen resolves its app through a MAIN/LAUNCHER filter. The
		// activity must be registered with that filter before a click yields this component.
		mPackages.addActivityIfNotPresent(app);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		mPackages.addIntentFilterForActivity(app, filter);
		assertEquals(app, click(screen).getComponent());
	}
}
