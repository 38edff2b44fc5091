/*
 * Runs a five-page wizard that creates a new goal or edits an existing one, with its reminder
 * alarm and image. onCreate picks the goal from the saved state, the intent, or fresh defaults,
 * then shares it through ShareData under "goal". Each page change recolours the dot lines and step
 * indicators and calls onStepSelected on the matching step fragment. refresh() validates and
 * stores the goal and its alarm, syncs the OS alarm through AlarmScheduler, copies the temp image
 * to its final path and finishes. onDestroy closes the database, clears temp images only when
 * finishing, and removes the shared goal.
 */
package com.sytenia.app.goaltracker.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.activity.fragment.AlarmFragment;
import com.sytenia.app.goaltracker.activity.fragment.CommentInfoFragment;
import com.sytenia.app.goaltracker.activity.fragment.CreateGoalWizardFragment;
import com.sytenia.app.goaltracker.activity.fragment.GoalImageFragment;
import com.sytenia.app.goaltracker.activity.fragment.Refreshable;
import com.sytenia.app.goaltracker.activity.fragment.TrackableInfoFragment;
import com.sytenia.app.goaltracker.alarm.AlarmScheduler;
import com.sytenia.app.goaltracker.enums.Frequency;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.db.dao.AlarmDao;
import com.sytenia.app.goaltracker.db.dao.GoalDao;
import com.sytenia.app.goaltracker.db.dao.SqliteAlarmDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.model.Alarm;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.progress.ProgressManager;
import com.sytenia.app.goaltracker.util.ActivityHelper;
import com.sytenia.app.goaltracker.util.DateUtil;
import com.sytenia.app.goaltracker.util.FileUtil;
import com.sytenia.app.goaltracker.util.GoalValidator;
import com.sytenia.app.goaltracker.util.ShareData;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.List;

public class CreateGoalWizardActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, Refreshable {
    /**
     * Log tag for the alarm lookup failure in saveModifiedGoal.
     */
    public static final String TAG = CreateGoalWizardActivity.class.getName();

    /**
     * The five step fragments are indexed by pager position 0 to 4 in showStepFragment.
     */
    CreateGoalWizardFragment step1Fragment;
    TrackableInfoFragment step2Fragment;
    AlarmFragment step3Fragment;
    GoalImageFragment step4Fragment;
    CommentInfoFragment step5Fragment;

    /**
     * The single goal being edited; save methods validate and store this object.
     */
    private Goal goal;

    private GoalDao goalRepository;
    private AlarmDao alarmRepository;

    private GoalWizardPagerAdapter pagerAdapter;

    private ViewPager pager;

    /**
     * Set only by createDefaultGoal, so it is still null when an existing or restored goal is
     * handed to the pager adapter.
     */
    private String wizardType;

    private ImageView dotLine12 = null;
    private ImageView dotLine23 = null;
    private ImageView dotLine34 = null;
    private ImageView dotLine45 = null;

    private TextView step1Indicator = null;
    private TextView step2Indicator = null;
    private TextView step3Indicator = null;
    private TextView step4Indicator = null;
    private TextView step5Indicator = null;

    /**
     * Last selected page; starts at 0 to match the pager's first page, and onPageSelected compares
     * against it before updating it.
     */
    private int currentPage = 0;

    /**
     * True when editing a stored goal, read from the "isModify" intent extra; chooses update
     * instead of insert in refresh().
     */
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The step fragments that super.onCreate restores read the goal from ShareData, so the
        // goal saved in onSaveInstanceState is shared again before them.
        if (savedInstanceState != null) {
            ShareData.getInstance().put("goal", savedInstanceState.getSerializable("goal"));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_goal_wizard);
        ActivityHelper.init(this);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        goalRepository = new SqliteGoalDao(this);
        alarmRepository = new SqliteAlarmDao(this);

        // The extra is read as a Serializable and cast to Boolean.
        isModify = (Boolean) getIntent().getSerializableExtra("isModify");

        // A recreated wizard goes on with the goal it saved, edits included.
        goal = (Goal) (savedInstanceState != null ? savedInstanceState : getIntent().getExtras()).getSerializable("goal");

        // Only a goal read from the intent gets its alarm loaded from storage; a restored goal
        // already carries the alarm it had when saved.
        if (goal == null) {
            createDefaultGoal();
        } else if (savedInstanceState == null) {
            loadAlarm();
        }

        // The activity field and ShareData hold the same goal object.
        ShareData.getInstance().put("goal", goal);

        step1Fragment = new CreateGoalWizardFragment();
        step2Fragment = new TrackableInfoFragment();
        step3Fragment = new AlarmFragment();
        step4Fragment = new GoalImageFragment();
        step5Fragment = new CommentInfoFragment();

        pagerAdapter = new GoalWizardPagerAdapter(this, getSupportFragmentManager(), wizardType);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        dotLine12 = (ImageView) findViewById(R.id.img_step12_dotline);
        dotLine23 = (ImageView) findViewById(R.id.img_step23_dotline);
        dotLine34 = (ImageView) findViewById(R.id.img_step34_dotline);
        dotLine45 = (ImageView) findViewById(R.id.img_step45_dotline);

        step1Indicator = (TextView) findViewById(R.id.txt_step1_indicator);
        step2Indicator = (TextView) findViewById(R.id.txt_step2_indicator);
        step3Indicator = (TextView) findViewById(R.id.txt_step3_indicator);
        step4Indicator = (TextView) findViewById(R.id.txt_step4_indicator);
        step5Indicator = (TextView) findViewById(R.id.txt_step5_indicator);
    }

    private void loadAlarm() {
        try {
            // A StorageException from the lookup leaves the goal with a null alarm instead of
            // stopping the wizard.
            Alarm alarm = alarmRepository.findByGoalId(goal.getId());
            goal.setAlarm(alarm);
        } catch (StorageException e) {
            goal.setAlarm(null);
        }
    }

    private void createDefaultGoal() {
        // Defaults for a new goal: a yes/no goal running from today to tomorrow, daily, one per
        // day, with all numeric values at zero and breakdown on.
        goal = new Goal();

        goal.setType(InputKind.YESORNO.name());
        wizardType = InputKind.YESORNO.name();
        goal.setStartDate(DateUtil.todayString());
        goal.setEndDate(DateUtil.tomorrowString());
        goal.setDuringDay(1);
        goal.setFinish(0);
        goal.setFrequency(Frequency.DAILY.name());
        goal.setAverageValue(0f);
        goal.setInitValue(0f);
        goal.setTotalNumber(0f);

        goal.setBreakdown(true);
        goal.setDynamicAdjust(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the title is set; no menu items are inflated, and returning true still lets the
        // action bar show.
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_wizard));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean result = true;

        switch (item.getItemId()) {
        case R.id.action_settings:
            break;
        // The up arrow closes the wizard without saving.
        case android.R.id.home:
            finish();
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Order matters: both update calls compare the previous currentPage with position, so
     * currentPage is assigned only after them.
     */
    @Override
    public void onPageSelected(int position) {

        updateDotLine(currentPage, position);

        updateIndicator(currentPage, position);

        showStepFragment(position);

        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void refresh() {
        // Saving always goes through validation first; a failed save shows a toast and keeps the
        // wizard open.
        if (isModify) {
            saveModifiedGoal();
        } else {
            saveNewGoal();
        }
    }

    /**
     * Recolours the dot line between two adjacent steps: blue when moving forward onto it, gray
     * when moving back off it. For example, going from 1 to 2 turns dotLine23 blue, and going from
     * 2 back to 1 turns it gray. Only moves of one page change any view.
     */
    private void updateDotLine(int from, int to) {

        switch (from) {
            case 0:
                if (to == 1) {
                    dotLine12.setBackgroundResource(R.drawable.wizard_blue_dot);
                }
                break;
            case 1:
                if (to == 0) {
                    dotLine12.setBackgroundResource(R.drawable.wizard_gray_dot);
                } else if (to == 2) {
                    dotLine23.setBackgroundResource(R.drawable.wizard_blue_dot);
                }
                break;
            case 2:
                if (to == 1) {
                    dotLine23.setBackgroundResource(R.drawable.wizard_gray_dot);
                } else if (to == 3) {
                    dotLine34.setBackgroundResource(R.drawable.wizard_blue_dot);
                }
                break;
            case 3:
                if (to == 2) {
                    dotLine34.setBackgroundResource(R.drawable.wizard_gray_dot);
                } else if (to == 4) {
                    dotLine45.setBackgroundResource(R.drawable.wizard_blue_dot);
                }
                break;
            case 4:
                if (to == 3) {
                    dotLine45.setBackgroundResource(R.drawable.wizard_gray_dot);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same scheme as updateDotLine for the step labels: the target step turns blue going forward,
     * and the step being left turns gray going back. step1Indicator is never touched, so it keeps
     * its layout background.
     */
    private void updateIndicator(int from, int to) {

        switch (from) {
            case 0:
                if (to == 1) {
                    step2Indicator.setBackgroundResource(R.drawable.wizard_blue);
                }
                break;
            case 1:
                if (to == 0) {
                    step2Indicator.setBackgroundResource(R.drawable.wizard_gray);
                } else if (to == 2) {
                    step3Indicator.setBackgroundResource(R.drawable.wizard_blue);
                }
                break;
            case 2:
                if (to == 1) {
                    step3Indicator.setBackgroundResource(R.drawable.wizard_gray);
                } else if (to == 3) {
                    step4Indicator.setBackgroundResource(R.drawable.wizard_blue);
                }
                break;
            case 3:
                if (to == 2) {
                    step4Indicator.setBackgroundResource(R.drawable.wizard_gray);
                } else if (to == 4) {
                    step5Indicator.setBackgroundResource(R.drawable.wizard_blue);
                }
                break;
            case 4:
                if (to == 3) {
                    step5Indicator.setBackgroundResource(R.drawable.wizard_gray);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tells the fragment for the newly selected page that its step is shown; positions outside 0
     * to 4 do nothing.
     */
    private void showStepFragment(int position) {
        switch (position) {
            case 0:
                step1Fragment.onStepSelected();
                break;
            case 1:
                step2Fragment.onStepSelected();
                break;
            case 2:
                step3Fragment.onStepSelected();
                break;
            case 3:
                step4Fragment.onStepSelected();
                break;
            case 4:
                step5Fragment.onStepSelected();
                break;
            default:
                break;
        }
    }

    private void saveModifiedGoal() {
        // validate
        List<String> validateResults = new GoalValidator(this).validate(goal);

        // Only the first validation message is shown.
        if (validateResults.size() != 0) {
            Toast.makeText(this, validateResults.get(0), Toast.LENGTH_SHORT).show();
        } else {
            // strip the temp suffix of the file
            stripTempSuffix();

            if (!goalRepository.update(goal)) {
                Toast.makeText(this, "Update goal fail", Toast.LENGTH_SHORT).show();
            } else {
                // save or modify reminder
                boolean alarmResult = true;
                // Progress is recalculated only after the goal row has been updated.
                ProgressManager.getInstance(this).refreshProgressInfo(goal);

                // load the existing alarm; insert a new one if there is none
                Alarm oldAlarm = new Alarm();

                try {
                    oldAlarm = alarmRepository.findByGoalId(goal.getId());
                    alarmResult = alarmRepository.update(goal.getAlarm());
                } catch (StorageException e) {
                    Log.i(TAG, e.getMessage());
                    if (goal.getAlarm().isEnabled()) {
                        goal.getAlarm().setGoalId(goal.getId());
                        long row = alarmRepository.insert(goal.getAlarm());
                        goal.getAlarm().setId(row);
                    }
                }

                // update OS alarm
                syncReminder(oldAlarm, goal.getAlarm(), goal.getId());

                if (alarmResult) {
                    Toast.makeText(this, "Update goal success", Toast.LENGTH_SHORT).show();
                    moveTempImage();
                    // Put into ShareData before finishing, so a later reader of "isModify" sees
                    // that a goal was updated.
                    ShareData.getInstance().put("isModify", new Boolean(true));
                    finish();
                } else {
                    Toast.makeText(this, "Update goal fail", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Four cases: enabled to disabled cancels the OS alarm; disabled to enabled schedules it;
     * enabled on both sides reschedules only if isReminderChanged; disabled on both sides does
     * nothing. The (int) cast keeps only the low 32 bits of the goal id.
     */
    private void syncReminder(Alarm oldReminder, Alarm newReminder, long goalId) {
        if (oldReminder.isEnabled() && !newReminder.isEnabled()) {
            AlarmScheduler.cancelAlarm(this, (int)goalId, newReminder.getId());
        } else if (!oldReminder.isEnabled() && newReminder.isEnabled()) {
            scheduleReminder(newReminder, (int)goalId);
        } else if (oldReminder.isEnabled() && newReminder.isEnabled() &&
                isReminderChanged(oldReminder, newReminder)) {
            scheduleReminder(newReminder, (int)goalId);
        }
    }

    private void scheduleReminder(Alarm reminder, int goalId) {
        // Every-day alarms repeat daily; otherwise a single alarm is scheduled.
        if (reminder.isEveryDay()) {
            AlarmScheduler.scheduleDailyAlarm(this, goalId, reminder);
        } else {
            AlarmScheduler.scheduleAlarm(this, goalId, reminder);
        }
    }

    /**
     * Only the every-day flag and the trigger time count as a change; other alarm fields do not
     * cause a reschedule. oldReminder.getTrigger() must not be null.
     */
    private boolean isReminderChanged(Alarm oldReminder, Alarm newReminder) {
        return oldReminder.isEveryDay() != newReminder.isEveryDay() ||
                !oldReminder.getTrigger().equals(newReminder.getTrigger());
    }

    private void saveNewGoal() {
        // validate
        List<String> validateResults = new GoalValidator(this).validate(goal);

        if (validateResults.size() != 0) {
            Toast.makeText(this, validateResults.get(0), Toast.LENGTH_SHORT).show();
        } else {
            // strip the temp suffix of the file
            stripTempSuffix();

            // The returned row id also becomes the alarm's goal id below.
            long result = goalRepository.insert(goal);

            // save or modify reminder
            long alarmResult = 0;

            // An alarm is stored and scheduled only when the goal insert gave a positive row id
            // and the alarm is enabled.
            if (result > 0 && goal.getAlarm().isEnabled()) {
                goal.getAlarm().setGoalId(result);

                alarmResult = alarmRepository.insert(goal.getAlarm());
                goal.getAlarm().setId(alarmResult);

                if (goal.getAlarm().isEveryDay()) {
                    AlarmScheduler.scheduleDailyAlarm(this, (int)result, goal.getAlarm());
                } else {
                    AlarmScheduler.scheduleAlarm(this, (int)result, goal.getAlarm());
                }
            }

            // Example: goal insert returns 5 with the alarm disabled, so alarmResult stays 0 and
            // the save succeeds; an insert returning -1 skips the alarm and shows the failure
            // toast.
            if (result >= 0 && alarmResult >= 0) {
                Toast.makeText(this, "Save goal success", Toast.LENGTH_SHORT).show();
                moveTempImage();
                finish();
            } else {
                Toast.makeText(this, "Save goal fail", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns the temp image path into the final path by dropping every "/tmp" and "_tmp". For
     * example "/x/image/tmp/a.jpg_tmp" becomes "/x/image/a.jpg". Paths without "/tmp" and null
     * paths are set back unchanged.
     */
    private void stripTempSuffix() {
        String filePath = goal.getImagePath();

        if (filePath != null && filePath.contains("/tmp")) {
            filePath = filePath.replace("/tmp", "");
            filePath = filePath.replace("_tmp", "");
        }

        goal.setImagePath(filePath);
    }

    private void moveTempImage() {
        String path = goal.getImagePath();

        if (path != null) {
            // The path must contain a "/" for these substrings to work.
            String folder = path.substring(0, path.lastIndexOf("/"));
            String fileName = path.substring(path.lastIndexOf("/") + 1);

            // Rebuilds the temp name from the final one, e.g. "/x/image/a.jpg" gives
            // "/x/image/tmp/a.jpg_tmp". It is the reverse of stripTempSuffix and must run after
            // it.
            File tmpPicFile = new File(folder + "/tmp/", fileName + "_tmp");
            File newPicFile = new File(path);

            // A copy, not a move; the temp file stays until deleteTempImages clears the folder.
            FileUtil.copyFile(tmpPicFile, newPicFile);
        }
    }

    /**
     * Deletes the files in the shared temp image folder under external storage, not just this
     * goal's image.
     */
    private void deleteTempImages() {
        String path = Environment.getExternalStorageDirectory() + "/GoalTracker/image/tmp";

        File file = new File(path);

        if (file.exists()) {
            FileUtil.deleteFilesIn(path);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop for analytics tracking of this screen.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database is closed on every destroy, including recreation; the next onCreate builds
        // new DAOs.
        DatabaseManager.closeDatabase();
        // After finish(), moveTempImage has already copied the kept image before the temp folder is
        // cleared. A wizard that is only recreated still needs its photo.
        if (isFinishing()) {
            deleteTempImages();
        }
        // Removed on every destroy; on recreation onCreate puts it back from the saved state
        // before the fragments are restored.
        ShareData.getInstance().remove("goal");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the current goal, alarm included, so a recreated wizard resumes with it.
        outState.putSerializable("goal", goal);
    }

    /**
     * Exposes whether the wizard is editing a stored goal.
     */
    public boolean isModifyMode() {
        return isModify;
    }
}
