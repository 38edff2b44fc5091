/*
 * Edits the first wizard step of a goal: its name, category, type and start and end days. The Goal
 * is the object stored in ShareData under "goal", and each row opens a dialog whose callback class
 * writes both the label and the goal through this fragment's package-private fields. onCreate
 * fetches the goal, onCreateView binds the views and sets viewReady, and onActivityCreated loads
 * the categories, settles the selected one and calls updateViews, so that onStepSelected can
 * refresh the labels later. Choosing a date recomputes either the per-period step or the total
 * through applyDate.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.activity.CreateGoalWizardActivity;
import com.sytenia.app.goaltracker.adapter.WizardHelpAdapter;
import com.sytenia.app.goaltracker.db.dao.CategoryDao;
import com.sytenia.app.goaltracker.db.dao.SqliteCategoryDao;
import com.sytenia.app.goaltracker.enums.DataType;
import com.sytenia.app.goaltracker.enums.Frequency;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.listeners.AlertDialogFactory;
import com.sytenia.app.goaltracker.model.Category;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.util.DateUtil;
import com.sytenia.app.goaltracker.util.ShareData;
import com.sytenia.app.goaltracker.util.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CreateGoalWizardFragment extends Fragment implements View.OnClickListener {
    /**
     * The object stored under "goal"; the dialog callbacks modify it in place.
     */
    Goal goal;
    private AlertDialogFactory dialogs;
    private WizardHelpAdapter stepHelpAdapter;
    /**
     * Guards onStepSelected(), because updateViews writes to view fields that exist only after
     * onCreateView has assigned them.
     */
    private boolean viewReady = false;
    private LinearLayout goalNameLayout = null;
    /**
     * Package-private, like categoryText and typeText, so GoalNameCallback, CategoryPickCallback
     * and GoalTypeCallback can update the labels.
     */
    TextView goalNameText = null;
    private LinearLayout categoryLayout = null;
    TextView categoryText = null;
    private LinearLayout typeLayout = null;
    TextView typeText = null;
    private ImageView typeExpandIcon = null;
    private LinearLayout startDayLayout = null;
    private TextView startDayText = null;
    private LinearLayout endDayLayout = null;
    private TextView endDayText = null;
    private ImageView helpIcon = null;
    /**
     * Choices of the type dialog; GoalTypeCallback indexes it with the picked position.
     */
    CharSequence[] typeNames;
    /**
     * Loaded in onActivityCreated; its order gives the positions shown in the category dialog and
     * used by CategoryPickCallback.
     */
    List<Category> categories;
    Category selectedCategory = null;
    /**
     * Read from the default preferences, -1 when unset, and passed to weeksBetween for weekly
     * counts.
     */
    private int firstDayOfWeek;
    private String yesNoLabel;
    private String numericLabel;
    private String markLabel;
    private CategoryDao categoryStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared here so onStepSelected() cannot reach the views before onCreateView assigns them again.
        this.viewReady = false;
        // The goal must already be in ShareData when the fragment is created; nothing here creates
        // one.
        this.goal = (Goal) ShareData.getInstance().get("goal");
        this.firstDayOfWeek = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("firstDayOfWeek", -1);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wizard_base_info, null, false);


        //set goal name
        this.goalNameText = (TextView) view.findViewById(R.id.txt_goal_name);
        this.goalNameLayout = (LinearLayout) view.findViewById(R.id.layout_goal_name);
        this.goalNameLayout.setOnClickListener(this);

        //set category name
        this.categoryLayout = (LinearLayout) view.findViewById(R.id.layout_category);
        this.categoryLayout.setOnClickListener(this);
        this.categoryText = (TextView) view.findViewById(R.id.txt_category_name);

        //set goal type
        this.typeLayout = (LinearLayout) view.findViewById(R.id.layout_type);
        this.typeText = (TextView) view.findViewById(R.id.txt_type_name);
        this.typeExpandIcon = (ImageView) view.findViewById(R.id.img_type_expand);

        //if in modify mode, then goal type picker won't work
        if (((CreateGoalWizardActivity) getActivity()).isModifyMode()) {
            this.typeExpandIcon.setVisibility(View.GONE);
        } else {
            this.typeLayout.setOnClickListener(this);
        }

        //set start day
        this.startDayLayout = (LinearLayout) view.findViewById(R.id.layout_startday);
        this.startDayLayout.setOnClickListener(this);
        this.startDayText = (TextView) view.findViewById(R.id.txt_startday);

        //set end day
        this.endDayLayout = (LinearLayout) view.findViewById(R.id.layout_endday);
        this.endDayLayout.setOnClickListener(this);
        this.endDayText = (TextView) view.findViewById(R.id.txt_endday);

        //help
        this.helpIcon = (ImageView) view.findViewById(R.id.img_step1_help);
        this.helpIcon.setOnClickListener(this);

        // Set last, after every view field is assigned, so onStepSelected() never sees a half-built view.
        this.viewReady = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.yesNoLabel = getResources().getString(R.string.yesno_type);
        this.numericLabel = getResources().getString(R.string.numeric_type);
        this.markLabel = getResources().getString(R.string.mark_type);

        // Only yes/no and numeric are offered in the type dialog; markLabel is used only to
        // display and match a mark goal.
        this.typeNames = new CharSequence[]{yesNoLabel, numericLabel};
        this.categoryStore = new SqliteCategoryDao(getActivity());
        this.dialogs = new AlertDialogFactory(getActivity());
        this.stepHelpAdapter = new WizardHelpAdapter(getActivity(), getResources().getStringArray(R.array.wizard_step1_helps));
        // Loaded before the fallback below, which needs it when no category is shared yet.
        this.categories = categoryStore.findAll();
        // A StorageException from the lookup is ignored and selectedCategory keeps its value, null
        // on first creation, so the fallback runs.
        try {
            this.selectedCategory = (Category) ShareData.getInstance().get("currentCategory");
        } catch (StorageException e) {
        }//ignore
        if (selectedCategory == null) {
            // Modify mode looks up the goal's own category; creation takes the first stored
            // category, so at least one must exist or get(0) throws.
            if (((CreateGoalWizardActivity) getActivity()).isModifyMode()) {
                selectedCategory = categoryStore.findById((goal.getCategoryId()));
            } else {
                selectedCategory = categories.get(0);
            }

            // Shared again so later rebuilds of this step and CategoryPickCallback agree on the
            // current category.
            ShareData.getInstance().put("currentCategory", selectedCategory);
        }
        // The goal takes the selected category's id here, even when that category came from
        // ShareData.
        this.goal.setCategoryId(selectedCategory.getId());
        updateViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing of the goal goes into the bundle; onCreate reads it from ShareData again.
        super.onSaveInstanceState(outState);
    }

    /**
     * Refreshes the labels from the goal when called from outside, but only once onCreateView has
     * run.
     */
    public void onStepSelected() {
        if (this.viewReady) {
            updateViews();
        }
    }

    /**
     * The category label comes from getName. When the goal type matches none of the three
     * kinds, the type text is left as it was.
     */
    private void updateViews() {
        this.goalNameText.setText(goal.getName());
        this.categoryText.setText(selectedCategory.getName());
        if (InputKind.YESORNO.matchesName(goal.getType())) {
            this.typeText.setText(this.yesNoLabel);
        } else if (InputKind.NUM.matchesName(goal.getType())) {
            this.typeText.setText(this.numericLabel);
        } else if (InputKind.MARK.matchesName(goal.getType())) {
            this.typeText.setText(this.markLabel);
        }
        this.startDayText.setText(goal.getStartDate());
        this.endDayText.setText(goal.getEndDate());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_goal_name:
                showGoalNameDialog();
                break;
            case R.id.layout_category:
                showCategoryDialog();
                break;
            case R.id.layout_type:
                showTypeDialog();
                break;
            case R.id.layout_startday:
                showDatePicker(this.startDayText, DateUtil.parse(this.goal.getStartDate()));
                break;
            case R.id.layout_endday:
                showEndDayPicker();
                break;
            case R.id.img_step1_help:
                AlertDialog dialog = this.dialogs.createHelpDialog(this.stepHelpAdapter);
                dialog.show();
                break;
        }
    }

    private void showGoalNameDialog() {
        AlertDialog dialog = this.dialogs.createTextInputDialog(goal.getName(),
                R.string.input_goal_name_dialog_title,
                DataType.TEXT,
                new GoalNameCallback(this));
        dialog.show();
    }

    private void showCategoryDialog() {
        // Names are copied in list order so the dialog's positions match indices into categories.
        CharSequence[] categoryNames = new CharSequence[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            categoryNames[i] = categories.get(i).getName();
        }
        // A position in categories, found from the goal's category id.
        int currentId = findCategoryIndex();
        AlertDialog dialog = this.dialogs.createSingleChoiceDialog(categoryNames, currentId, new CategoryPickCallback(this));
        dialog.show();
    }

    /**
     * Returns the position of the first category whose id equals the goal's. Example: ids 3, 7, 9
     * and goal id 7 give 1; goal id 5 matches none and gives 3, the list size.
     */
    private int findCategoryIndex() {
        int index = 0;
        for (Category category : categories) {
            if (category.getId() == this.goal.getCategoryId()) break;
            index++;
        }
        return index;
    }

    private void showTypeDialog() {
        int currentId = 0;
        // The preselected row comes from the label shown, not from the goal type; an unmatched
        // label selects 0.
        if (yesNoLabel.equals(this.typeText.getText())) {
            currentId = 0;
        } else if (numericLabel.equals(this.typeText.getText())) {
            currentId = 1;
        } else if (markLabel.equals(this.typeText.getText())) {
            currentId = 2;
        }

        AlertDialog dialog = this.dialogs.createSingleChoiceDialog(this.typeNames, currentId, new GoalTypeCallback(this));
        dialog.show();
    }

    private void showDatePicker(TextView view, Date currentDate) {
        // Months stay zero-based from Calendar into the dialog, matching DatePickerCallback, which
        // passes them back into Calendar.set.
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTime(currentDate);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(),
                new DatePickerCallback(this, view),
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

    }

    private void showEndDayPicker() {
        // With no end day yet, the picker opens on DateUtil.tomorrow.
        if (goal.getEndDate() == null) {
            this.showDatePicker(this.endDayText, DateUtil.tomorrow());
        } else {
            this.showDatePicker(this.endDayText, DateUtil.parse(goal.getEndDate()));
        }
    }

    /**
     * Only the start and end day views update a date; any other view still triggers the
     * recalculation. Numeric goals derive a per-period step from the total. Other kinds derive the
     * total from the per-period amount in averageValue.
     */
    void applyDate(TextView view, String date) {
        // Compared by identity, so the caller must pass this fragment's own startDayText or
        // endDayText, as DatePickerCallback does.
        if (view == startDayText) {
            this.goal.setStartDate(date);
        } else if (view == endDayText) {
            this.goal.setEndDate(date);
        }

        if (InputKind.NUM.matchesName(goal.getType())) {
            updateStepSize();
        } else {
            updateTotalNumber();
        }
    }

    /**
     * Also stores the day count as duringDay. Example: DAILY, init 10, total 40, 30 days gives
     * step (40 - 10) / 30 = 1.0. The frequency comes from the goal; an unmatched frequency
     * stores step 0.
     */
    private void updateStepSize() {
        //if both start and end date are set, then calculate the step size
        if (!StringUtils.isBlank(this.goal.getStartDate())
                && !StringUtils.isBlank(this.goal.getEndDate())
        ) {
            // The day count is stored even for weekly or monthly goals, which divide by their own
            // period count.
            int days = DateUtil.daysBetween(DateUtil.parse(goal.getStartDate()), DateUtil.parse(goal.getEndDate()));
            this.goal.setDuringDay(days);
            float initialValue = goal.getInitValue();
            float total = goal.getTotalNumber();
            float step = 0;
            if (Frequency.DAILY.name().equals(goal.getFrequency())) {
                step = (total - initialValue) / days;
            } else if (Frequency.WEEKLY.name().equals(goal.getFrequency())) {
                // Example: WEEKLY, init 0, total 20 over 4 weeks gives 5.0 per week; the week
                // count depends on firstDayOfWeek.
                step = (total - initialValue) / DateUtil.weeksBetween(DateUtil.parse(goal.getStartDate()), DateUtil.parse(goal.getEndDate()), this.firstDayOfWeek);
            } else if (Frequency.MONTHLY.name().equals(goal.getFrequency())) {
                // Example: MONTHLY, init 2, total 14 over 3 months gives (14 - 2) / 3 = 4.0.
                step = (total - initialValue) / DateUtil.monthsBetween(DateUtil.parse(goal.getStartDate()), DateUtil.parse(goal.getEndDate()));
            }
            this.goal.setAverageValue(step);
        }
    }

    /**
     * Example: WEEKLY, averageValue 3, 4 weeks gives total 12. The int cast truncates, so 2.5 per
     * day over 3 days gives 7. An unmatched frequency writes 0.
     */
    private void updateTotalNumber() {
        //if both start and end date are set, then calculate the total number
        if (!StringUtils.isBlank(this.goal.getStartDate())
                && !StringUtils.isBlank(this.goal.getEndDate())
        ) {
            // Unlike updateStepSize, the initial value plays no part here and duringDay is not
            // updated.
            int total = 0;
            if (Frequency.DAILY.name().equals(goal.getFrequency())) {
                int days = DateUtil.daysBetween(DateUtil.parse(goal.getStartDate()), DateUtil.parse(goal.getEndDate()));
                total = (int) (days * goal.getAverageValue());
            } else if (Frequency.WEEKLY.name().equals(goal.getFrequency())) {
                int weeks = DateUtil.weeksBetween(DateUtil.parse(goal.getStartDate()), DateUtil.parse(goal.getEndDate()), this.firstDayOfWeek);
                total = (int) (weeks * goal.getAverageValue());
            } else if (Frequency.MONTHLY.name().equals(goal.getFrequency())) {
                int months = DateUtil.monthsBetween(DateUtil.parse(goal.getStartDate()), DateUtil.parse(goal.getEndDate()));
                total = (int) (months * goal.getAverageValue());
            }
            this.goal.setTotalNumber(total);
        }
    }
}
