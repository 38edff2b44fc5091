package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.callback.ResultCallback;

import java.util.Map;

class SoundValueCallback implements ResultCallback{
	final CommentInfoFragment owner;
	SoundValueCallback(CommentInfoFragment owner){this.owner=owner;}
	@Override
	public void onResult(Map result) {
		// The dialog's "value" text becomes the goal slogan and the slogan label.
		String sound=(String)result.get("value");
		owner.goal.setSlogan(sound);
		owner.sloganText.setText(sound);
	}
}
