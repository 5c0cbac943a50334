/*
 * Runs the app's reads and writes on step_tbl and hart_tbl. Each method builds a new DBHelper,
 * opens the database, runs one statement or query and closes it before returning, so nothing stays
 * open between calls.
 */
package com.beltenia.brainbreak;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class QueryDB{
	

	Activity activity;
	
	
	public QueryDB(Activity myActivity) {

		activity=myActivity;
	}


	/**
	 * Returns {stepID, answer}; a step that is missing or locked (status above 2) gives {0, 100},
	 * and unlocked step 3 gives {3, 37}.
	 */
	public int[] selectStepID(int xstepID){
		
		DBHelper helper = new DBHelper(activity);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		int stepID=0;
		int answer=100;
		String sql = "select stepID,answer from step_tbl where stepID="+xstepID+" and status<=2";
		Cursor cur = db.rawQuery(sql, null);
		while (cur.moveToNext()) {

			int stepIDColumn= cur.getColumnIndex("stepID");
			int answerColumn= cur.getColumnIndex("answer");
			stepID=Integer.parseInt(cur.getString(stepIDColumn));
		    answer=Integer.parseInt(cur.getString(answerColumn));
		}
		
		int[] stepRow={stepID,answer};

		
		cur.close();
		db.close();
		
		return stepRow;
	}
	
	public int selectMaxStepID(){

		DBHelper helper = new DBHelper(activity);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		int stepID=1;

		// With no step at status 2, e.g. after updateStep(35) since step 36 does not exist, the
		// default 1 is returned.
		String sql = "select stepID from step_tbl where  status=2 limit 1";
		Cursor cur = db.rawQuery(sql, null);
		while (cur.moveToNext()) {

			int stepIDColumn= cur.getColumnIndex("stepID");
			stepID=Integer.parseInt(cur.getString(stepIDColumn));
		}
		
		
		cur.close();
		db.close();
		
		return stepID;
	}
	
	public void updateStep(int stepID){
		
		DBHelper helper = new DBHelper(activity);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		
		// updateStep(4) sets step 4 to 1 and step 5 to 2.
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

		// Returns the last row's value, or 0 if the table is empty.
		String sql = "select hart from hart_tbl";
		Cursor cur = db.rawQuery(sql, null);
		while (cur.moveToNext()) {

			int hartColumn= cur.getColumnIndex("hart");

			hartCnt=Integer.parseInt(cur.getString(hartColumn));
		}


		cur.close();
		db.close();

		return hartCnt;
	}

	public void updateHart(int hart){

		DBHelper helper = new DBHelper(activity);
		SQLiteDatabase db = helper.getWritableDatabase();

		// Adds to every row; a negative argument subtracts, e.g. -1 takes one heart.
		String sql="update hart_tbl set hart=hart+"+hart;
		db.execSQL(sql);

		db.close();

	}
}
