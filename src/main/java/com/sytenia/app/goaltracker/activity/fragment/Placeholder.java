/*
 * Declares an empty package-private class with no members.
 */
package com.sytenia.app.goaltracker.activity.fragment;

class Placeholder {

}
