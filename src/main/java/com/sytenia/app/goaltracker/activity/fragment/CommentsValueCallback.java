/*
 * Writes a text dialog's answer into the owning fragment's goal and comments label; the owner must
 * have both in place before the dialog answers, and a non-String value fails the cast before
 * either changes.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.callback.ResultCallback;

import java.util.Map;

class CommentsValueCallback implements ResultCallback{
	final CommentInfoFragment owner;
	CommentsValueCallback(CommentInfoFragment owner){this.owner=owner;}
	@Override
	public void onResult(Map result) {
		// The dialog's "value" text becomes the goal description and is shown unchanged.
		String comment=(String)result.get("value");
		owner.goal.setDescription(comment);
		owner.commentsText.setText(comment);
	}
}
