/*
 * Touch handler for the Edit label in the category actions dialog. A press highlights the label
 * light blue. On release the label turns back to white, the actions dialog closes, and the adapter
 * opens the rename dialog for the stored category.
 */
package com.sytenia.app.goaltracker.adapter;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;

class EditCategoryTouchListener implements View.OnTouchListener {
    final CategoryListAdapter adapter;
    final TextView label;
    final Dialog dialog;
    
    EditCategoryTouchListener(CategoryListAdapter adapter, TextView label, Dialog dialog) {
        this.adapter = adapter;
        this.label = label;
        this.dialog = dialog;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.label.setBackgroundResource(R.color.light_blue);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            this.label.setBackgroundResource(R.color.white);
            this.dialog.dismiss();
            adapter.showRenameDialog();
        }
                
        // Consuming the down event is what lets this view receive the matching up event.
        return true;
    }
}
