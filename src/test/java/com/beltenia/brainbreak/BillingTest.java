/*
 * Robolectric tests of the MyBilling purchase screen, each opened through Launch after the app's
 * own launch so the store's billing service is bound first. They check the key count and price
 * labels shown on opening, and how onActivityResult with request code 1001 changes the stored key
 * count, read through the db field, and the toast or info text.
 */
package com.beltenia.brainbreak;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/**
	 * Launching the app first binds the billing service MyBilling uses; the MyBilling intent then
	 * starts as the next screen.
	 */
	private MyBilling openBilling() throws Exception {
		Activity main = Launch.launch();
		return (MyBilling) Launch.start(new Intent(main, MyBilling.class));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static Intent purchase(String data) {
		// Result extras as a purchase returns them: response code 0 and the purchase JSON, which
		// the tests also pass as null or unreadable text.
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data);
	}

	@Test
	public void opensWithKeyCountAndPrices() throws Exception {
		MyBilling billing = openBilling();
		assertEquals("Keys you have: 3", text(billing, R.id.txtHart));
		assertEquals(View.INVISIBLE, billing.findViewById(R.id.txtAddInfo).getVisibility());
		assertEquals("about 1 USD", text(billing, R.id.btn1));
		assertEquals("about 2 USD", text(billing, R.id.btn2));
		assertEquals("about 4 USD", text(billing, R.id.btn3));
		assertEquals("about 10 USD", text(billing, R.id.btn4));
	}

	@Test
	public void unpaidBuyShowsErrorAndAddsNoKey() throws Exception {
		MyBilling billing = openBilling();
		Launch.press(billing, R.id.txt3);
		assertEquals(billing.getString(R.string.billing_error), ShadowToast.getTextOfLatestToast());
		assertEquals(3, billing.db.getHart());
	}

	@Test
	public void paidResultAddsThatProductsKeys() throws Exception {
		MyBilling billing = openBilling();
		Launch.press(billing, R.id.btn2);
		billing.onActivityResult(1001, Activity.RESULT_OK,
				purchase("{\"productId\":\"key_10\",\"purchaseToken\":\"token-1\"}"));
		// Buying key_10 adds ten keys to the starting three: 3 + 10 = 13.
		assertEquals(13, billing.db.getHart());
		assertEquals(View.VISIBLE, billing.findViewById(R.id.txtAddInfo).getVisibility());
		assertEquals("10 keys were added.", text(billing, R.id.txtAddInfo));
		assertEquals("Keys you have: 13", text(billing, R.id.txtHart));
		// purchase data that can't be read still adds the keys
		Launch.press(billing, R.id.btn1);
		billing.onActivityResult(1001, Activity.RESULT_OK, purchase("not json"));
		// btn1's purchase adds five, 13 + 5 = 18, even though no product id can be read from the
		// data.
		assertEquals(18, billing.db.getHart());
	}

	@Test
	public void failedResultShowsFailBuyAndAddsNoKey() throws Exception {
		MyBilling billing = openBilling();
		Launch.press(billing, R.id.btn4);
		// RESULT_CANCELED fails the buy even with response code 0 in the extras.
		billing.onActivityResult(1001, Activity.RESULT_CANCELED, purchase(null));
		assertEquals(billing.getString(R.string.billing_failbuy), ShadowToast.getTextOfLatestToast());
		assertEquals(3, billing.db.getHart());
	}
}
