/*
 * Shows a backup confirmation dialog in the settings screen. When the user confirms, it starts a
 * BackupTask if external storage is mounted and otherwise shows a toast.
 */
package com.sytenia.app.goaltracker.ui;

import android.content.Context;
import android.os.Environment;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.Toast;

import com.sytenia.app.goaltracker.R;

public class BackupPreference extends DialogPreference 
{
	/**
	 * Package-visible so that BackupTask can build its progress dialog and toasts from it.
	 */
	Context context;
	
	public BackupPreference(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		setDialogLayoutResource(R.layout.dialog_backup_data);
	}

	@Override
	public void onDialogClosed(boolean positiveResult) 
	{
		super.onDialogClosed(positiveResult);
		if (positiveResult)
		{
			performBackup();
		}
	}

	private void performBackup()
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			new BackupTask(this).execute();
		}
		else 
		{
			Toast.makeText(context, R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
		}
	}
}
