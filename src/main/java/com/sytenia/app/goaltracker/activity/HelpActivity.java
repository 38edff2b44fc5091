/*
 * Shows the help document list layout with an up arrow in the action bar; pressing that arrow
 * finishes the activity and returns to the previous screen.
 */
package com.sytenia.app.goaltracker.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.sytenia.app.goaltracker.R;

public class HelpActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_help_doc_list);

		ActionBar actionBar = getSupportActionBar();
		// Enables the up arrow handled in onOptionsItemSelected.
		actionBar.setDisplayHomeAsUpEnabled(true);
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
