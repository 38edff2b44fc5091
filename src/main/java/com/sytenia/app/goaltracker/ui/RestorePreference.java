/*
 * Shows a restore confirmation dialog that reports when the newest backup on external storage was
 * written, and on confirmation starts a RestoreTask if storage is mounted. RestoreTask reads and
 * writes its package-visible fields: the context, the restore-origin flag, the warning view and
 * the alarm DAO it uses to cancel old reminders.
 */
package com.sytenia.app.goaltracker.ui;

import android.content.Context;
import android.os.Environment;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.db.dao.AlarmDao;
import com.sytenia.app.goaltracker.db.dao.SqliteAlarmDao;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RestorePreference extends DialogPreference 
{
	Context context;
	// true when the data was restored from the pre-v3 backup file
	boolean isFrom2To3 = false;
	/**
	 * Hidden when no backup exists; RestoreTask then skips both the failure toast and the listener
	 * call.
	 */
	TextView warningView;
	AlarmDao alarmRepository = null;
	
	public RestorePreference(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		setDialogLayoutResource(R.layout.dialog_restore_data);
		alarmRepository = new SqliteAlarmDao(context);
	}

	@Override
	public void onBindDialogView(View view) 
	{
		super.onBindDialogView(view);
		TextView lastBackupTimeView = (TextView) view.findViewById(R.id.last_backup_time);
		warningView = (TextView) view.findViewById(R.id.restore_warning);
		long milliseconds;
		File oldBackupFile = new File(Environment.getExternalStorageDirectory() + "/GoalTracker/database/goaltracerdb");
		File latestBackupFile = new File(Environment.getExternalStorageDirectory() + "/GoalTracker/database/goaltracerdb.v3");
		
		// When both files exist, the .v3 backup is used, which is the same file RestoreTask
		// copies.
		if (latestBackupFile.exists())
		{
		    milliseconds = latestBackupFile.lastModified();
		}
		else if (oldBackupFile.exists())
		{
		    milliseconds = oldBackupFile.lastModified();
		}
		else
		{
		    // Returning here keeps this message and hides the warning, so the date formatting
		    // below is never reached.
		    lastBackupTimeView.setText("No backup data found in the SDCard");
		    warningView.setVisibility(View.GONE);
		    return;
		}
		Date lastModDate = new Date(milliseconds);
		// Formats the time as year-month-day and 24-hour time with seconds, in the device's
		// default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		lastBackupTimeView.setText(dateFormat.format(lastModDate));
	}
	
	@Override
	public void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
		if (positiveResult)
			startRestore();
	}
	
	private void startRestore()
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			new RestoreTask(this).execute();
		}
		else
		{
			Toast.makeText(context, R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
		}
	}
}
