/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sytenia.app.goaltracker.adapter;

class EmptyHolder {}
