/*
 * Per-month tally for one goal: total sums numeric or mark values, while yesCount and noCount
 * count yes-or-no records. StatisticsManager creates and updates these counters.
 */
package com.sytenia.app.goaltracker.progress;

// This is used to statistics the progress of specific year and month.
public class StatisticsCounter {
	private float total;
	private int yesCount;
	private int noCount;

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public void addToTotal(float amount) {
		this.total += amount;
	}

	public int getYesCount() {
		return yesCount;
	}

	public void incrementYesCount() {
		yesCount++;
	}

	public void decrementYesCount() {
		yesCount--;
	}

	public int getNoCount() {
		return noCount;
	}

	public void incrementNoCount() {
		noCount++;
	}

	public void decrementNoCount() {
		noCount--;
	}

}
