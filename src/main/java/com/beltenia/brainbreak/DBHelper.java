/*
 * Creates and upgrades the SQLite database used by QueryDB: step_tbl holds 35 steps with their
 * answers and a status, and hart_tbl holds one heart count. Status 100 marks a locked step and 2
 * the current one; onCreate and onUpgrade both leave only step 1 at 2. Creating the database also
 * schedules the daily reminder alarm.
 */
package com.beltenia.brainbreak;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;
import java.util.Date;

public class DBHelper extends SQLiteOpenHelper  {
	
	/**
	 * Static, so setAlarm uses the context of the most recently constructed helper.
	 */
	static Context myContext;
	
	public DBHelper(Context context) {
		super(context, "brainbreak.db", null, 2);
		
		myContext =context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Indexed by stepID 1 to 35; index 0 is unused and index 8 keeps the default 0.
		int[] answer=new int[36];
		answer[1]=100;
		answer[2]=26;
		answer[3]=37;
		answer[4]=72;
		answer[5]=18;
		answer[6]=12;
		answer[7]=36;
		answer[9]=24;
		answer[10]=8;
		answer[11]=15;
		answer[12]=27;
		answer[13]=19;
		answer[14]=8;
		answer[15]=2;
		answer[16]=8;
		answer[17]=26;
		answer[18]=17;
		answer[19]=11;
		answer[20]=8;
		answer[21]=7;
		answer[22]=15;
		answer[23]=25;
		answer[24]=15;
		answer[25]=39;
		answer[26]=18;
		answer[27]=8;
		answer[28]=22;
		answer[29]=15;
		answer[30]=59;
		answer[31]=6;
		answer[32]=7;
		answer[33]=89;
		answer[34]=12;
		answer[35]=57;
		
		String sql = "create table step_tbl(" + "stepID integer, " + "step_q text, " 
				+ "step_h text, " + "step_a text, " + "status integer,"+"answer integer"+")";
		db.execSQL(sql);

		for(int i=1;i<36;i++)
		{
			String step_q="step"+i+"_q";
			String step_h="step"+i+"_h";
			String step_a="step"+i+"_a";
			sql="insert into step_tbl(stepID,step_q,step_h,step_a,status,answer)  values("+i+",'"+step_q+"','"+step_h+"','"+step_a+"',100,"+answer[i]+" )";
			db.execSQL(sql);
		}
		
		sql="update step_tbl set status=2 where stepID=1";
		db.execSQL(sql);
		
	
		
		sql = "create table hart_tbl(" + "hart integer "+")";
		db.execSQL(sql);
		sql = "insert into hart_tbl(hart) values(3)";
		db.execSQL(sql);
		
		// Runs only when the database is first created, not on upgrade.
		setAlarm();
		

		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String sql="update step_tbl set status=100";
		db.execSQL(sql);
		sql="update step_tbl set status=2 where stepID=1";
		db.execSQL(sql);

		// No IF NOT EXISTS, so this path expects a database without hart_tbl.
		sql = "create table hart_tbl(" + "hart integer "+")";
		db.execSQL(sql);
		sql = "insert into hart_tbl(hart) values(3)";
		db.execSQL(sql);

	}

	
	public void setAlarm(){
		Calendar calendar = Calendar.getInstance();

		calendar.setTime(new Date());/*지금 날자 넣기*/
		int year = calendar.get(Calendar.YEAR);
		// Month +1 is undone in set(); day +1 means tomorrow, and the lenient Calendar rolls it
		// over, e.g. day 32 of January becomes 1 February at 20:30.
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH)+1;
		
		int hour=20;
		int minute=30;

		
		/*Alarm*/
		AlarmManager alarm = (AlarmManager) myContext.getSystemService( Context.ALARM_SERVICE );
		Intent intent = new Intent(myContext,AlarmReceiver.class);
		PendingIntent pender = PendingIntent.getBroadcast(myContext, 0, intent, 0);

		calendar.set(year,month-1,day,hour,minute);
		// RTC does not wake the device; the broadcast then repeats every 24 hours.
		alarm.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),    AlarmManager.INTERVAL_DAY, pender);

	}
}
