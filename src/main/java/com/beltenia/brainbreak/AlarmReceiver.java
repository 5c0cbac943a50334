/*
 * Posts a notification each time its broadcast arrives, which DBHelper.setAlarm schedules daily;
 * tapping the notification opens MainActivity and dismisses it.
 */
package com.beltenia.brainbreak;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

	NotificationManager mng;
    Notification.Builder builder;
    int num = 0;
    Context mycontext;
	DBHelper helper;
    String webmsg;
	@Override
	public void onReceive(Context context, Intent intent) {
		// noti() reads the context from this field instead of a parameter, so it must be set
		// before noti() runs.
		mycontext =context;
        noti();
	}

    public void noti(){

        // getIdentifier returns 0 when no drawable of that name exists.
        int drwid=mycontext.getResources().getIdentifier("ic_launcher", "drawable", mycontext.getPackageName());
        String text="stretching your brain :)";
        String title="brain break";
        String ticker="Bb";
        NotificationManager notifier = ( NotificationManager) mycontext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(mycontext, MainActivity.class);
        PendingIntent pender = PendingIntent.getActivity(mycontext, 0, intent, 0);
        NotificationCompat.Builder builder  = new NotificationCompat.Builder(mycontext);
        builder.setContentIntent(pender)
                .setTicker(ticker).setContentTitle(title).setContentText(text)
                .setSmallIcon(drwid).setAutoCancel(true).setWhen(System.currentTimeMillis());

        // The fixed id 1 makes each new notification replace the previous one rather than
        // stacking.
        notifier.notify(1, builder.build());
    }
}
