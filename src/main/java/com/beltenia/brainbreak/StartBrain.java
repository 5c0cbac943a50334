/*
 * Start screen with two buttons. Each button puts a new fragment in mainLayout: ShowImg tagged
 * "nameShow" for start, InfoApp tagged "mInfoApp" for privacy. Both transactions go on the back
 * stack, so Back returns here.
 */
package com.beltenia.brainbreak;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class StartBrain extends Fragment{
	Activity activity;
	ShowImg showImg;
	Button startBtn,btnPrivacy;
	btnClickListener listener;
	View v;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 				
		v = inflater.inflate(R.layout.start_brain, null);
		activity = getActivity();		
		listener = new btnClickListener();
		startBtn = (Button) v.findViewById(R.id.startbtn);
		btnPrivacy = (Button) v.findViewById(R.id.btnPrivacy);
		startBtn.setOnClickListener(listener);
		btnPrivacy.setOnClickListener(listener);
		return v;		
	}	
	 class btnClickListener implements View.OnClickListener {
		 @Override
		 public void onClick(View v) {			 
			 switch(v.getId()) {
			 case R.id.startbtn :			 
				 // A fresh ShowImg each time, so the game re-reads its step from the database.
				 showImg = new ShowImg();
				 FragmentTransaction ft = getFragmentManager().beginTransaction(); 			
				 ft.replace(R.id.mainLayout, showImg ,"nameShow"); 
				 ft.addToBackStack(null); 
				 ft.commit();
				 break;	
			 case R.id.btnPrivacy :				
				 InfoApp mInfoApp = new InfoApp();
				 FragmentTransaction ft2 = getFragmentManager().beginTransaction(); 			
				 ft2.replace(R.id.mainLayout, mInfoApp ,"mInfoApp"); 
				 ft2.addToBackStack(null); 
				 ft2.commit();
				 break;	
		 	}
	 	}	 
	 }/*btnClickListener*/

}
