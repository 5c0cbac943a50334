/*
 * Fragment that shows the frag_app_info layout, inflated without a parent and kept in the field v.
 */
package com.beltenia.brainbreak;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class InfoApp extends Fragment{
	View v;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.frag_app_info, null);
		return v;
	}
}
