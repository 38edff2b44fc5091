/*
 * Settings screen built from the general preferences resource. On single-pane devices, which are
 * pre-Honeycomb or smaller than xlarge, the preferences are added directly to the activity. On
 * multi-pane devices they are reached through headers that load GeneralPreferenceFragment. Both
 * paths attach one shared RestorePreferenceListener to the restore_status preference, and that
 * listener calls runRestoreMigration.
 */
package com.sytenia.app.goaltracker.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.sytenia.app.goaltracker.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends PreferenceActivity {

    private Preference.OnPreferenceChangeListener changeListener = new RestorePreferenceListener(this);

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initGeneralPreferences();
    }

    private void initGeneralPreferences() {
        // On multi-pane screens the preferences come from the header fragment instead, so adding
        // them here as well would duplicate them.
        if (isSinglePane(this)) {
            addPreferencesFromResource(R.xml.pref_general);
            bindChangeListener(findPreference("restore_status"));
        }
    }

    @Override
    public boolean onIsMultiPane() {
        return isLargeScreen(this) && !isSinglePane(this);
    }

    private static boolean isLargeScreen(Context context) {
        // Only the xlarge size class counts as large, so large tablets below xlarge still get a
        // single pane.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static boolean isSinglePane(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !isLargeScreen(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBuildHeaders(List target) {
        if (!isSinglePane(this)) {
            // Headers are loaded only in multi-pane mode, which matches initGeneralPreferences
            // adding the preferences directly otherwise.
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }

    public void bindChangeListener(Preference preference) {
        preference.setOnPreferenceChangeListener(changeListener);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected boolean isValidFragment(final String fragmentClass) {
        // A fragment may be shown only if some header in the headers resource names its class. The
        // resource is reloaded on each call.
        List<Header> headers = new ArrayList<Header>();
        loadHeadersFromResource(R.xml.pref_headers, headers);
        for (Header header : headers) {
            if (header.fragment != null && header.fragment.equals(fragmentClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The general settings, shown beside their header on multi-pane screens.
     */
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
            ((SettingsActivity) getActivity()).bindChangeListener(findPreference("restore_status"));
        }
    }

    final void runRestoreMigration() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("isRestoreFrom2To3", false)) {
            // The flag is cleared with commit, which writes synchronously, before the restart. A
            // later restore change then restarts again only if the flag has been set anew.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isRestoreFrom2To3", false).commit();
            ((MyApplication) this.getApplication()).restartApp();
        }
    }
}
