/*
 * Looks up string resources by ID through the given Activity.
 */
package com.beltenia.brainbreak;

import android.app.Activity;

public class StringInfo {
	
	Activity activity;	
	public StringInfo(Activity myActivity){
		activity = myActivity;		
	}	
	public String getString(int msgID){
		String text = activity.getResources().getString(msgID);
		return text;
	}	

}
