package com.sytenia.app.goaltracker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.app.goaltracker.ui.ProgressView;

/**
 * View Holder of Today Goal
 */
class TodayGoalViewHolder{
	/**
	 * Caches a row's views for the today list; the progress bar and indicator are set on every
	 * bind.
	 */
	final TodayGoalAdapter adapter;

	TodayGoalViewHolder(TodayGoalAdapter todayGoalAdapter) {
		this.adapter = todayGoalAdapter;
	}

	// for accelerate List View's rendering
	// topic status
	ImageView statusIcon;
	// topic name
	TextView nameText;
	// due day
	TextView dueDayText;

	ProgressView progressBar;
	// complete percentage
	TextView rateText;

	LinearLayout indicatorLayout;
}
