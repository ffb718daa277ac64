/*
 * Launches the app from a JUnit run the way a launcher would: it resolves the launcher activity
 * for this package, builds it with Robolectric, prints the view tree and writes a PNG of the
 * window to target/screen.png. System properties steer the run: lang sets the default language
 * before launch, and click gives comma-separated view id names to click in order. After the clicks
 * it prints the LinearLayout01 subtree, the ringer mode, the ring volume and the contents of
 * setting2.txt. print walks the tree depth first, indenting two spaces per level.
 */
package org.almetor.android.kondou;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;

/** Starts the app as the phone's launcher would and does the host's part: see README. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		String lang = System.getProperty("lang", "");
		// Set before the activity is built so that its texts load in this language; an empty value
		// keeps the JVM default.
		if (!lang.isEmpty()) Locale.setDefault(new Locale(lang));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first matching activity; if the manifest declares no launcher activity, get(0)
		// throws.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		View root = activity.getWindow().getDecorView();
		print(root, "");
		// Native graphics mode makes draw produce real pixels; setup has already laid out the
		// root, so its size is known here.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");

		String clicks = System.getProperty("click", "");
		// Without the click property the run ends after the screenshot.
		if (clicks.isEmpty()) return;
		for (String name : clicks.split(",")) {
			System.out.println("click " + name);
			// An unknown name yields id 0, which finds no view, so the run fails at that click.
			activity.findViewById(activity.getResources().getIdentifier(name.trim(), "id",
					activity.getPackageName())).performClick();
		}
		print(activity.findViewById(R.id.LinearLayout01), "");
		AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
		int mode = audio.getRingerMode();
		// Any mode other than vibrate or silent is printed as normal.
		System.out.println("ringer mode: " + (mode == AudioManager.RINGER_MODE_VIBRATE ? "vibrate"
				: mode == AudioManager.RINGER_MODE_SILENT ? "silent" : "normal"));
		System.out.println("ring volume: " + audio.getStreamVolume(AudioManager.STREAM_RING));
		File file = activity.getFileStreamPath("setting2.txt");
		// Quotes make an empty file show as "" rather than as nothing.
		System.out.println("setting2.txt: "
				+ (file.exists() ? "\"" + new String(Files.readAllBytes(file.toPath())) + "\"" : "none"));
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) line += " " + view.getResources().getResourceEntryName(view.getId());
		// A CheckBox is also a TextView, so its line gets both the check mark and its label.
		if (view instanceof CheckBox) line += ((CheckBox) view).isChecked() ? " [x]" : " [ ]";
		if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
