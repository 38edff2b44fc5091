/*
 * Wizard step that shows the goal's image and lets the user replace it with a camera shot or a
 * gallery picture, each requested as a 300 by 300 crop. Tapping the image opens a two-item source
 * dialog whose ImageSourceDialogListener calls takePhotoWithCamera or pickPhotoFromGallery. The
 * results come back through onActivityResult keyed by request codes 1001 (camera), 1002 (gallery)
 * and 1003 (crop). Camera and gallery results both pass through cropPhoto, and the crop result is
 * applied by storing its path on the shared goal. The photoFile field carries the current file
 * across these activity round trips, and every file it names lies in a temp folder on external
 * storage.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.util.ImageUtil;
import com.sytenia.app.goaltracker.util.ShareData;
import com.sytenia.app.goaltracker.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This fragment is used for showing/input the goal image.
 *
 */
public class GoalImageFragment extends Fragment implements View.OnClickListener{

    public static final String TAG = GoalImageFragment.class.getName();

    private Goal goal;
    private ImageView goalImage;

    /**
     * Set in onActivityCreated. ImageSourceDialogListener reads it directly, so it must be set
     * before the dialog appears.
     */
    Resources resources;
    /**
     * Current file in the capture-and-crop chain. It first holds the camera target or the saved
     * gallery copy, then cropPhoto replaces it with the crop output so that applyCroppedPhoto
     * reads the cropped image.
     */
    private File photoFile;
    /**
     * Last bitmap decoded from the gallery; it is recycled before the next gallery load.
     */
    private Bitmap photoBitmap;
    private boolean viewCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewCreated = false;
        // Same ShareData key that CommentInfoFragment reads; the image path chosen here is written
        // onto this goal.
        goal = (Goal) ShareData.getInstance().get("goal");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View cView = inflater.inflate(R.layout.activity_wizard_image, null, false);
        goalImage = (ImageView) cView.findViewById(R.id.img_goal_image);
        goalImage.setOnClickListener(this);
        viewCreated = true;
        return cView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resources = getResources();
        // The view exists by this point, so the image can be shown immediately.
        showGoalImage();
    }

    public void onStepSelected() {
        if (viewCreated) {
            showGoalImage();
        }
    }

    private void showGoalImage() {
        // When the goal has no image path the sample drawable is shown.
        if (StringUtils.isNotEmpty(goal.getImagePath())) {
            goalImage.setImageBitmap(ImageUtil.decodeBitmap(goal.getImagePath()));
        } else {
            goalImage.setImageResource(R.drawable.goal_sample_img);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_goal_image:
                showImageSourceDialog();
                break;
            default:
                break;
        }
    }

    private void showImageSourceDialog() {
        // The order of these two options fixes the which index: 0 is the camera and 1 the gallery,
        // matching the switch in ImageSourceDialogListener.
        String[] options = {
                resources.getString(R.string.take_photo_from_camera),
                resources.getString(R.string.take_photo_from_gallery)};
        // The adapter and the builder both use this Theme_Light wrapper, so the list rows and the
        // dialog share that theme.
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctw,
                android.R.layout.simple_list_item_1,
                options);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setTitle(R.string.take_photo_choice_dialog_title);
        // -1 means no item starts checked, so a tap on either row goes straight to
        // ImageSourceDialogListener.
        builder.setSingleChoiceItems(adapter, -1, new ImageSourceDialogListener(this));
        builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void takePhotoWithCamera() {
        try {
            // The camera writes to photoFile through EXTRA_OUTPUT, so the temp folder must exist
            // before launch. A goal that already has an image reuses its file name; otherwise
            // ImageUtil supplies a new one.
            File fileRoot = ensureTempDir();
            photoFile = new File(fileRoot, getPhotoFileName());

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // Request codes 1001, 1002 and 1003 must match the cases in onActivityResult(int, int, Intent).
            startActivityForResult(intent, 1001);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles ACTION_IMAGE_CAPTURE; the user sees a toast and no
            // result arrives.
            Toast.makeText(getActivity(), resources.getString(R.string.can_not_start_camera_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    final void pickPhotoFromGallery() {
        try {
            Intent intent = new Intent();
            // An image MIME type with CATEGORY_OPENABLE asks for a picture that can be opened as a
            // stream, which loadBitmap later does through the ContentResolver.
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), resources.getString(R.string.can_not_start_gallery_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The outer switch filters on the result code. RESULT_CANCELED is ignored silently, any
        // other non-OK code shows a toast, and only RESULT_OK reaches the request-code switch.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // The camera result's Intent is not read; the photo is expected in photoFile,
                    // which was set before launch.
                    case 1001:
                        cropPhoto();
                        break;
                    case 1002:
                        handleGalleryResult(data);
                        break;
                    case 1003:
                        applyCroppedPhoto();
                        break;
                    default:
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                Toast.makeText(getActivity(), "Can't get image", Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }

    private void cropPhoto() {
        try {
            // If no activity handles this action, startActivityForResult throws and the catch
            // below shows a toast.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(photoFile), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1); // aspect ratio
            intent.putExtra("aspectY", 1); // aspect ratio
            intent.putExtra("outputX", 300); // image size
            intent.putExtra("outputY", 300); // image size
            // With return-data false, the cropper is asked to write to EXTRA_OUTPUT instead of
            // returning a bitmap inside the result Intent.
            intent.putExtra("return-data", false);
            // Example: a photo named "x.jpg" gives crop output "x.jpg_tmp", the file that
            // moveTempImage copies; a later photo and crop in the same session reuse both names.
            File output = new File(getTempDirPath(), getPhotoFileName() + "_tmp");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
            // photoFile now names the crop output, so on request code 1003 applyCroppedPhoto reads
            // the cropped file.
            photoFile = output;
            startActivityForResult(intent, 1003);

        } catch (Exception e) {
            Log.e(TAG, "Catch exception when doCropPhoto", e);
            Toast.makeText(getActivity(), "Can't crop the image", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleGalleryResult(Intent data) {
        if(photoBitmap != null && !photoBitmap.isRecycled()){
            // Recycle the Bitmap to free the memory occupied by the Bitmap.
            photoBitmap.recycle();
        }

        Uri uri = data.getData();        // 获得用户选择的图片的URI
        // No URI means nothing usable was picked; any previous bitmap has already been recycled by
        // this point.
        if (uri == null) {
            Toast.makeText(getActivity(), "Can't get photo from gallery", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // loadBitmap returns null after showing its own toast, so a null result ends here
            // without a second message.
            photoBitmap = loadBitmap(uri);
            if (photoBitmap != null) {
                File fileRoot = ensureTempDir();
                photoFile = new File(fileRoot,
                        getPhotoFileName());
                // The picked image is re-encoded as JPEG at quality 40 into the temp folder, so
                // that cropPhoto, which builds a file Uri from photoFile, has a local file to
                // crop.
                FileOutputStream fos = new FileOutputStream(photoFile);
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                fos.flush();
                fos.close();
                cropPhoto();
            }

        } catch (FileNotFoundException e) {
            Log.e(TAG, "Catch FileNotFoundException in getPhotoFromGallery", e);
            Toast.makeText(getActivity(), "Can't get photo from gallery", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e(TAG, "Catch IOException in getPhotoFromGallery", e);
            Toast.makeText(getActivity(), "Can't get photo from gallery", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calculate the inSampleSize for creating Bitmap with proper size.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 picture on a 1080x1920 display. Since 3000 > 1920, heightRatio is
        // 3000/1920 = 1 and widthRatio is 4000/1080 = 3, so 3 is returned. A picture within both
        // bounds keeps 1. A dimension above its bound divides to at least 1, so the result is
        // never below 1.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = height / reqHeight;
            final int widthRatio = width / reqWidth;

            // Choose the larger ratio as inSampleSize value, so that the
            // sampled image fits within the requested height and width.
            inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
        }

        return inSampleSize;
    }

    /**
     * Decodes in two passes. With inJustDecodeBounds set, the first pass reads only the picture
     * size into opts; the second decodes pixels downsampled to about the display size. The stream
     * is reopened because the first decode consumed it. On IOException or OutOfMemoryError it
     * shows a toast and returns null.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bmp = null;
        ContentResolver resolver = getActivity().getContentResolver();

        InputStream is = null; // 读取位图用到的输入流

        try {
            is = resolver.openInputStream(uri);
            // 构建位图生成的设置对象
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 设置inJustDecodeBounds属性为true，此时decode时的内容不包含图片像素，只包含图片的尺寸信息
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opts);
            // The display width and height are passed as reqWidth and reqHeight, in that order.
            opts.inSampleSize = calculateInSampleSize(opts, getActivity().getWindowManager().
                    getDefaultDisplay().getWidth(), getActivity().getWindowManager().
                    getDefaultDisplay().getHeight()); // 计算获取新的采样率
            opts.inJustDecodeBounds = false;
            is.close();
            is = resolver.openInputStream(uri);
            bmp = BitmapFactory.decodeStream(is, null, opts);
        }catch(IOException e){
            Log.e(TAG, "IOException", e);
            Toast.makeText(getActivity(), "Can't get photo from gallery", Toast.LENGTH_SHORT).show();
        }
        catch(OutOfMemoryError e1){
            Toast.makeText(getActivity(), "The image is too large, please select a small one", Toast.LENGTH_SHORT).show();
        }finally{
            if(is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                }
        }
        return bmp;
    }

    /**
     * Creates the temp folder and any missing parent folders when absent, and returns it either
     * way.
     */
    private File ensureTempDir() {
        File file=new File(getTempDirPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Handles request code 1003. On success the cropped file's path becomes the goal's image path,
     * so later showGoalImage calls load it. With no photoFile, it only shows a toast and sets a
     * placeholder background.
     */
    private void applyCroppedPhoto() {
        if (photoFile == null || photoFile.getPath() == null) {
            Toast.makeText(getActivity(), "Save image fail", Toast.LENGTH_SHORT).show();

            goalImage.setBackgroundResource(R.drawable.photo_background);

        } else {
            // Show the photo
            goal.setImagePath(photoFile.getPath());
            goalImage.setImageBitmap(BitmapFactory
                    .decodeFile(photoFile.getPath()));
        }
    }

    /**
     * Fixed folder under external storage. ImageSourceDialogListener checks that storage is
     * mounted and writable before either path writes here.
     */
    private String getTempDirPath () {
        return  Environment.getExternalStorageDirectory()
                    + "/GoalTracker/image/tmp";
    }

    private String getPhotoFileName() {
        String pathName = goal.getImagePath();
        if (pathName != null) {
            // Keeps only the last path segment without the crop's "_tmp": "/a/b/x.jpg_tmp" gives
            // "x.jpg". With no "/" present, lastIndexOf is -1 and the whole string is kept.
            int start = pathName.lastIndexOf("/");
            return pathName.substring(start + 1).replace("_tmp", "");
        } else {
            // Used only while the goal has no image path yet.
            return ImageUtil.newImageFileName();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("goal", goal);
    }

}
