/*
 * Applies the type dialog's pick: the position under "value" selects the label from typeNames and
 * the InputKind name stored as the goal type, 0 for yes/no, 1 numeric, 2 mark.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.enums.InputKind;

import java.util.Map;

public class GoalTypeCallback implements ResultCallback {
    final CreateGoalWizardFragment fragment;

    protected GoalTypeCallback(CreateGoalWizardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Map result) {
        int currentPosition = (Integer) result.get("value");
        // The label is taken from typeNames, so the position must lie inside that array.
        this.fragment.typeText.setText(this.fragment.typeNames[currentPosition]);
        switch (currentPosition) {
            case 0:
                this.fragment.goal.setType(InputKind.YESORNO.name());
                break;
            case 1:
                this.fragment.goal.setType(InputKind.NUM.name());
                break;
            case 2:
                this.fragment.goal.setType(InputKind.MARK.name());
                break;
        }
    }
}
