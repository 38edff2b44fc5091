/*
 * Takes the name under "value" from the text input dialog and writes it to both the wizard's name
 * label and the goal, keeping them in step.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.callback.ResultCallback;

import java.util.Map;

class GoalNameCallback implements ResultCallback {
    final CreateGoalWizardFragment fragment;

    GoalNameCallback(CreateGoalWizardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Map result) {
        String name = (String) result.get("value");
        this.fragment.goalNameText.setText(name);
        this.fragment.goal.setName(name);
    }
}
