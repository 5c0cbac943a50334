/*
 * Shows the StartBrain fragment inside mainLayout, loads a banner ad, and lets callers switch
 * between the loading view lay1 and the main layout.
 */
package com.beltenia.brainbreak;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity  {
	
	StartBrain brainStart;
	QueryDB db;
	int flagLoading=0;
	View lay1,lay2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		db=new QueryDB(this);
		brainStart=new StartBrain();
		lay1=findViewById(R.id.lay1);
		lay2=findViewById(R.id.mainLayout);
		// Starts with the main content shown and the loading view gone.
		setLoadingView(false);
		
		FragmentTransaction ft=getFragmentManager().beginTransaction();
		// The "start" tag lets the fragment be found later by tag.
		ft.replace(R.id.mainLayout, brainStart,"start");
		ft.commit();
	

		//AD

		AdView ad = (AdView)findViewById(R.id.adView);
		AdRequest adrequest = new AdRequest.Builder().build();
		ad.loadAd(adrequest);

	}

	/**
	 * Afterwards exactly one of the two views is visible: true shows lay1, false shows mainLayout.
	 */
	public void setLoadingView(boolean isView){

		lay1.setVisibility(View.GONE);
		if(isView){
			lay1.setVisibility(View.VISIBLE);
			lay2.setVisibility(View.GONE);
		}
		else{
			lay2.setVisibility(View.VISIBLE);
			lay1.setVisibility(View.GONE);
		}

	}

	public void setLoading(int status){
		flagLoading=1;


	}
	
	@Override
	protected void onStart() {

		super.onStart();
	}
	
	@Override
	protected void onStop() {

		super.onStop();
	}
	
	
}
