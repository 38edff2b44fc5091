/*
 * Builds goal-sorting comparators from a sort key and a direction code, and supplies helpers for
 * them. Each factory method maps code "1" to a descending comparator and "0" to an ascending one,
 * passing this factory in so the comparators can reach valueOf and daysUntil. Any other code,
 * including null, yields null. valueOf reads completed progress from the ProgressManager instance
 * obtained at construction.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.Context;

import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.util.DateUtil;
import com.sytenia.app.goaltracker.progress.ProgressManager;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComparatorFactory {

	static final String TAG = ComparatorFactory.class.getName();
	private ProgressManager store;

	public ComparatorFactory(Context context) {
		this.store = ProgressManager.getInstance(context);
	}

	public Comparator createTimeComparator(final String code) {
		Comparator comporator = null;
		if ("1".equals(code)) {
			comporator = new ItemCreateTimeDescComparator(this);
		} else if ("0".equals(code)) {
			comporator = new ItemCreateTimeAscComparator(this);
		}
		return comporator;
	}

	public Comparator dateComparator(final String code) {
		Comparator com = null;
		// A new format is built on every call, so comparators from separate calls never share one
		// SimpleDateFormat instance.
		SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd");
		if ("1".equals(code)) {
			com = new StartDateDescComparator(this, pattern);
		} else if ("0".equals(code)) {
			com = new StartDateAscComparator(this, pattern);
		}
		return com;
	}

	public Comparator goalNameComparator(final String code) {
		Comparator com = null;
		if ("1".equals(code)) {
			com = new GoalNameDescComparator(this);
		} else if ("0".equals(code)) {
			com = new GoalNameAscComparator(this);
		}
		return com;
	}

	public Comparator dueDayComparator(final String code) {
		Comparator com = null;
		if ("1".equals(code)) {
			com = new DueDayDescComparator(this);
		} else if ("0".equals(code)) {
			com = new DueDayAscComparator(this);
		}
		return com;
	}

	public Comparator nameComparator(final String code) {
		Comparator com = null;
		if ("1".equals(code)) {
			com = new ItemNameDescComparator(this);
		} else if ("0".equals(code)) {
			com = new ItemNameComparator(this);
		}
		return com;
	}

	public Comparator progressComparator(final String code) {
		Comparator com = null;
		if ("1".equals(code)) {
			com = new ProgressDescComparator(this);
		} else if ("0".equals(code)) {
			com = new ProgressAscComparator(this);
		}
		return com;
	}

	/**
	 * Sort value for progress: the completed amount from the progress info the store holds for
	 * this goal.
	 */
	float valueOf(Goal item) {
		return store.getProgressInfo(item).getCompleted();
	}

	/**
	 * Whole days from today to the due date as computed by DateUtil.daysBetween; dueDate must be
	 * in a form DateUtil.parse accepts.
	 */
	final int daysUntil(String dueDate) {
	    Date d = DateUtil.today();
	    Date beforeDate = DateUtil.parse(dueDate);
	    int days = DateUtil.daysBetween(d, beforeDate);
	    return days;
	}

}
