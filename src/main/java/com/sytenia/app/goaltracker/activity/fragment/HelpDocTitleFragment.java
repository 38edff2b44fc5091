/*
 * List of help document titles that opens the chosen document either in a detail pane beside the
 * list or in HelpDetailsActivity. onActivityCreated starts loading through HelpDocManager with a
 * HelpDocTitleListener bound to this fragment. The adapter wraps the titles list instance itself,
 * so the rows shown are whatever that list holds when the adapter is notified. Two-pane mode is
 * chosen when the activity has a visible view with id details, and the selected index survives
 * recreation through the "curChoice" saved-state key.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.activity.HelpDetailsActivity;
import com.sytenia.app.goaltracker.helpdoc.HelpDocCallback;
import com.sytenia.app.goaltracker.helpdoc.HelpDocManager;
import com.sytenia.app.goaltracker.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fragment containing the help doc titles.
 *
 */
public class HelpDocTitleFragment extends ListFragment {

    private boolean twoPane;
    private HelpDocDetailFragment detailFragment;
    private HelpDocManager loader;
    /**
     * The adapter is bound to the titles list instance, so that instance must be filled in place
     * rather than replaced.
     */
    ArrayAdapter adapter;
    /**
     * Raw list of KeyValue documents, indexed in step with titles; showDetail casts its entries to
     * KeyValue.
     */
    List helpDocs = new ArrayList();
    List titles = new ArrayList();
    /**
     * Index of the selected document. It is restored from saved state and updated by every
     * showDetail call, even while no documents are loaded.
     */
    private int currentChoice = 0;
    private HelpDocCallback loadListener = new HelpDocTitleListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loader = new HelpDocManager(getActivity(), loadListener);
        // Loading starts before the adapter exists, and its results come back through
        // loadListener.
        loader.loadHelpDocs();
        adapter = new ArrayAdapter(getActivity(), R.layout.helpdocs_list_item, titles);
        setListAdapter(adapter);

        View detailsFrame = getActivity().findViewById(R.id.details);
        // Two-pane mode applies only when the details frame is present and visible in the activity
        // layout.
        twoPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;

        if (savedInstanceState != null) {
            // This key must match the one written in onSaveInstanceState().
            currentChoice = savedInstanceState.getInt("curChoice", 0);
        }
        if (twoPane) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // May be null when no fragment sits in the details container yet; in that case
            // showDetail creates one.
            detailFragment = (HelpDocDetailFragment) getFragmentManager().findFragmentById(R.id.details);
            // helpDocs may still be empty here, in which case showDetail only records the index.
            showDetail(currentChoice);
        }
    }

    /**
     * Builds a new list holding each document's key in order. The parameter shadows the helpDocs
     * field, and the result is returned to the caller rather than stored here.
     */
    List extractTitles(List helpDocs) {
        List titles = new ArrayList();
        for (KeyValue doc : (List<KeyValue>) helpDocs) {
            titles.add(doc.getKey());
        }
        return titles;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("curChoice", currentChoice);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        showDetail(position);
    }

    private void showDetail(int index) {
        currentChoice = index;
        // Nothing can be shown before documents load, but currentChoice still keeps the index.
        if (helpDocs.size() == 0) {
            return;
        }
        if (twoPane) {
            // The checked row marks the choice in the single-choice mode set in onActivityCreated.
            getListView().setItemChecked(index, true);
            if (detailFragment == null) {
                detailFragment = new HelpDocDetailFragment();
            }
            // An existing detail fragment is reused and given the new document before it is placed
            // into R.id.details.
            detailFragment.setHelpDoc((KeyValue) helpDocs.get(index));
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.details, detailFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), HelpDetailsActivity.class);
            KeyValue doc = (KeyValue) helpDocs.get(index);
            Bundle bundle = new Bundle();
            // The KeyValue travels as a Serializable extra under "helpDoc".
            bundle.putSerializable("helpDoc", doc);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
