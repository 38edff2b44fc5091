/*
 * Exposes the app's SQLite database read-only through a content provider. onCreate opens a
 * readable handle once and keeps it in a field, and query picks the table from the URI's first
 * path segment and runs a distinct query on it. delete, insert and update change nothing and
 * return zero rows or a null URI.
 */
package com.sytenia.app.goaltracker.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sytenia.app.goaltracker.db.DatabaseConfig;
import com.sytenia.app.goaltracker.db.DatabaseHelper;

import java.util.List;

public class GoalTrackerProvider extends ContentProvider {

	private DatabaseHelper databaseHelper;
	private SQLiteDatabase database;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Always reports the same directory MIME type, whatever the URI.
		return "vnd.android.cursor.dir/vnd.goaltrackerwidget.goals";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(this.getContext(), "goaltracerdb", null, DatabaseConfig.VERSION);
		database = databaseHelper.getReadableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// A first segment of "goal" reads the goals table and "clicks" reads the clicks table; any
		// other segment leaves the cursor null.
		List<String> segmentList = uri.getPathSegments();
		String path = segmentList.get(0);
		if ("goal".equals(path)) {
			cursor = database.query(true, "goals", projection, selection, selectionArgs, 
									null, null, sortOrder, null);
		} else if("clicks".equals(path)) {
			cursor = database.query(true, "clicks", projection, selection, selectionArgs, 
									null, null, sortOrder, null);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
