/*
 * Formats and parses floats for display with one decimal place, and computes percentages in the
 * same format.
 */
package com.sytenia.app.goaltracker.util;

import java.text.DecimalFormat;
import java.text.ParseException;

public class DecimalUtil {
	/**
	 * Both formats use the default locale's symbols. "0.0" always shows one decimal digit, so 3.14
	 * becomes "3.1" and 2 becomes "2.0".
	 */
	private static DecimalFormat ONE_DECIMAL = new DecimalFormat("0.0");
	private static DecimalFormat INTEGER_FORMAT = new DecimalFormat("0");

	public static String formatOneDecimal(float value) {
		return ONE_DECIMAL.format(value);
	}

	public static String formatInteger(float value) {
		return INTEGER_FORMAT.format(value);
	}

	public static float parseFloat(String string) throws ParseException {
		float ret;
		Number num = ONE_DECIMAL.parse(string);
		ret = num.floatValue();
		return ret;
	}

	public static String formatDecimal(float value) {
		return formatOneDecimal(value);
	}

	/**
	 * A zero total returns "100", without the decimal digit the other path adds; 1 of 4 gives
	 * "25.0".
	 */
	public static String toPercent(float value, float total) {
		if (total == 0) {
			return "100";
		}
		return DecimalUtil.formatDecimal((value / total) * 100);
	}
}
