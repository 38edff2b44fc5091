/*
 * Item handler for GoalImageFragment's image-source dialog. It dismisses the dialog, then runs the
 * camera path for item 0 or the gallery path for item 1, but only when external storage is mounted
 * and writable, because both paths save image files under the fragment's external temp folder.
 * Otherwise it shows a toast.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.sytenia.app.goaltracker.R;

class ImageSourceDialogListener implements DialogInterface.OnClickListener {

    final GoalImageFragment fragment;

    ImageSourceDialogListener(GoalImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)
                && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
            switch (which) {
                case 0:
                    fragment.takePhotoWithCamera();
                    break;
                case 1:
                    fragment.pickPhotoFromGallery();
                    break;
                default:
                    break;
            }
        } else {
            // Reads the fragment's resources field, which is set in onActivityCreated.
            Toast.makeText(
                    fragment.getActivity(),
                    fragment.resources.getString(
                            R.string.sdcard_unavailable
                    ),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

}
