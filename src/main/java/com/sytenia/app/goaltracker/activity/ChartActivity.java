/*
 * Shows a goal's progress as a summary table and a ring pie chart, with twelve month buttons and a
 * year list in the action bar. onCreate reads the goal from the intent, builds one GoalProgress in
 * the stats field and fills it month by month from StatisticsManager through accumulateRecord.
 * updateSummary and drawPieChart both render from that same object. Choosing a year rebuilds stats
 * for that year through loadYear, and tapping a month button adds or subtracts that month's
 * figures in place through adjustMonth, which reads the chosen year from calendar and redraws only
 * when a count or amount changed. YESORNO goals use yes and no counts, while NUM and MARK goals
 * use a summed amount.
 */
package com.sytenia.app.goaltracker.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.db.dao.SqliteClickDao;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.exception.NotFoundException;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.model.GoalProgress;
import com.sytenia.app.goaltracker.progress.StatisticsCounter;
import com.sytenia.app.goaltracker.progress.StatisticsManager;
import com.sytenia.app.goaltracker.util.ActivityHelper;
import com.sytenia.app.goaltracker.util.DateUtil;
import com.google.analytics.tracking.android.EasyTracker;
import com.mobillion.openchart.chart.pie.RingPieChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements both listeners itself: onNavigationItemSelected receives the year list and onClick
 * receives all twelve month buttons, so any new button needs its own case in onClick.
 */
public class ChartActivity extends AppCompatActivity
        implements ActionBar.OnNavigationListener, View.OnClickListener {
    private static final String LOG_TAG = ChartActivity.class.getName();
    private TextView positiveLabel;
    private TextView positiveNum;
    private TextView positivePercent;
    private TextView negativeLabel;
    private TextView negativeNum;
    private TextView negativePercent;
    private TextView remainLabel;
    private TextView remainNum;
    private TextView remainPercent;
    private TextView totalLabel;
    private TextView totalNum;
    private LinearLayout negativeRow;
    private LinearLayout remainRow;
    private TextView goalNameText;
    private RingPieChart pieChart;
    /**
     * Running totals and target for the goal. loadYear replaces it, adjustMonth changes it in
     * place, and updateSummary and drawPieChart read it, so it must be filled before either of
     * those is called.
     */
    private GoalProgress stats;
    private Goal goal;
    private StatisticsManager statisticsSource;
    /**
     * Only its YEAR field is used: onNavigationItemSelected sets it and adjustMonth reads it.
     * Until a year is picked it holds the year from Calendar.getInstance.
     */
    private Calendar calendar;
    private TextView janButton;
    private TextView febButton;
    private TextView marButton;
    private TextView aprButton;
    private TextView mayButton;
    private TextView junButton;
    private TextView julButton;
    private TextView augButton;
    private TextView sepButton;
    private TextView octButton;
    private TextView novButton;
    private TextView decButton;
    private TextView totalCompleteRate;
    /**
     * Year strings shared with the action bar adapter, so a list position indexes this array
     * directly; each entry must parse with Integer.parseInt.
     */
    private String[] years;
    /**
     * Cached in onCreate for resetMonthColors.
     */
    private Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        resources = this.getResources();

        ActivityHelper.init(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // list navigation mode
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        actionBar.setTitle(getResources().getString(R.string.title_activity_chart));

        List yearList = DateUtil.getYearList();
        years = new String[yearList.size()];
        // The raw list must hold only Strings, because toArray into a String array throws
        // ArrayStoreException otherwise.
        years = (String[]) yearList.toArray(years);

        // With this activity registered as the callback, selecting an entry calls
        // onNavigationItemSelected with that entry's position in years.
        actionBar.setListNavigationCallbacks(
                new ArrayAdapter<String>(
                        actionBar.getThemedContext(),
                        android.R.layout.simple_list_item_1,
                        android.R.id.text1,
                        years),
                this);

        // getSerializableExtra returns null when the extra is absent, so callers must pass a Goal
        // under the key goal; otherwise the uses of goal below throw NullPointerException.
        goal = (Goal) getIntent().getSerializableExtra("goal");

        calendar = Calendar.getInstance();

        statisticsSource = StatisticsManager
                .getInstance(new SqliteClickDao(this));

        // The breakdown flag is fixed here and later decides whether updateSummary hides the
        // remain row.
        stats = new GoalProgress(goal.isBreakdown());
        // The target leaves out the starting value: a total of 100 with an initial value of 20
        // gives a target of 80. loadYear repeats this same setup.
        stats.setTargetAmount(goal.getTotalNumber() - goal.getInitValue());

        pieChart = (RingPieChart) findViewById(R.id.pie);

        goalNameText = (TextView) findViewById(R.id.txt_charts_goal_name);

        positiveLabel = (TextView) findViewById(R.id.txt_positive);
        positiveNum = (TextView) findViewById(R.id.txt_positive_num);
        positivePercent = (TextView) findViewById(R.id.txt_positive_percent);

        negativeLabel = (TextView) findViewById(R.id.txt_negative);
        negativeNum = (TextView) findViewById(R.id.txt_negative_num);
        negativePercent = (TextView) findViewById(R.id.txt_negative_percent);

        remainLabel = (TextView) findViewById(R.id.txt_remain);
        remainNum = (TextView) findViewById(R.id.txt_remain_num);
        remainPercent = (TextView) findViewById(R.id.txt_remain_percent);

        totalLabel = (TextView) findViewById(R.id.txt_total);
        totalNum = (TextView) findViewById(R.id.txt_total_num);
        negativeRow = (LinearLayout) findViewById(R.id.row_negative);
        remainRow = (LinearLayout) findViewById(R.id.row_remain);

        janButton = (TextView) findViewById(R.id.chart_jan_btn);
        // Every month starts tagged Inactive. toggleMonth reads the tag, not the colour, to decide
        // between adding and subtracting.
        janButton.setTag("Inactive");
        janButton.setOnClickListener(this);
        febButton = (TextView) findViewById(R.id.chart_feb_btn);
        febButton.setTag("Inactive");
        febButton.setOnClickListener(this);
        marButton = (TextView) findViewById(R.id.chart_mar_btn);
        marButton.setTag("Inactive");
        marButton.setOnClickListener(this);
        aprButton = (TextView) findViewById(R.id.chart_apr_btn);
        aprButton.setTag("Inactive");
        aprButton.setOnClickListener(this);
        mayButton = (TextView) findViewById(R.id.chart_may_btn);
        mayButton.setTag("Inactive");
        mayButton.setOnClickListener(this);
        junButton = (TextView) findViewById(R.id.chart_jun_btn);
        junButton.setTag("Inactive");
        junButton.setOnClickListener(this);
        julButton = (TextView) findViewById(R.id.chart_jul_btn);
        julButton.setTag("Inactive");
        julButton.setOnClickListener(this);
        augButton = (TextView) findViewById(R.id.chart_aug_btn);
        augButton.setTag("Inactive");
        augButton.setOnClickListener(this);
        sepButton = (TextView) findViewById(R.id.chart_sep_btn);
        sepButton.setTag("Inactive");
        sepButton.setOnClickListener(this);
        octButton = (TextView) findViewById(R.id.chart_oct_btn);
        octButton.setTag("Inactive");
        octButton.setOnClickListener(this);
        novButton = (TextView) findViewById(R.id.chart_nov_btn);
        novButton.setTag("Inactive");
        novButton.setOnClickListener(this);
        decButton = (TextView) findViewById(R.id.chart_dec_btn);
        decButton.setTag("Inactive");
        decButton.setOnClickListener(this);

        totalCompleteRate = (TextView) findViewById(R.id.total_complete_rate);

        // Order matters: the months must be summed into stats before drawPieChart reads the
        // percentages from it.
        loadStatistics();

        drawPieChart();

    }

    /**
     * Sums every month of every listed year into stats and greens each month that returned
     * statistics. Buttons are per month, not per year, so a month turns green if any year had data
     * for it.
     */
    private void loadStatistics() {
        goalNameText.setText(goal.getName());
        for (String year : years) {
            for (int i = 1; i <= 12; i++) {
                StatisticsCounter statistics;
                try {
                    // Every year in the list is read, so this first summary adds up all years.
                    // The list's first callback (loadYear) then replaces it with the current year.
                    statistics = statisticsSource.getStatistics(goal.getId(), goal.getType(), Integer.parseInt(year), i);

                    accumulateRecord(goal.getType(), statistics);

                    // Runs only after accumulateRecord succeeded, so a month whose lookup threw
                    // stays gray.
                    highlightMonth(i);
                } catch (NotFoundException e) {
                    // A month without statistics is skipped, and the loop goes on to the next
                    // month.
                    Log.d(LOG_TAG, "Can't find the statistics for month:" + i, e);
                } catch (StorageException e) {
                    Log.d(LOG_TAG, "Can't find any click record on the cache or database", e);
                    // this indicate there are no clicks in either cache or database of this goal, and stop retrieving data for future months
                    break;
                }
            }
        }

        // load summary
        updateSummary();
    }

    /**
     * Adds one month's figures to stats by goal type. YESORNO feeds the yes count into completed
     * and the no count into skipped. NUM and MARK add the month total to the amount. Any other
     * type leaves stats unchanged.
     */
    private void accumulateRecord(String goalType, StatisticsCounter statistics) {
        if (InputKind.YESORNO.matchesName(goalType)) {
            stats.addCompleted(statistics.getYesCount());
            stats.addSkipped(statistics.getNoCount());
        } else if (InputKind.NUM.matchesName(goalType) || InputKind.MARK.matchesName(goalType)) {
            stats.addAmount(statistics.getTotal());
        }
    }

    /**
     * Maps month numbers 1 to 12 onto their buttons and marks that button active; any other number
     * does nothing.
     */
    private void highlightMonth(int i) {
        switch (i) {
            case 1:
                activateMonthButton(janButton);
                break;
            case 2:
                activateMonthButton(febButton);
                break;
            case 3:
                activateMonthButton(marButton);
                break;
            case 4:
                activateMonthButton(aprButton);
                break;
            case 5:
                activateMonthButton(mayButton);
                break;
            case 6:
                activateMonthButton(junButton);
                break;
            case 7:
                activateMonthButton(julButton);
                break;
            case 8:
                activateMonthButton(augButton);
                break;
            case 9:
                activateMonthButton(sepButton);
                break;
            case 10:
                activateMonthButton(octButton);
                break;
            case 11:
                activateMonthButton(novButton);
                break;
            case 12:
                activateMonthButton(decButton);
                break;
        }
    }

    /**
     * Writes the table from stats. Only YESORNO shows the negative row; NUM and MARK hide it and
     * label the first row as complete.
     */
    private void updateSummary() {

        if (InputKind.YESORNO.name().equals(goal.getType())) {
            negativeRow.setVisibility(View.VISIBLE);

            positiveLabel.setText(R.string.yes);
            positiveNum.setText(String.valueOf(stats.getCompleted()));
            positivePercent.setText(stats.getCompletedText() + "%");
            negativeLabel.setText(R.string.no);
            negativeNum.setText(String.valueOf(stats.getSkipped()));
            negativePercent.setText(stats.getSkippedText() + "%");
            remainLabel.setText(R.string.empty);
            // The int cast here and in the MARK branch differs from the NUM branch, which passes
            // the values to String.valueOf as they are.
            remainNum.setText(String.valueOf((int) stats.getRemainingAmount()));
            remainPercent.setText(stats.getRemainingText() + "%");
            totalLabel.setText(R.string.total);
            totalNum.setText(String.valueOf((int) stats.getTargetAmount()));
        } else if (InputKind.NUM.name().equals(goal.getType())) {
            negativeRow.setVisibility(View.GONE);

            positiveLabel.setText(R.string.complete);
            positiveNum.setText(String.valueOf(stats.getCompletedAmount()));
            positivePercent.setText(stats.getAmountText() + "%");
            remainLabel.setText(R.string.remain);
            remainNum.setText(String.valueOf(stats.getRemainingAmount()));
            remainPercent.setText(stats.getRemainingText() + "%");
            totalLabel.setText(R.string.total);
            totalNum.setText(String.valueOf(stats.getTargetAmount()));
        } else if (InputKind.MARK.matchesName(goal.getType())) {
            negativeRow.setVisibility(View.GONE);

            positiveLabel.setText(R.string.complete);
            positiveNum.setText(String.valueOf((int) stats.getCompletedAmount()));
            positivePercent.setText(stats.getAmountText() + "%");
            remainLabel.setText(R.string.remain);
            remainNum.setText(String.valueOf((int) stats.getRemainingAmount()));
            remainPercent.setText(stats.getRemainingText() + "%");
            totalLabel.setText(R.string.total);
            totalNum.setText(String.valueOf((int) stats.getTargetAmount()));
        }

        // Runs for every goal type. For a type that matched none of the branches above, the rows
        // keep whatever text they had before.
        totalCompleteRate.setText(stats.formatAmount(goal.getType()));

        // Nothing in this class makes the remain row visible again. For a goal without breakdown
        // it stays hidden for the life of the activity.
        if (!goal.isBreakdown()) {
            hideRemainRow();
        }
    }

    private void hideRemainRow() {
        remainRow.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop for Google Analytics screen tracking.
        EasyTracker.getInstance(this).activityStart(this);
    }

    /**
     * Sizes the chart view to a square and rebuilds its data from stats on each call, so it can be
     * rerun whenever stats changes.
     */
    private void drawPieChart() {

        Display display = getWindowManager().getDefaultDisplay();
        float droid_x = (float) display.getWidth();
        float droid_y = (float) display.getHeight();

        // The square's side is 60% of the smaller screen dimension: a 1080 by 1920 pixel display
        // gives 648.
        float chart_size = (float) (((droid_x < droid_y) ? droid_x : droid_y) * 0.6);

        android.view.ViewGroup.LayoutParams params = pieChart.getLayoutParams();
        params.width = (int) chart_size;
        params.height = (int) chart_size;
        pieChart.setLayoutParams(params);

        com.mobillion.openchart.a.b pieData = new com.mobillion.openchart.a.b();
        RectF rectf = new RectF();
        rectf.set(0, 0, chart_size, chart_size);
        pieData.a(rectf);
        pieData.a(Color.WHITE);
        // Passed 30% of the square's width, which is 194.4 for a 648-pixel square.
        pieData.a(rectf.width() * 0.30f);

        List<com.mobillion.openchart.a.a> pies = new ArrayList<com.mobillion.openchart.a.a>();
        if (InputKind.YESORNO.name().equals(goal.getType())) {
            // The fraction is turned into degrees and truncated: 0.25 gives 90, and 0.333 gives
            // 119 because 119.88 is truncated. abs drops any sign before clamping.
            int yesAngle = clampAngle((int) (Math.abs(stats.getCompletedPercent()) * 360));
            com.mobillion.openchart.a.a slice1 = createSlice(0, yesAngle, Color.rgb(137, 186, 65));
            pies.add(slice1);

            int noAngle = clampAngle((int) (Math.abs(stats.getSkippedPercent()) * 360));
            // The no slice starts where the yes slice ends. With yes at 90 and no at 180, the
            // second slice has start 90 and sweep 180.
            com.mobillion.openchart.a.a slice2 = createSlice(yesAngle, noAngle, Color.rgb(228, 55, 62));
            pies.add(slice2);
        } else if (InputKind.NUM.matchesName(goal.getType()) || InputKind.MARK.matchesName(goal.getType())) {
            // NUM and MARK draw a single slice from 0. Any other goal type leaves the list empty.
            int completeAngle = clampAngle((int) (Math.abs(stats.getAmountPercent()) * 360));
            com.mobillion.openchart.a.a slice1 = createSlice(0, completeAngle, Color.rgb(137, 186, 65));
            pies.add(slice1);
        }

        pieData.a(pies);

        pieChart.a(pieData);
    }

    /**
     * Keeps a sweep within one full turn, 0 to 360. A fraction of 1.5 gives 540, which becomes
     * 360.
     */
    private int clampAngle(int angle) {
        if (angle < 0) {
            angle = 0;
        } else if (angle > 360) {
            angle = 360;
        }
        return angle;
    }

    /**
     * Builds one slice from a colour, a start angle passed as a float and a sweep in whole
     * degrees.
     */
    private com.mobillion.openchart.a.a createSlice(int start, int sweep, int color) {
        com.mobillion.openchart.a.a slice = new com.mobillion.openchart.a.a();
        slice.a(color);
        slice.a((float) start);
        slice.b(sweep);
        return slice;
    }


    @Override
    public void onClick(View v) {
        // Resolves the tapped view to its month number, 1 for January through 12 for December.
        // Views without a case are ignored.
        switch (v.getId()) {
            case R.id.chart_jan_btn:
                toggleMonth(janButton, 1);
                break;
            case R.id.chart_feb_btn:
                toggleMonth(febButton, 2);
                break;
            case R.id.chart_mar_btn:
                toggleMonth(marButton, 3);
                break;
            case R.id.chart_apr_btn:
                toggleMonth(aprButton, 4);
                break;
            case R.id.chart_may_btn:
                toggleMonth(mayButton, 5);
                break;
            case R.id.chart_jun_btn:
                toggleMonth(junButton, 6);
                break;
            case R.id.chart_jul_btn:
                toggleMonth(julButton, 7);
                break;
            case R.id.chart_aug_btn:
                toggleMonth(augButton, 8);
                break;
            case R.id.chart_sep_btn:
                toggleMonth(sepButton, 9);
                break;
            case R.id.chart_oct_btn:
                toggleMonth(octButton, 10);
                break;
            case R.id.chart_nov_btn:
                toggleMonth(novButton, 11);
                break;
            case R.id.chart_dec_btn:
                toggleMonth(decButton, 12);
                break;
        }
    }

    // adjust type 1 adds the month's statistics to the summary, 2 removes them
    private void toggleMonth(TextView button, int month) {
        // A tag of Active means the month is in the totals, so it is taken out. Any other tag,
        // including the initial Inactive, puts it in.
        if ("Active".equals(button.getTag())) {
            deactivateMonthButton(button);
            adjustMonth(2, month);
        } else {
            activateMonthButton(button);
            adjustMonth(1, month);
        }
    }

    /**
     * The tag set here is the state that toggleMonth reads; the green colour only displays it.
     */
    private void activateMonthButton(TextView button) {
        button.setTag("Active");
        button.setTextColor(this.getResources().getColor(R.color.green));
    }

    /**
     * Gray text with an Inactive tag marks a month that is left out of the totals.
     */
    private void deactivateMonthButton(TextView button) {
        button.setTag("Inactive");
        button.setTextColor(this.getResources().getColor(R.color.gray));
    }

    /**
     * Looks up the month for the year in calendar, snapshots stats, applies the change and redraws
     * only if something moved. On either lookup exception it returns before touching stats, so
     * nothing is redrawn.
     */
    private void adjustMonth(int adjustType, int month) {
        StatisticsCounter statistics;
        try {
            statistics = statisticsSource.getStatistics(goal.getId(), goal.getType(), calendar.get(Calendar.YEAR), month);
        } catch (NotFoundException e) {
            Log.d(LOG_TAG, "Can't find the statistics for month:" + month, e);
            return;
        } catch (StorageException e) {
            Log.d(LOG_TAG, "Can't find any click record on the cache or database", e);
            return;
        }

        // This snapshot holds the completed amount, the yes and no counts and the target before
        // the change, so the check below can tell whether anything moved.
        GoalProgress oldStats = new GoalProgress(goal.isBreakdown());
        oldStats.addAmount(stats.getCompletedAmount());
        oldStats.addCompleted(stats.getCompleted());
        oldStats.addSkipped(stats.getSkipped());
        oldStats.setTargetAmount(stats.getTargetAmount());

        switch (adjustType) {
            case 1:
                if (InputKind.YESORNO.matchesName(goal.getType())) {
                    stats.addCompleted(statistics.getYesCount());
                    stats.addSkipped(statistics.getNoCount());
                } else if (InputKind.MARK.matchesName(goal.getType()) || InputKind.NUM.matchesName(goal.getType())) {
                    stats.addAmount(statistics.getTotal());
                }
                break;
            case 2:
                if (InputKind.YESORNO.matchesName(goal.getType())) {
                    // Negated counts undo what type 1 added. Removing a month with 3 yes and 1 no
                    // from totals of 10 and 4 leaves 7 and 3.
                    stats.addCompleted(-statistics.getYesCount());
                    stats.addSkipped(-statistics.getNoCount());
                } else if (InputKind.MARK.matchesName(goal.getType()) || InputKind.NUM.matchesName(goal.getType())) {
                    stats.addAmount(-statistics.getTotal());
                }
                break;
        }

        // The target is not compared because neither branch changes it. A month whose counts and
        // total are all zero therefore triggers no redraw, and neither does an adjustType other
        // than 1 or 2.
        if ((oldStats.getCompleted() != stats.getCompleted())
                || (oldStats.getSkipped() != stats.getSkipped())
                || (oldStats.getCompletedAmount() != stats.getCompletedAmount())) {
            drawPieChart();
            updateSummary();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes this activity. Other items go to the superclass, and its result is
        // returned.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // The adapter was built from years, so the position indexes this array directly.
        String year = years[itemPosition];

        // Stored before loadYear so that later month taps in adjustMonth read the same year.
        calendar.set(Calendar.YEAR, Integer.parseInt(year));

        loadYear(Integer.parseInt(year));
        // Action related to the navigation item in the action bar.
        return false;
    }

    /**
     * Month buttons are recoloured from gray for the chosen year, and the summary and the chart
     * are rebuilt from its months. The loop stops at the first StorageException, leaving later
     * months gray.
     */
    private void loadYear(int year) {
        // Colours go gray first, and activateMonthButton then greens each month found in the loop
        // below.
        resetMonthColors();
        // A fresh GoalProgress drops every earlier sum, including months added or removed by taps,
        // so the totals cover only this year.
        stats = new GoalProgress(goal.isBreakdown());
        stats.setTargetAmount(goal.getTotalNumber() - goal.getInitValue());
        for (int i = 1; i <= 12; i++) {
            try {
                accumulateRecord(goal.getType(), statisticsSource.getStatistics(goal.getId(), goal.getType(), year, i));
                switch (i) {
                    case 1:
                        activateMonthButton(janButton);
                        break;
                    case 2:
                        activateMonthButton(febButton);
                        break;
                    case 3:
                        activateMonthButton(marButton);
                        break;
                    case 4:
                        activateMonthButton(aprButton);
                        break;
                    case 5:
                        activateMonthButton(mayButton);
                        break;
                    case 6:
                        activateMonthButton(junButton);
                        break;
                    case 7:
                        activateMonthButton(julButton);
                        break;
                    case 8:
                        activateMonthButton(augButton);
                        break;
                    case 9:
                        activateMonthButton(sepButton);
                        break;
                    case 10:
                        activateMonthButton(octButton);
                        break;
                    case 11:
                        activateMonthButton(novButton);
                        break;
                    case 12:
                        activateMonthButton(decButton);
                        break;
                }
            } catch (NotFoundException e) {
                Log.d(LOG_TAG, "Can't find the statistics for month:" + i, e);
            } catch (StorageException e) {
                Log.d(LOG_TAG, "Can't find any click record on the cache or database", e);
                break;
            }
        }
        updateSummary();
        drawPieChart();
    }

    /**
     * Uses the Resources cached in onCreate.
     */
    private void resetMonthColors() {
        janButton.setTextColor(resources.getColor(R.color.gray));
        febButton.setTextColor(resources.getColor(R.color.gray));
        marButton.setTextColor(resources.getColor(R.color.gray));
        aprButton.setTextColor(resources.getColor(R.color.gray));
        mayButton.setTextColor(resources.getColor(R.color.gray));
        junButton.setTextColor(resources.getColor(R.color.gray));
        julButton.setTextColor(resources.getColor(R.color.gray));
        augButton.setTextColor(resources.getColor(R.color.gray));
        sepButton.setTextColor(resources.getColor(R.color.gray));
        octButton.setTextColor(resources.getColor(R.color.gray));
        novButton.setTextColor(resources.getColor(R.color.gray));
        decButton.setTextColor(resources.getColor(R.color.gray));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the tracking session begun in onStart.
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database through DatabaseManager once this activity is destroyed.
        DatabaseManager.closeDatabase();
    }

}
