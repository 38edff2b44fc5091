/*
 * Wizard step that shows a goal's slogan and description and lets the user edit each one through a
 * text-input dialog. The goal is fetched from ShareData under the key "goal" in onCreate, the same
 * key GoalImageFragment reads. The texts are filled once in onActivityCreated and again whenever
 * the host calls onStepSelected after the view exists. The help icon opens a help list dialog, and
 * the finish button asks the host activity, which must implement Refreshable, to refresh.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.adapter.WizardHelpAdapter;
import com.sytenia.app.goaltracker.listeners.AlertDialogFactory;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.enums.DataType;
import com.sytenia.app.goaltracker.util.ShareData;

/**
 * This fragment is used for input slogan and comments of the goal. The fragment contains:
 *  1. slogan
 *  2. comment
 * It is in the last step of the goal wizard.
 *
 */
public class CommentInfoFragment extends Fragment implements View.OnClickListener{

    /**
     * Shared goal from ShareData. It supplies the displayed texts and the starting value of each
     * edit dialog, and it is written to the saved-state bundle.
     */
    Goal goal;
    private AlertDialogFactory dialogs;
    private WizardHelpAdapter helpAdapter;
    /**
     * Host activity cast to Refreshable in onActivityCreated; it is told to refresh when the
     * finish button is tapped.
     */
    private Refreshable listener;

    private LinearLayout sloganLayout = null;
    TextView sloganText = null;
    private LinearLayout commentsLayout = null;
    TextView commentsText = null;
    private TextView finishButton = null;
    private ImageView helpIcon = null;

    /**
     * True once onCreateView has bound the text views, which keeps onStepSelected from touching
     * views that are still null.
     */
    private boolean viewCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so onStepSelected ignores calls until the view is inflated again.
        viewCreated = false;
        goal = (Goal) ShareData.getInstance().get("goal");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so the returned view carries no layout params from container.
        View cView = inflater.inflate(R.layout.activity_wizard_comment_info, null, false);

        sloganLayout = (LinearLayout) cView.findViewById(R.id.layout_slogan);
        sloganLayout.setOnClickListener(this);
        sloganText = (TextView) cView.findViewById(R.id.txt_slogan);

        commentsLayout = (LinearLayout) cView.findViewById(R.id.layout_comments);
        commentsLayout.setOnClickListener(this);
        commentsText = (TextView) cView.findViewById(R.id.txt_comments);

        finishButton = (TextView) cView.findViewById(R.id.txt_finish);
        finishButton.setOnClickListener(this);

        helpIcon = (ImageView) cView.findViewById(R.id.img_step5_help);
        helpIcon.setOnClickListener(this);

        viewCreated = true;
        return cView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // dialogs and helpAdapter are set only here, so onClick relies on onActivityCreated having
        // run before any tap.
        dialogs = new AlertDialogFactory(getActivity());
        String[] helpNames = getResources().getStringArray(R.array.wizard_step5_helps);
        helpAdapter = new WizardHelpAdapter(getActivity(), helpNames);
        // Throws ClassCastException if the host activity does not implement Refreshable.
        listener = (Refreshable) getActivity();
        updateTexts();
    }

    /**
     * Called by the host when this step becomes current; it re-reads the slogan and description so
     * the texts show the goal's current values.
     */
    public void onStepSelected() {
        if (viewCreated) {
            updateTexts();
        }
    }

    private void updateTexts() {
        // goal must be non-null; it is taken from ShareData in onCreate().
        sloganText.setText(goal.getSlogan());
        commentsText.setText(goal.getDescription());
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, with one case for each of the four views registered in
        // onCreateView.
        switch (v.getId()) {
            case R.id.img_step5_help:
                dialogs.createHelpDialog(helpAdapter).show();
                break;
            case R.id.layout_slogan:
                editSlogan();
                break;
            case R.id.layout_comments:
                editComments();
                break;
            case R.id.txt_finish:
                // Finishing the wizard is left entirely to the host activity.
                listener.refresh();
                break;
            default:
                break;
        }
    }

    private void editSlogan() {
        // Opens a TEXT input dialog seeded with the current slogan and hands SloganValueCallback,
        // bound to this fragment, as the result callback.
        dialogs.createTextInputDialog(
                goal.getSlogan(),
                R.string.input_slogan_dialog_title,
                DataType.TEXT,
                new SloganValueCallback(this)).show();
    }

    private void editComments() {
        // Edits the goal's description, which this screen presents as comments, with
        // CommentsValueCallback receiving the entered value.
        dialogs.createTextInputDialog(
                goal.getDescription(),
                R.string.input_description_dialog_title,
                DataType.TEXT,
                new CommentsValueCallback(this)).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the goal under the key "goal"; putSerializable requires Goal to be Serializable.
        outState.putSerializable("goal", goal);
    }

}
