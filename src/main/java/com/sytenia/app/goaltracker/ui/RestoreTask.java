/*
 * Copies a backup from external storage over the live database file, off the UI thread. Back on
 * the UI thread it cancels the alarms of enabled reminders, closes the database, clears the
 * progress and statistics caches and re-arms reminders from the restored data. doInBackground
 * prefers the .v3 backup, falls back to the older file, and records which one it used both on the
 * RestorePreference and in the default shared preferences. The preference's change listener gets
 * true on success and false on a reported failure.
 */
package com.sytenia.app.goaltracker.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.alarm.AlarmScheduler;
import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.model.Alarm;
import com.sytenia.app.goaltracker.progress.ProgressManager;
import com.sytenia.app.goaltracker.progress.StatisticsManager;
import com.sytenia.app.goaltracker.receiver.StartupReceiver;
import com.sytenia.app.goaltracker.util.FileUtil;

import java.io.File;
import java.util.List;

class RestoreTask extends AsyncTask<String, Void, Boolean>
{

	private final ProgressDialog progressDialog;
	final RestorePreference preference;

	RestoreTask(RestorePreference preference)
	{
		this.preference = preference;
		progressDialog = new ProgressDialog(preference.context);
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog.setMessage(preference.context.getResources().getString(
				R.string.restore_progress_msg));
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... arg0)
	{
		File databaseFile = null;
		File oldBackupFile = null;
		File currentBackupFile = null;
		databaseFile = preference.context.getDatabasePath("goaltracerdb");
		oldBackupFile = new File(
				Environment.getExternalStorageDirectory()
						+ "/GoalTracker/database/goaltracerdb");
		currentBackupFile = new File(
				Environment.getExternalStorageDirectory()
						+ "/GoalTracker/database/goaltracerdb.v3");

		// The string arguments are ignored; if neither backup file exists the result is false and
		// nothing is copied.
		if (!(oldBackupFile.exists() || currentBackupFile.exists()))
		{
			return false;
		}
		else
		{
			boolean copied = false;
			// If both files exist, the .v3 file is copied and the flag is false; only a restore
			// from the older file sets the flag to true.
			if (currentBackupFile.exists())
			{
				copied = FileUtil.copyFile(currentBackupFile, databaseFile);
				preference.isFrom2To3 = false;
			}
			else if (oldBackupFile.exists())
			{
				copied = FileUtil.copyFile(oldBackupFile, databaseFile);
				preference.isFrom2To3 = true;
			}
			// A failed copy returns before the flag is saved, so the stored value stays as the
			// last successful restore left it.
			if (!copied)
			{
				return false;
			}

			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(preference.context);
			Editor editor = preferences.edit();
			editor.putBoolean("isRestoreFrom2To3",
					preference.isFrom2To3);
			// commit writes synchronously on this background thread, so the flag is stored before
			// onPostExecute runs.
			editor.commit();
			return true;
		}
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		onRestoreFinished(result);
	}

	protected void onRestoreFinished(Boolean result)
	{
		if (progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		if (result)
		{
			Toast.makeText(preference.context, R.string.restore_success_msg,
					Toast.LENGTH_SHORT).show();
			refreshGoalAlarms();
			// refreshGoalAlarms read the replaced file through the still open handle. Close it and
			// drop the caches, then arm the restored reminders as at boot.
			DatabaseManager.closeDatabase();
			ProgressManager.clearCache();
			StatisticsManager.clearCache();
			new StartupReceiver().onReceive(preference.context, null);
			preference.getOnPreferenceChangeListener().onPreferenceChange(
					preference, true);
		}
		else if (!(preference.warningView.getVisibility() == View.GONE))
		{
			Toast.makeText(preference.context, R.string.restore_fail_msg,
					Toast.LENGTH_SHORT).show();
			preference.getOnPreferenceChangeListener().onPreferenceChange(
					preference, false);
		}

	}

	private void refreshGoalAlarms()
	{
		List<Alarm> alarms = preference.alarmRepository.findEnabled();

		// Only enabled alarms are cancelled, each identified by its goal id and its alarm id.
		if (alarms.size() == 0)
		{
			return;
		}

		for (Alarm alarm : alarms)
		{
			AlarmScheduler.cancelAlarm(preference.context, (int) alarm.getGoalId(),
					alarm.getId());
		}

	}
}
