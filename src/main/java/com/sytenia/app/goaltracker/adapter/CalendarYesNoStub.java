/*
 * Empty package-private class with no members or behavior.
 */
package com.sytenia.app.goaltracker.adapter;

class CalendarYesNoStub {
}
