package com.beltenia.brainbreak;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class QueryDB{
	

	Activity activity;
	
	
	public QueryDB(Activity myActivity) {

		activity=myActivity;
	}


	public int[] selectStepID(int xstepID){
		
		DBHelper helper = new DBHelper(activity);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		int stepID1=0;
		int stepID2=100;
		String sql = "select stepID,answer from step_tbl where stepID="+xstepID+" and status<=2";
		Cursor cur = db.rawQuery(sql, null);
		while (cur.moveToNext()) {

			int intstepID= cur.getColumnIndex("stepID");
			int intanswer= cur.getColumnIndex("answer");
			stepID1=Integer.parseInt(cur.getString(intstepID));
		    stepID2=Integer.parseInt(cur.getString(intanswer));
		}
		
		int[] stepID={stepID1,stepID2};

		
		cur.close();
		db.close();
		
		return stepID;
	}
	
	public int selectMaxStepID(){

		DBHelper helper = new DBHelper(activity);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		int stepID1=1;

		String sql = "select stepID from step_tbl where  status=2 limit 1";
		Cursor cur = db.rawQuery(sql, null);
		while (cur.moveToNext()) {

			int intstepID= cur.getColumnIndex("stepID");
			stepID1=Integer.parseInt(cur.getString(intstepID));
		}
		
		
		cur.close();
		db.close();
		
		return stepID1;
	}
	
	public void updateStep(int stepID){
		
		DBHelper helper = new DBHelper(activity);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		
		String sql="update step_tbl set status=1 where stepID="+stepID;
		db.execSQL(sql);
		sql="update step_tbl set status=2 where stepID="+(stepID+1);
		db.execSQL(sql);
		
		db.close();
				
	}

	public int getHart(){

		DBHelper helper = new DBHelper(activity);
		SQLiteDatabase db = helper.getWritableDatabase();
		int hartCnt=0;

		String sql = "select hart from hart_tbl";
		Cursor cur = db.rawQuery(sql, null);
		while (cur.moveToNext()) {

			int hart= cur.getColumnIndex("hart");

			hartCnt=Integer.parseInt(cur.getString(hart));
		}


		cur.close();
		db.close();

		return hartCnt;
	}

	public void updateHart(int hart){

		DBHelper helper = new DBHelper(activity);
		SQLiteDatabase db = helper.getWritableDatabase();

		String sql="update hart_tbl set hart=hart+"+hart;
		db.execSQL(sql);

		db.close();

	}
}
