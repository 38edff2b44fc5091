/*
 * Handles OK in GoalListFragment's sort dialog. It turns the checked rows into order and type
 * strings and commits each one to the fragment's preferences. It then re-sorts the fragment's
 * lists in place and notifies both adapters before dismissing. The preferences are written first
 * because sortGoals reads them.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.content.DialogInterface;
import android.widget.ListView;

class SortDialogClickListener implements DialogInterface.OnClickListener {

    final GoalListFragment fragment;
    final ListView sortOrderList;
    final ListView sortTypeList;

    SortDialogClickListener(GoalListFragment fragment, ListView orderList, ListView typeList) {
        this.fragment = fragment;
        this.sortOrderList = orderList;
        this.sortTypeList = typeList;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        String sortOrder = fragment.indexToSortOrder(sortOrderList.getCheckedItemPosition());
        fragment.sharedPreferences.edit().putString("sortOrder", sortOrder).commit();

        String sortType = fragment.indexToSortType(sortTypeList.getCheckedItemPosition());
        fragment.sharedPreferences.edit().putString("sortType", sortType).commit();

        fragment.sortGoals();
        fragment.trackAdapter.notifyDataSetChanged();
        fragment.untrackAdapter.notifyDataSetChanged();

        dialog.dismiss();
    }
}
