/*
 * Drives the goal wizard's image step end to end under Robolectric. A camera capture and then a
 * crop are answered by writing PNG files to each intent's EXTRA_OUTPUT, twice. The test then
 * checks that the saved goal's image lies under external storage, that the detail screen shows the
 * second crop, and that deleting the goal removes the file. MediaScanner is registered under
 * MediaStore.AUTHORITY before the wizard starts the camera, so the capture output resolves to a
 * plain file path. Each answer call consumes one started-for-result intent, so the calls must
 * follow the order in which the wizard starts the camera and crop.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;

import com.sytenia.app.goaltracker.NewGoalWizard;
import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.Screens;
import com.sytenia.app.goaltracker.activity.CreateGoalWizardActivity;
import com.sytenia.app.goaltracker.activity.GoalDetailActivity;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.model.Goal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoalPhotoTest extends DatabaseTestCase {

    @Test
    public void cameraPhotoIsCroppedStoredShownOnTheDetailAndDeletedWithTheGoal() throws Exception {
        // On save the wizard drops every "/tmp" from the image path; a device's storage root has
        // none, this build's /tmp/... has, so the storage root is given relative to the build folder.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/sdcard"));
        // The state is set to mounted before the wizard opens, since the saved image is expected
        // under external storage below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The provider has to be in place before the camera row is picked, because the camera
        // intent's output is resolved through it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        CreateGoalWizardActivity wizard = NewGoalWizard.open("Run");
        // Page 3 holds img_goal_image; clicking it opens the source chooser dialog read on the
        // next line.
        NewGoalWizard.step(wizard, 3);
        wizard.findViewById(R.id.img_goal_image).performClick();
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(source.getListView()).performItemClick(0); // camera
        // The capture is answered first, with a 640-pixel blue square; the crop must follow it,
        // since answer checks each intent's action in turn.
        answer(wizard, MediaStore.ACTION_IMAGE_CAPTURE, 640, Color.BLUE);
        answer(wizard, "com.android.camera.action.CROP", 300, Color.GREEN);
        // A second photo in the same session replaces the first, cropped too.
        wizard.findViewById(R.id.img_goal_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(0);
        answer(wizard, MediaStore.ACTION_IMAGE_CAPTURE, 640, Color.BLUE);
        // Red is the colour the detail screen is expected to show, so it proves that the second
        // crop, not the first green one, was kept.
        answer(wizard, "com.android.camera.action.CROP", 300, Color.RED);
        NewGoalWizard.finish(wizard);
        assertTrue(wizard.isFinishing());

        // The wizard's new goal is the only untracked goal in the fresh database, so it is element
        // 0.
        Goal goal = (Goal) new SqliteGoalDao(context).findUntracked().get(0);
        File image = new File(goal.getImagePath());
        // With the root set above, the expected folder is target/sdcard/GoalTracker/image, and the
        // file must sit directly in it.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "GoalTracker/image"), image.getParentFile());
        assertTrue(image.isFile());

        FragmentActivity main = (FragmentActivity) Screens.launch();
        main.findViewById(R.id.untrackgoal_tab).performClick();
        ListView untracked = (ListView) main.findViewById(R.id.untrack_goallist_view);
        // The detail screen is reached the way a user reaches it: untracked tab, first row.
        shadowOf(untracked).performItemClick(0);
        GoalDetailActivity detail = Screens.<GoalDetailActivity>next(main).get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.goal_image)).getDrawable()).getBitmap();
        // A width of 300 rather than 640, and red at the centre pixel, show the second crop was
        // shown, not the raw capture.
        assertEquals(300, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(150, 150));

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the confirmation is run before the file's existence is checked.
        Screens.idle();
        assertFalse("the image goes with the goal", image.exists());
    }

    /**
     * Android 15 swaps a target-SDK-22 camera intent's file:// output for the media scanner's URI of
     * that file; this scanner hands back the file's own URI, so the camera writes to the same file.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Every call, whatever its method or extras, returns a bundle whose EXTRA_STREAM is the
         * file URI of the path passed as arg.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * The remaining operations are inert: no rows, no type, no inserted URI and no changed
         * rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Plays the started camera or crop app: writes a square image to its EXTRA_OUTPUT and returns OK. */
    private static void answer(Activity wizard, String action, int size, int color) throws Exception {
        // Takes the next intent the wizard started for a result, so each call answers exactly one
        // start.
        Intent request = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        // The output URI's path is opened as a local file, so the URI must be a file URI, which
        // MediaScanner ensures for the camera.
        File out = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The stream is closed by try-with-resources before the result is delivered, so the wizard
        // reads a complete PNG.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // The result carries an empty Intent, so the image reaches the wizard only through the
        // file at EXTRA_OUTPUT.
        shadowOf(wizard).receiveResult(request, Activity.RESULT_OK, new Intent());
        // Runs the wizard's handling of the result, such as starting the crop, before the next
        // answer looks for its intent.
        Screens.idle();
    }
}
