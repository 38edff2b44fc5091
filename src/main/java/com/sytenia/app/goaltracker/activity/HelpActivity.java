package com.sytenia.app.goaltracker.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.sytenia.app.goaltracker.R;

/**
 * Shows the help document list. The home action only finishes, going back to the previous screen.
 */
public class HelpActivity extends android.support.v7.app.g {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_help_doc_list);

		ActionBar actionBar = h();
		actionBar.a(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
