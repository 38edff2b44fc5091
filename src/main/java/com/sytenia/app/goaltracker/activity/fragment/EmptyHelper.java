/*
 * Declares a package-private class with no fields or methods.
 */
package com.sytenia.app.goaltracker.activity.fragment;

class EmptyHelper {
}
