/*
 * File helpers for reading a SQL script from the app's assets as separate statements, copying one
 * file to another through file channels, and deleting the files in a directory. Failures are
 * logged: the read returns null and the copy returns false instead of throwing.
 */
package com.sytenia.app.goaltracker.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

public class FileUtil {
    private static final String TAG = FileUtil.class.getName();

    /**
     * Lines are joined with no separator and the whole text is split on ";". So "a;\nb;" yields
     * ["a", "b"], because split drops the trailing empty piece, and a statement spanning several
     * lines loses the breaks between them. Returns null if the asset cannot be read.
     */
    public static String[] readAssetLines(String sqlScriptFile, Context context) {
        String[] ret = null;

        AssetManager am = context.getAssets();

        if(am != null) {
            StringBuilder content = new StringBuilder();
            InputStreamReader isr = null;
            BufferedReader reader = null;
            String line = "";

            try {
                isr = new InputStreamReader(am.open(sqlScriptFile, AssetManager.ACCESS_UNKNOWN));
                reader = new BufferedReader(isr);
                while((line = reader.readLine()) != null) {
                    content.append(line);
                }
                ret = content.toString().split(";");
            } catch (IOException e) {
                Log.e(TAG, "Catch IOException when trying to read SQL script file: " + sqlScriptFile, e);
            } finally {
                try {
                    if(reader != null) reader.close();
                    if(isr != null) isr.close();
                } catch (IOException e) {
                    Log.e(TAG, "Catch IOException", e);
                }

            }
        } else {
            Log.e(TAG, "Can't get assetManager");
        }

        return ret;
    }

    /**
     * Returns true only after the channel copy completes, and a missing source gives false without
     * touching dest. Missing parent directories are created, and an existing dest is deleted and
     * recreated before the copy.
     */
    public static boolean copyFile(File src, File dest) {
        boolean successful = false;

        if(src.exists()) {
            File destDir = dest.getParentFile();
            if(!destDir.exists()) {
                destDir.mkdirs();
            }
            try {
                if(dest.exists()) {
                    dest.delete();
                }
                dest.createNewFile();

                FileUtil.transferFile(src, dest);
                successful = true;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return successful;
    }

    /**
     * IOExceptions during the channel copy are logged and rethrown, so copyFile reports the
     * failure.
     */
    private static void transferFile(File src, File dest) throws IOException {
        FileChannel inChannel = null, outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dest).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            throw e;
        } finally {
            if (inChannel != null) inChannel.close();
            if (outChannel != null) outChannel.close();
        }
    }

    /**
     * Deletes only the direct entries and does not check the results. File.delete removes a
     * subdirectory only when it is empty.
     */
    public static void deleteFilesIn(String pathToDir) {
        File dir = new File(pathToDir);
        if(dir.exists()) {
            File[] files = dir.listFiles();
            for(File file : files) {
                file.delete();
            }
        }
    }
}
