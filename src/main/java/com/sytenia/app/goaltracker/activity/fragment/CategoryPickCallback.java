package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.util.ShareData;

import java.util.Map;

public class CategoryPickCallback implements ResultCallback {
    final CreateGoalWizardFragment fragment;

    protected CategoryPickCallback(CreateGoalWizardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Map result) {
        // "value" is a position in the fragment's categories list. The label, the selected record
        // and the goal's category id are updated together, and the pick is stored as the current
        // category so that step 1, when the pager builds it again, shows it.
        int currentPos = (Integer) result.get("value");
        this.fragment.selectedCategory = this.fragment.categories.get(currentPos);
        this.fragment.categoryText.setText(this.fragment.selectedCategory.getName());
        this.fragment.goal.setCategoryId(this.fragment.selectedCategory.getId());
        ShareData.getInstance().put("currentCategory", this.fragment.selectedCategory);
    }
}
