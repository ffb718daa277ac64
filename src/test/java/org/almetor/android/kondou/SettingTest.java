/*
 * Robolectric tests for the setting activity: each test seeds the private file setting2.txt with a
 * digit, builds a fresh activity with start, then checks the two check boxes, their labels, the
 * saved digit and the ringer state after a click. start must run before box, saved, click or the
 * audio field is used, since they all read the activity and AudioManager it sets. The digit packs
 * the boxes as bits: the first box counts 2 and the second counts 1, so "3" means both are
 * checked. Tests that change the default locale rely on restoreLocale to put it back.
 */
package org.almetor.android.kondou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * Order matches the arguments of assertTexts: two box labels, then three text views.
	 */
	private static final int[] TEXTS = {R.id.CheckBox01, R.id.CheckBox02, R.id.TextView01, R.id.TextView02, R.id.TextView03};
	/**
	 * Taken when JUnit creates the test instance, which happens before any test changes the
	 * default, so restoreLocale always restores the starting locale.
	 */
	private final Locale locale = Locale.getDefault();
	private setting activity;
	private AudioManager audio;

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private void start(String code) throws Exception {
		// A null code writes nothing, so the activity reads whatever file is already there; as the
		// first call in a test it finds none, which shows as both boxes clear.
		if (code != null) {
			try (OutputStream os = RuntimeEnvironment.getApplication().openFileOutput("setting2.txt", Context.MODE_PRIVATE)) {
				os.write(code.getBytes());
			}
		}
		// setup runs the activity through create, start and resume, so the file is already read
		// and the views are laid out before any assertion.
		activity = Robolectric.buildActivity(setting.class).setup().get();
		audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	private CheckBox box(int id) {
		return (CheckBox) activity.findViewById(id);
	}

	private String saved() throws Exception {
		return new String(Files.readAllBytes(activity.getFileStreamPath("setting2.txt").toPath()));
	}

	private void assertBoxes(boolean first, boolean second) {
		assertEquals(first, box(R.id.CheckBox01).isChecked());
		assertEquals(second, box(R.id.CheckBox02).isChecked());
	}

	private void assertTexts(String... expected) {
		for (int i = 0; i < TEXTS.length; i++) {
			assertEquals(expected[i], ((TextView) activity.findViewById(TEXTS[i])).getText().toString());
		}
	}

	@Test
	public void opensScreenWithBoxesTextsAndBanner() throws Exception {
		start(null);
		// isShown is true only if the view and all its ancestors are visible and attached to the
		// window.
		for (int id : TEXTS) assertTrue(activity.findViewById(id).isShown());
		LinearLayout ad = (LinearLayout) activity.findViewById(R.id.LLad);
		// The banner must be the first child of LLad; with the stub AdView it is a plain grey
		// view.
		assertTrue(ad.getChildAt(0) instanceof AdView);
	}

	@Test
	public void textsFollowDefaultLanguage() throws Exception {
		Locale.setDefault(Locale.US);
		start(null);
		assertTexts("Never silent.", "Never ring.", " use only vibrate or ringer mode.",
				" use only vibrate or silent mode.", "both checked,always set vibrate mode.");
		Locale.setDefault(Locale.JAPAN);
		start(null);
		assertTexts("サイレントモードを使用しない", "着信音を使用しない",
				"サイレントモードに設定しようとした際に、強制的にバイブレーションモードに変更します。",
				"マナーモードを解除しようとした際に、強制的にバイブレーションモードに変更します。",
				"両方をチェックした場合、常にマナーモードに固定します。");
	}

	@Test
	public void restoresBoxesFromSavedDigit() throws Exception {
		start(null);
		assertBoxes(false, false);
		for (int code = 0; code <= 3; code++) {
			start(String.valueOf(code));
			// Example: "2" gives first checked and second clear, while "3" gives both checked.
			assertBoxes(code >= 2, code % 2 == 1);
		}
		// A code that is not a digit falls back to both boxes clear.
		start("x");
		assertBoxes(false, false);
	}

	private void click(String code, int ringer, int id) throws Exception {
		start(code);
		// Set after start, so this is the mode the activity meets at click time, not at creation.
		audio.setRingerMode(ringer);
		box(id).performClick();
	}

	private void assertSavedAndRinger(String code, int ringer) throws Exception {
		assertEquals(code, saved());
		assertEquals(ringer, audio.getRingerMode());
	}

	@Test
	public void clickWithBothBoxesSilencesRingAndVibrates() throws Exception {
		// Starting from "1" (second box only), clicking the first box checks both; the activity
		// then saves "3", switches to vibrate and drops ring volume from 5 to 0.
		start("1");
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		box(R.id.CheckBox01).performClick();
		assertSavedAndRinger("3", AudioManager.RINGER_MODE_VIBRATE);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void clickWithFirstBoxOnlyTurnsSilentToVibrateAndLeavesNormal() throws Exception {
		// With only the first box checked, silent is turned into vibrate, but normal mode is left
		// as it is.
		click("0", AudioManager.RINGER_MODE_SILENT, R.id.CheckBox01);
		assertSavedAndRinger("2", AudioManager.RINGER_MODE_VIBRATE);
		click("0", AudioManager.RINGER_MODE_NORMAL, R.id.CheckBox01);
		assertSavedAndRinger("2", AudioManager.RINGER_MODE_NORMAL);
	}

	@Test
	public void clickWithSecondBoxOnlyTurnsSilentToVibrate() throws Exception {
		click("0", AudioManager.RINGER_MODE_SILENT, R.id.CheckBox02);
		assertSavedAndRinger("1", AudioManager.RINGER_MODE_VIBRATE);
	}

	@Test
	public void clickClearingLastBoxRingsOrVibratesByWhichBox() throws Exception {
		// Clearing the only checked box saves "0"; when that box is the second one, the ringer
		// goes back to normal at half of the maximum ring volume, using integer division (a
		// maximum of 7 gives 3).
		click("1", AudioManager.RINGER_MODE_VIBRATE, R.id.CheckBox02);
		assertSavedAndRinger("0", AudioManager.RINGER_MODE_NORMAL);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 2, audio.getStreamVolume(AudioManager.STREAM_RING));
		// Clearing the first box instead leaves the ringer on vibrate.
		click("2", AudioManager.RINGER_MODE_NORMAL, R.id.CheckBox01);
		assertSavedAndRinger("0", AudioManager.RINGER_MODE_VIBRATE);
	}

	@Test
	public void isJPOnlyForJapaneseLanguage() {
		// JAPANESE carries a language but no country, so isJP looks at the language only.
		Locale.setDefault(Locale.JAPANESE);
		assertTrue(setting.isJP());
		Locale.setDefault(Locale.US);
		assertFalse(setting.isJP());
	}
}
