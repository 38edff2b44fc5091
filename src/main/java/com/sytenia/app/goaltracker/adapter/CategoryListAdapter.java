/*
 * Backs a list of category rows and drives the long-press edit and delete flow. getView reuses row
 * views through CategoryViewHolder and rebinds the click and long-click listeners for each row. A
 * long press calls showCategoryActions, which stores selectedCategory; that shared field is read
 * later by showRenameDialog, confirmDelete, SaveCategoryListener and ConfirmDeleteListener. So the
 * actions dialog must come first, and the helper listeners reach back into the package-private
 * fields to update storage and the list.
 */
package com.sytenia.app.goaltracker.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.activity.fragment.CategorySelectedCallback;
import com.sytenia.app.goaltracker.db.dao.CategoryDao;
import com.sytenia.app.goaltracker.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over categories. A row shows the name (getName) and the count. A
 * tap reports the category to the callback, and a long press opens the edit and delete actions.
 */
public class CategoryListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Package-private so the save and delete listeners can write through it.
     */
    CategoryDao categoryStore;
    /**
     * The constructor replaces this empty list with the caller's list, so removals here also
     * change the caller's list object.
     */
    List categories = new ArrayList();
    /**
     * Null until the first long press; afterwards it holds the category whose actions dialog was
     * opened last.
     */
    Category selectedCategory;
    private String okLabel;
    private String cancelLabel;
    /**
     * Receives the category picked with a plain tap.
     */
    CategorySelectedCallback listener;

    public CategoryListAdapter(Context context, List categories, CategoryDao categoryStore, CategorySelectedCallback listener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categories = categories;
        this.context = context;
        this.categoryStore = categoryStore;
        this.listener = listener;
        // Button labels are resolved once here; confirmDelete resolves its own labels again on
        // each call.
        this.okLabel = context.getResources().getString(R.string.ok);
        this.cancelLabel = context.getResources().getString(R.string.cancel);    
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }
    
    @Override
    public Object getItem(int position) {
        return this.categories.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes after an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        CategoryViewHolder holder;
        // The category is read before the view branch because the long-click listener captures
        // this object.
        final Category category = (Category)this.categories.get(position);  
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_category, null);
            holder = new CategoryViewHolder(this);
            holder.nameText = (TextView)view.findViewById(R.id.list_name);
            holder.countText = (TextView)view.findViewById(R.id.list_item_num);
            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }

        // Listeners are bound on every call so a recycled row acts on its current item
        view.setOnClickListener(new CategoryClickListener(this, position));
        view.setOnLongClickListener(new CategoryLongClickListener(this, category));

        holder.nameText.setText(category.getName());
        holder.countText.setText(String.valueOf(category.getCount()));
        return view;
    }

    // 显示点击的品目的编辑和删除选项
    final void showCategoryActions(final Category category) {
        // Must be stored before the dialog opens, because the edit and delete paths read it
        // instead of taking the category as an argument.
        this.selectedCategory = category;
        View layout = inflater.inflate(R.layout.dialog_category_action, null);
        ((TextView)layout.findViewById(R.id.txt_category_name)).setText(category.getName());
        
        // The dialog is created before the touch listeners so each one can dismiss it before
        // opening the next dialog.
        Dialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .create();

        TextView editView = (TextView)layout.findViewById(R.id.txt_edit);
        editView.setOnTouchListener(new EditCategoryTouchListener(this, editView, dialog)); 

        TextView deleteView = (TextView)layout.findViewById(R.id.txt_delete);
        deleteView.setOnTouchListener(new DeleteCategoryTouchListener(this, deleteView, dialog)); 
        
        dialog.show();
    }
    
    /**
     * Opens a name editor prefilled with the selected category's name, or empty text when nothing
     * is selected; OK hands the input to SaveCategoryListener.
     */
    final void showRenameDialog() {
        View layout = inflater.inflate(R.layout.dialog_input_category_name, null);
        final EditText nameInput = (EditText) layout.findViewById(R.id.category_name);
        nameInput.setText(selectedCategory == null ? "" : selectedCategory.getName());
        
        new AlertDialog.Builder(this.context)
                .setTitle(R.string.create_category_title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(layout)
                .setNegativeButton(this.cancelLabel, new DismissDialogListener(this))
                .setPositiveButton(this.okLabel, new SaveCategoryListener(this, nameInput))
                .show();
    }
        
    /**
     * Expects selectedCategory to be set. Only a category whose count is 0 gets the confirmation;
     * with a count of 3, for example, the warning is shown and nothing is deleted.
     */
    final void confirmDelete() {
        AlertDialog.Builder d;
        if (selectedCategory.getCount() == 0) {
            d = new AlertDialog.Builder(this.context)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(this.context.getResources().getString(R.string.title_delete_category_popup_window))
            .setMessage(this.context.getResources().getString(R.string.delete_category_popup_window_content))
            .setPositiveButton(this.context.getResources().getString(R.string.ok), 
                    new ConfirmDeleteListener(this))
            .setNegativeButton(this.context.getResources().getString(R.string.cancel), new CancelDeleteListener(this));
            d.create().show();
        } else {
            showCannotDeleteDialog();
        }
    }
    
    /**
     * The warning has only a cancel button, so this path never reaches a delete.
     */
    private void showCannotDeleteDialog() {
        AlertDialog.Builder d = new AlertDialog.Builder(this.context)
                .setTitle(this.context.getResources().getString(R.string.title_delete_category_popup_window))
                .setMessage(this.context.getResources().getString(R.string.cannot_delete_category_popup_window_content))
                .setNegativeButton(this.context.getResources().getString(R.string.cancel), new CloseWarningListener(this));
                d.create().show();
    }
}
