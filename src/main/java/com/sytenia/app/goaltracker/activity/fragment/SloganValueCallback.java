/*
 * Writes a text dialog's answer into the owning fragment's goal and slogan label; both fields of
 * the owner must exist when the dialog answers, and no value is checked.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.callback.ResultCallback;

import java.util.Map;

class SloganValueCallback implements ResultCallback{
	final CommentInfoFragment owner;
	SloganValueCallback(CommentInfoFragment owner){this.owner=owner;}
	@Override
	public void onResult(Map result) {
		// The dialog's "value" text becomes the goal slogan and the slogan label.
		String slogan=(String)result.get("value");
		owner.goal.setSlogan(slogan);
		owner.sloganText.setText(slogan);
	}
}
