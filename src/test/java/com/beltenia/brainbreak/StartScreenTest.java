/*
 * Checks the launcher screen: it is MainActivity with startbtn and btnPrivacy shown, and pressing
 * btnPrivacy shows the InfoApp fragment tagged mInfoApp, whose first child view holds the
 * msg_info_title text.
 */
package com.beltenia.brainbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void startScreenShowsStartAndInfoButtons() throws Exception {
		Activity screen = Launch.launch();
		assertTrue(screen instanceof MainActivity);
		assertTrue(screen.findViewById(R.id.startbtn).isShown());
		assertTrue(screen.findViewById(R.id.btnPrivacy).isShown());
	}

	@Test
	public void infoButtonOpensInfoScreen() throws Exception {
		Activity screen = Launch.press(Launch.launch(), R.id.btnPrivacy);
		// The press starts no activity, so the same screen comes back holding the fragment.
		InfoApp info = (InfoApp) screen.getFragmentManager().findFragmentByTag("mInfoApp");
		assertTrue(info.isVisible());
		TextView title = (TextView) ((ViewGroup) info.getView()).getChildAt(0);
		assertEquals(screen.getString(R.string.msg_info_title), title.getText().toString());
	}
}
