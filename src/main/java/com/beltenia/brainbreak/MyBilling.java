/*
 * Sells four consumable heart packs through the Play Store in-app billing service. onCreate binds
 * the service asynchronously, shows the heart count from QueryDB, and after a short delay fetches
 * localized prices for the buttons. A click launches the purchase flow for that pack; on success
 * onActivityResult adds its hearts to the database and consumes the purchase so it can be bought
 * again.
 */
package com.beltenia.brainbreak;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBilling extends Activity  {

	/**
	 * Null until onServiceConnected and again after a disconnect; calls made while it is null
	 * throw and are swallowed by the surrounding catch blocks.
	 */
	IInAppBillingService mService;
	
	TextView txtHart,txtAddInfo;
	Button[] btnBuy=new Button[4];

	TextView[] txtBuy=new TextView[4];
	TextView txtAD;
	/**
	 * Parallel arrays by position: index 2 means product "key_20", its price label, and 20 hearts.
	 * priceArray starts with fallback labels that getPrice overwrites.
	 */
	String[] pIDarray={"key_5","key_10","key_20","key_50"};
	String[] priceArray={"about 1 USD","about 2 USD","about 4 USD","about 10 USD"};
	int[] hartCnt={5,10,20,50};
	
	/**
	 * The pack last clicked; onActivityResult credits hearts from it, so it must still hold that
	 * pack when the result arrives.
	 */
	int index=0;
	QueryDB db;
	int buyHartCnt=0;

	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {

			mService = IInAppBillingService.Stub.asInterface(service);
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_billing);
		
		Intent serviceIntent =new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Binding completes later, so mService is still null when this returns.
		bindService(serviceIntent, mServiceConn,BIND_AUTO_CREATE);
		db=new QueryDB(this);
		settingLayout();
		showHart();

	}

	public void settingLayout(){
		
		txtHart=(TextView) findViewById(R.id.txtHart);
		txtAddInfo=(TextView) findViewById(R.id.txtAddInfo);
		txtAddInfo.setVisibility(View.INVISIBLE);
		
		btnBuy[0]=(Button) findViewById(R.id.btn1);
		btnBuy[1]=(Button) findViewById(R.id.btn2);
		btnBuy[2]=(Button) findViewById(R.id.btn3);
		btnBuy[3]=(Button) findViewById(R.id.btn4);
		
		txtBuy[0]=(TextView) findViewById(R.id.txt1);
		txtBuy[1]=(TextView) findViewById(R.id.txt2);
		txtBuy[2]=(TextView) findViewById(R.id.txt3);
		txtBuy[3]=(TextView) findViewById(R.id.txt4);
		
		for(int i=0;i<btnBuy.length;i++){
			// Final copy for the listeners; the button and its text both start the same purchase.
			final int x=i;
			btnBuy[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickBuyBtn(x);
				}
			});
			txtBuy[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickBuyBtn(x);
				}
			});
		}
		showPrice();
	}
	
	public void setButtonTxt(){
		for(int i=0;i<btnBuy.length;i++){
			btnBuy[i].setText(priceArray[i]);
		}
	}
	
	public void showHart(){
		int hart=db.getHart();
		StringInfo stringInfo=new StringInfo(this);
		// The "xxx" placeholder takes the count, e.g. 7 hearts.
		txtHart.setText(stringInfo.getString(R.string.billing_title).replace("xxx", hart+""));

		String buyInfo=stringInfo.getString(R.string.billing_buyinfo);
		buyInfo=buyInfo.replace("xxx", buyHartCnt+"");
		txtAddInfo.setText(buyInfo);

	}
	
	public void updateHart(){
		// E.g. index 1 adds 10 hearts to hart_tbl and shows that number in the now visible info
		// text.
		buyHartCnt=hartCnt[index];
		db.updateHart(buyHartCnt);
		txtAddInfo.setVisibility(View.VISIBLE);
		showHart();
	}

	public void getPrice(){
		ArrayList<String> skuList = new ArrayList<String> ();
		skuList.add(pIDarray[0]);
		skuList.add(pIDarray[1]);
		skuList.add(pIDarray[2]);
		skuList.add(pIDarray[3]);
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		Bundle skuDetails = null;
		try {
			// Any failure, including mService being null, leaves skuDetails null, so response
			// becomes -1 and prices stay unchanged.
			skuDetails = mService.getSkuDetails(3, getPackageName(),
					"inapp", querySkus);
		} catch (Exception e) {

		}
		// no details when the billing service is not bound yet
		int response = skuDetails != null ? skuDetails.getInt("RESPONSE_CODE") : -1;
		//결과 코드가 성공
		if (response == 0) {
			ArrayList<String> responseList
					= skuDetails.getStringArrayList("DETAILS_LIST");
			// Each entry is a JSON string; its productId picks the slot to update, unknown ids are
			// ignored and unparsable entries are skipped.
			for (String thisResponse : responseList) {
				//JSONObject 구성을 이용해 필요한 값을 가져옴
				JSONObject object;
				try {
					object = new JSONObject(thisResponse);
					String sku = object.getString("productId");
					String price = object.getString("price");

					if(sku.equals(pIDarray[0])){
						priceArray[0]=price;
					}else if(sku.equals(pIDarray[1])){
						priceArray[1]=price;
					}else if(sku.equals(pIDarray[2])){
						priceArray[2]=price;
					}else if(sku.equals(pIDarray[3])){
						priceArray[3]=price;
					}

				} catch (Exception e) {}

			}
		}
		// Runs whether or not the query succeeded, so buttons show fetched prices or the fallback
		// labels.
		setButtonTxt();
	}

	public void clickBuyBtn(int x){
		index=x;
		String productID=pIDarray[index];
		productBuy(productID);
	}
	
	public void productBuy(String productID){
		try {
			// The last argument is the developer payload sent with the purchase.
			Bundle buyIntentBundle=mService.getBuyIntent(3, getPackageName(),
					productID, "inapp",
					"bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Without a BUY_INTENT the service cannot start a purchase, so an error toast is
			// shown; request code 1001 ties the flow to onActivityResult.
			if(pendingIntent!=null){		
				//구매창 띄움
				startIntentSenderForResult(pendingIntent.getIntentSender(), 1001,
						new Intent(),
						Integer.valueOf(0),
						Integer.valueOf(0),
						Integer.valueOf(0));
			}else {
				StringInfo stringInfo=new StringInfo(this);
				String msg=stringInfo.getString(R.string.billing_error);
				displayMsg(msg);
			}

		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001) {
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			// Hearts are credited before the purchase is consumed.
			if (resultCode == RESULT_OK) {
				try {
					JSONObject jo = new JSONObject(purchaseData);
					jo.getString("productId");
					String token=jo.getString("purchaseToken");

					//구입후에 상품을 계속 구매하게 할려면 더 이상 상품이 없다는것을 알려 줘야 한다
					// 이작업은 이 상품을 소비 했다는 의미이며, 파라미터로는 구매요청시의 토큰값이다.
					updateHart();
					shortConsume(token);

				}catch (JSONException e) {

					// If the returned data does not parse, hearts are still credited for the
					// clicked pack and every owned in-app item is consumed.
					updateHart();
					AlreadyPurchaseItems();
				}

			}else {
				//구매 실패
				StringInfo stringInfo=new StringInfo(this);
				String msg=stringInfo.getString(R.string.billing_failbuy);
				displayMsg(msg);
			}	
		}

	}
	
	public void shortConsume(String token){
		try {

			//소모성 아이템일 경우엔 이 작업을 해주어야, 재구매가 가능하다
			mService.consumePurchase(3, getPackageName(), token);
		} catch (Exception e) {
		}
	}
	
	public void AlreadyPurchaseItems() {
		try {

			// A null continuation token requests the first page of owned items; each is consumed
			// by its purchaseToken, and any exception ends the loop.
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) {
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

				String[] tokens=new String[purchaseDataList.size()];

				for (int i = 0; i < purchaseDataList.size(); ++i) {
					String purchaseData = purchaseDataList.get(i);
					JSONObject jo = new JSONObject(purchaseData);
					tokens[i] = jo.getString("purchaseToken");
					mService.consumePurchase(3, getPackageName(), tokens[i]);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Built as a field of the activity, so it runs on the main thread; what 10 is ignored and any
	 * other value fetches prices.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 10:
				break;
			default:
				getPrice();
				break;
			}		
		}
	};
	
	public void showPrice(){
		Thread thread =new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The pause lets the bind from onCreate complete first; if it has not,
					// getPrice finds no service and keeps the fallback labels.
					Thread.sleep(400);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}
	
	private void setButtonState(Button button, boolean visible) {
		button.setEnabled(visible);
	}
	
	public void displayMsg(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds only while a service is connected.
		if(mService!=null) unbindService(mServiceConn);		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
