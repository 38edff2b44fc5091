package com.sytenia.app.goaltracker.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.model.KeyValue;

public class HelpDocDetailFragment extends Fragment {

    private TextView questionView;
    private TextView answerView;
    private KeyValue helpDoc;

    /**
     * This may be called before the view exists; onResume() applies the texts later through refreshTexts.
     */
    public void setHelpDoc(KeyValue helpDoc) {
        this.helpDoc = helpDoc;
        refreshTexts();
    }

    public void refreshTexts() {

        // The views stay null until onCreateView runs with a non-null container. A fragment
        // restored in the two-pane layout resumes before a help doc is set, and stays empty.
        if (questionView != null && answerView != null && helpDoc != null) {
            questionView.setText(helpDoc.getKey());
            answerView.setText(helpDoc.getValue());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        // With a null container nothing is inflated and null is returned.
        if (container != null) {
            view = inflater.inflate(R.layout.fragment_help_doc_details, container, false);
            questionView = (TextView) view.findViewById(R.id.help_doc_question);
            answerView = (TextView) view.findViewById(R.id.help_doc_answer);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTexts();
    }
}
