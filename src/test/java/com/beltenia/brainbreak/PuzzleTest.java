/*
 * Robolectric tests of the puzzle screen, reached by launching the app and pressing startbtn.
 * Every press goes through Launch.press, which runs the main looper and follows any started
 * activity, so screen holds whatever is shown after the press. The tests check the step label,
 * question picture, keypad answer, hint keys, moving between steps, the step progress stored and
 * read back through QueryDB, and the upgrade of a version 1 database.
 */
package com.beltenia.brainbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

	private Activity screen;

	private void openPuzzle() throws Exception {
		screen = Launch.press(Launch.launch(), R.id.startbtn);
	}

	private void press(int... ids) throws Exception {
		for (int id : ids) screen = Launch.press(screen, id);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Compares pictures by the resource id Robolectric records for the drawable, not by pixels.
	 */
	private int picture(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensOnFirstStepWithItsQuestionAndThreeKeys() throws Exception {
		openPuzzle();
		assertEquals("Step 1", text(R.id.textStep));
		assertEquals(R.raw.step1_q, picture((ImageView) screen.findViewById(R.id.imageHA)));
		assertEquals("hint : 3", text(R.id.btn_hint));
	}

	@Test
	public void keypadBuildsAndClearsTheAnswer() throws Exception {
		openPuzzle();
		// Digits append in press order, so 1 then 0 reads 10; delete empties the whole answer,
		// since 7 afterwards reads 7, not 17.
		press(R.id.btnN1, R.id.btnN0);
		assertEquals("10", text(R.id.btnAnswer));
		press(R.id.btnDelete, R.id.btnN7);
		assertEquals("7", text(R.id.btnAnswer));
	}

	@Test
	public void rightAnswerOpensAndKeepsTheNextStep() throws Exception {
		openPuzzle();
		// 100 answers step 1; checking it stores step 2 as the highest open step.
		press(R.id.btnN1, R.id.btnN0, R.id.btnN0, R.id.btnCheck);
		assertEquals("Step 2", text(R.id.textStep));
		assertEquals(2, new QueryDB(screen).selectMaxStepID());
		assertEquals(R.raw.step2_q, picture((ImageView) screen.findViewById(R.id.imageHA)));
	}

	@Test
	public void wrongOrMissingAnswerKeepsTheStep() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Giving every source media info lets the players prepare, and each created player is
		// collected so its state can be checked later.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		openPuzzle();
		press(R.id.btnAnswer);
		assertEquals("please insert correct Number", ShadowToast.getTextOfLatestToast());
		// Ten nines are more than an int holds, yet the expected toast is still the incorrect one
		// rather than the insert-number one.
		press(R.id.btnN9, R.id.btnN9, R.id.btnN9, R.id.btnN9, R.id.btnN9, R.id.btnN9, R.id.btnN9, R.id.btnN9, R.id.btnN9, R.id.btnN9, R.id.btnAnswer);
		assertEquals("incorrect :)", ShadowToast.getTextOfLatestToast());
		press(R.id.btnN9, R.id.btnAnswer);
		assertEquals("incorrect :)", ShadowToast.getTextOfLatestToast());
		// END means the first player was released after its sound.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals("Step 1", text(R.id.textStep));
		assertEquals(1, new QueryDB(screen).selectMaxStepID());
	}

	@Test
	public void lastStepRightSaysAllSolved() throws Exception {
		QueryDB db = new QueryDB(Launch.launch());
		// Marks steps 1 to 34 solved, so the puzzle opens on step 35; this launch only gives
		// QueryDB its context.
		for (int step = 1; step < 35; step++) db.updateStep(step);
		openPuzzle();
		assertEquals("Step 35", text(R.id.textStep));
		// 57 answers step 35; as the last step it toasts and stays on Step 35 instead of opening a
		// step 36.
		press(R.id.btnN5, R.id.btnN7, R.id.btnCheck);
		assertEquals("You solved all the question. very good!", ShadowToast.getTextOfLatestToast());
		assertEquals("Step 35", text(R.id.textStep));
	}

	@Test
	public void prevAndNextStayWithinTheOpenSteps() throws Exception {
		openPuzzle();
		// On step 1 neither button moves: prev has no earlier step, and next has no opened later
		// step.
		press(R.id.imgBtnPrev);
		assertEquals("first question!", ShadowToast.getTextOfLatestToast());
		press(R.id.imgBtnNext);
		assertEquals("This question first!", ShadowToast.getTextOfLatestToast());
		assertEquals("Step 1", text(R.id.textStep));
		// Answers 100 and 26 open steps 2 and 3; after the second, the interstitial shows and
		// closes at once, and only then does step 3 appear.
		press(R.id.btnN1, R.id.btnN0, R.id.btnN0, R.id.btnCheck, R.id.btnN2, R.id.btnN6, R.id.btnCheck);
		// step 3 comes after the interstitial closes
		assertEquals("Step 3", text(R.id.textStep));
		press(R.id.imgBtnPrev, R.id.imgBtnPrev);
		assertEquals("Step 1", text(R.id.textStep));
		press(R.id.imgBtnNext);
		assertEquals("Step 2", text(R.id.textStep));
	}

	@Test
	public void hintSpendsAKeyAndShowsTheHintPicture() throws Exception {
		openPuzzle();
		// A hint costs one key, 3 to 2, and opens a CustomDialog with the step's hint picture.
		press(R.id.btn_hint);
		assertEquals("hint : 2", text(R.id.btn_hint));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
		assertEquals(R.raw.step1_h, picture((ImageView) dialog.findViewById(R.id.imageHA)));
	}

	@Test
	public void hintWithNoKeyLeftOpensThePurchaseScreen() throws Exception {
		openPuzzle();
		// Takes away the three starting keys: 3 - 3 = 0.
		new QueryDB(screen).updateHart(-3);
		press(R.id.btn_hint);
		assertEquals("you need more key for hint", ShadowToast.getTextOfLatestToast());
		assertTrue(screen instanceof MyBilling);
		assertEquals(0, new QueryDB(screen).getHart());
	}

	@Test
	public void upgradeFromVersionOneStartsOverWithThreeKeys() throws Exception {
		Activity app = Launch.launch();
		// Builds a version 1 database by hand: steps 1 to 4 get status 1, step 5 status 2, the
		// rest 100.
		SQLiteDatabase old = app.openOrCreateDatabase("brainbreak.db", 0, null);
		old.execSQL("create table step_tbl(stepID integer, step_q text, step_h text, step_a text, status integer, answer integer)");
		for (int step = 1; step <= 35; step++) {
			ContentValues row = new ContentValues();
			row.put("stepID", step);
			row.put("status", step < 5 ? 1 : step == 5 ? 2 : 100);
			old.insert("step_tbl", null, row);
		}
		old.setVersion(1);
		old.close();
		// Opening QueryDB upgrades it: old progress is dropped, so step 1 is again the highest
		// open step, the first value for step 2 is 0, and keys start at 3.
		QueryDB db = new QueryDB(app);
		assertEquals(1, db.selectMaxStepID());
		assertEquals(0, db.selectStepID(2)[0]);
		assertEquals(3, db.getHart());
	}
}
