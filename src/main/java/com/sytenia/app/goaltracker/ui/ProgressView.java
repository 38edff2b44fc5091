/*
 * A ProgressBar that calls an optional VoidCallback at the start of every layout pass, before the
 * base class lays itself out.
 */
package com.sytenia.app.goaltracker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.sytenia.app.goaltracker.callback.VoidCallback;

public class ProgressView extends ProgressBar {
	private VoidCallback callbackListener = null;
	public ProgressView(Context context) {
		super(context);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Runs on every onLayout, not only the first, so the callback can fire many times; setting
		// it to null stops the calls.
		if(callbackListener != null) {
			callbackListener.onComplete();
		}
		super.onLayout(changed, left, top, right, bottom);
	}
	
	public void setCallbackListener(VoidCallback callback) {
		callbackListener = callback;
	}
	
	public VoidCallback getCallbackListener() {
		return callbackListener;
	}
}
