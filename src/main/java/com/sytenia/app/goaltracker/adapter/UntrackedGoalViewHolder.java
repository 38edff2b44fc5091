package com.sytenia.app.goaltracker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View Holder of Untracked Goal
 */
class UntrackedGoalViewHolder{
	/**
	 * Caches a row's views for the untracked list.
	 */
	final UntrackedGoalAdapter adapter;

	UntrackedGoalViewHolder(UntrackedGoalAdapter untrackedGoalAdapter) {
		this.adapter = untrackedGoalAdapter;
	}

	// for accelerate List View's rendering
	// topic status
	ImageView statusIcon;
	// topic name
	TextView nameText;
	// due day
	TextView dueDayText;
	// complete percentage
	TextView rateText;

}
