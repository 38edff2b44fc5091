package com.sytenia.app.goaltracker.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.activity.fragment.HelpDocDetailFragment;
import com.sytenia.app.goaltracker.model.KeyValue;

/**
 * Shows the details of a help document
 *
 */
public class HelpDetailsActivity extends AppCompatActivity {
	private HelpDocDetailFragment detailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extras must hold "helpDoc". It is read before the orientation check, even when the
		// activity then finishes.
		KeyValue helpDoc = (KeyValue) getIntent().getExtras().getSerializable("helpDoc");

		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// in landscape orientation this activity closes itself
			finish();
		}else{
			ActionBar actionBar = getSupportActionBar();
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			// On recreation the restored fragment is already attached; adding another here would
			// duplicate it.
			if (savedInstanceState == null) {
					detailFragment = new HelpDocDetailFragment();
					detailFragment.setHelpDoc(helpDoc);
					getSupportFragmentManager().beginTransaction().add(getContainerId(), detailFragment).commit();
			}
		}
	}

	/**
	 * Used to retrieve the container id in order to populate it with 
	 * the help document details fragment.
	 * @return the container id for different android versions
	 */
	public int getContainerId() {
		int containerId;
		// API 14 and later use the platform content view; earlier versions use the layout's own
		// container id.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			containerId = android.R.id.content;
		}else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			containerId = android.R.id.content;
		}else{
			containerId = R.id.action_bar_activity_content;
		}
		return containerId;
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
