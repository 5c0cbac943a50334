package com.beltenia.brainbreak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start in its host, Robolectric; no test, run with {@code mvn -q test -Dtest=Launch}.
 * It starts the launcher activity of the manifest with the store's billing stand-in bound as a
 * device's store app would, and prints what the screen shows. {@code -Dpress=startbtn,btnN1,...}
 * presses those views in turn (by id name) and prints the screen after each press.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Binds the store's billing stand-in to the intent that MyBilling binds. */
	static void registerStore(Application app) {
		// The action and the package must match exactly what MyBilling binds, or this binding is
		// never used.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		bind.setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", UnpaidBillingService.class.getName()),
				new UnpaidBillingService());
	}

	/** Starts the activity an intent names and lets its first messages run. */
	static Activity start(Intent intent) throws Exception {
		// The class comes from the intent's component, so the intent must name one explicitly.
		// Launch intents and explicit intents both do.
		Class<? extends Activity> type =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible before the first
		// idle.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// MyBilling's price thread posts to the main thread 400 ms after the screen opens.
		Thread.sleep(500);
		// This runs the post that came in during the sleep. 500 ms leaves 100 ms over the 400 ms
		// delay.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Presses a view and gives back the screen that shows then: a started activity, or the same. */
	static Activity press(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Each call takes the started intent off the queue, so a screen is started once. Null
		// means the press started nothing.
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? screen : start(next);
	}

	/** Starts the app through the manifest's launcher intent, with the store bound. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		registerStore(app);
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity screen = launch();
		print(screen, "start");
		String presses = System.getProperty("press", "");
		// An empty property means no presses. Splitting "" would give one empty name.
		for (String name : presses.isEmpty() ? new String[0] : presses.split(",")) {
			// An unknown id name gives 0, which matches no view. The press then fails with a
			// NullPointerException.
			screen = press(screen, app.getResources().getIdentifier(name.trim(), "id", app.getPackageName()));
			print(screen, "press " + name.trim());
		}
	}

	private static String lastToast;

	static void print(Activity screen, String after) {
		System.out.println("== " + screen.getClass().getSimpleName() + " (after " + after + ")");
		printViews(screen.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context owner = dialog == null ? null : dialog.getContext();
		while (owner instanceof ContextWrapper && owner != screen) owner = ((ContextWrapper) owner).getBaseContext();
		if (owner == screen && dialog.isShowing()) {
			System.out.println("  dialog:");
			printViews(dialog.getWindow().getDecorView(), "    ");
		}
		String toast = ShadowToast.getTextOfLatestToast();
		// Each toast is printed only once, even though it stays the latest one across later
		// prints.
		if (toast != null && !toast.equals(lastToast)) System.out.println("  toast: " + toast);
		lastToast = toast;
	}

	private static void printViews(View view, String indent) {
		// A view that is not shown is skipped along with all its children.
		if (!view.isShown()) return;
		// Views without an id have id -1 and print an empty name.
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + ": "
					+ ((TextView) view).getText());
		} else if (view instanceof ImageView) {
			Drawable image = ((ImageView) view).getDrawable();
			// Zero means the drawable was not created from a resource.
			int res = image == null ? 0 : shadowOf(image).getCreatedFromResId();
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + ": "
					+ (res > 0 ? view.getResources().getResourceEntryName(res) : "no picture"));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) printViews(group.getChildAt(i), indent);
		}
	}
}
