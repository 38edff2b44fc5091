/*
 * Copies the app database file to a fixed path on external storage, off the UI thread.
 * onPreExecute shows a progress dialog, doInBackground does the copy and returns whether it
 * worked, and onBackupFinished dismisses the dialog and shows a toast with the outcome.
 */
package com.sytenia.app.goaltracker.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.util.FileUtil;

import java.io.File;

class BackupTask extends AsyncTask<String, Void, Boolean>
{

	private final ProgressDialog progressDialog;
	final BackupPreference preference;

	BackupTask(BackupPreference preference)
	{
		this.preference = preference;
		progressDialog = new ProgressDialog(preference.context);
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog.setMessage(preference.context.getResources().getString(
				R.string.backup_progress_msg));
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... arg0)
	{
		File databaseFile = null;
		File currentBackupFile = null;
		databaseFile = preference.context.getDatabasePath("goaltracerdb");

		if (!databaseFile.exists())
		{
			return false;
		}

		// RestorePreference and RestoreTask read this same .v3 path.
		currentBackupFile = new File(
				Environment.getExternalStorageDirectory()
						+ "/GoalTracker/database/goaltracerdb.v3");

		return FileUtil.copyFile(databaseFile, currentBackupFile);
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		onBackupFinished(result);
	}

	protected void onBackupFinished(Boolean result)
	{
		if (progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		if (result)
		{
			Toast.makeText(preference.context, R.string.backup_success_msg,
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(preference.context, R.string.backup_fail_msg,
					Toast.LENGTH_SHORT).show();
		}
	}

}
