/*
 * A translucent, title-less dialog with two forms: one shows a step's hint or answer image from
 * raw resources at a fraction of the given window size, the other shows the loading layout at
 * exactly the given size.
 */
package com.beltenia.brainbreak;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

public class CustomDialog extends Dialog{
	
	Button btnClose;
	Context mcontext;
	ImageView img1;
	int windowX,windowY;
	@SuppressLint("NewApi")
	public CustomDialog(Context context,int stepID,String flagHA,int winX,int winY) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.showhintanswer);
		mcontext =context;

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sizes are truncated to int, e.g. winX 1080 and winY 1920 give 864 by 1152.
		lp.width = (int)(winX*0.8);
		lp.height = (int)(winY*0.6);
		getWindow().setAttributes(lp);

		img1 = (ImageView) findViewById(R.id.imageHA);
		
		// For stepID 3 and flagHA "a" the name is "step3_a"; a name with no raw resource yields id
		// 0.
		String fileName="step"+stepID+"_"+flagHA;
		int intFileName=mcontext.getResources().getIdentifier(fileName, "raw", mcontext.getPackageName());
		img1.setImageResource(intFileName);
		
	}

	@SuppressLint("NewApi")
	public CustomDialog(Context context,int winX,int winY) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.loadingad);
		mcontext =context;

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = winX;
		lp.height = winY;
		getWindow().setAttributes(lp);
	}
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	 }
	
}
