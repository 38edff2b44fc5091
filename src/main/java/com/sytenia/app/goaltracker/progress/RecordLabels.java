/*
 * Maps record type codes to labels: 1 is YES, 2 is NO, and any other code is No Record.
 */
package com.sytenia.app.goaltracker.progress;

public class RecordLabels {

	public static String getLabel(int recordType) {
		String label;

		switch (recordType) {
		case 1:
			label = "YES";
			break;
		case 2:
			label = "NO";
			break;
		default:
			label = "No Record";
			break;
		}

		return label;
	}
}
