/*
 * Handles changes to preferences. When a RestorePreference is set to true, it asks the settings
 * activity to run its restore migration. It always returns true, so the new value is accepted.
 */
package com.sytenia.app.goaltracker.activity;

import android.preference.Preference;

import com.sytenia.app.goaltracker.ui.RestorePreference;

class RestorePreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity settingsActivity;

    RestorePreferenceListener(SettingsActivity activity) {
        this.settingsActivity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        String stringValue = value.toString();

        if (preference instanceof RestorePreference) {
            if (Boolean.valueOf(stringValue)) {
                settingsActivity.runRestoreMigration();
            }
        }
        return true;
    }
}
