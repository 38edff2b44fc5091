package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.model.Category;

/**
 * Interface to handle the callback when category selected
 *
 */
public interface CategorySelectedCallback {
    /**
     * Receives the picked category; CategorySelectListener stores it and then notifies the host.
     */
    void onCategoryPicked(Category category);
}
