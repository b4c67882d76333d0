/*
 * Shows the app's settings screen and offers static helpers that read and write three values in
 * the default shared preferences: whether hidden files are shown, the sort key and the sort
 * direction. The activity colours the status bar, adds the preference fragment once and wires the
 * toolbar back button to finish. The fragment builds its screen from an XML resource. It keeps the
 * summary of the SortBy list in step with the stored choice by listening for preference changes
 * from creation until destruction.
 */
package com.pi.file.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.pi.file.manager.BaseActivity;
import com.pi.file.manager.R;

public class SettingsActivity extends BaseActivity {

    Activity activity=this;

    private Toolbar toolbar;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // On Lollipop and later the window draws the status bar itself in colorPrimaryDark, and
        // the light-status-bar flag asks for dark icons on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Only on a first start: after recreation the fragment manager restores the existing
        // fragment, and replacing again would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();
        }

        toolbar = findViewById(R.id.toolbar);
        txtTitle = toolbar.findViewById(R.id.toolbar_title);
        txtTitle.setText(getResources().getString(R.string.setting));
        toolbar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Load the preferences from an XML resource
            setPreferencesFromResource(R.xml.setting_preferences, rootKey);
            // Registered here and unregistered in onDestroy, so the summary follows edits for as
            // long as the fragment lives.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

            ListPreference listPreference = findPreference("SortBy");
            // Sets the first summary, since the listener only fires on later changes; the XML must
            // define SortBy as a ListPreference.
            changeListPreferenceSummaryToCurrentValue(listPreference);
        }

        @Override
        public void onDestroy() {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Every key other than SortBy is ignored.
            if(key.equals("SortBy")) {
                Preference preference = findPreference(key);
                changeListPreferenceSummaryToCurrentValue(preference);
            }
        }

        /**
         * The caller must pass a ListPreference or the cast throws; the summary becomes the entry
         * label that matches the stored value, not the value itself.
         */
        private void changeListPreferenceSummaryToCurrentValue(Preference preference) {
            ListPreference listPreference = (ListPreference) preference;
            preference.setSummary(listPreference.getEntry());
        }

        /**
         * apply updates the in-memory preferences at once and writes to disk in the background, so
         * a following getDisplayHiddenFiles already sees the new value.
         */
        static void setDisplayHiddenFiles(Context context, boolean displayHiddenFiles) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("displayHiddenFiles", displayHiddenFiles)
                    .apply();
        }

        public static boolean getDisplayHiddenFiles(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("displayHiddenFiles", false);
        }

        /**
         * The list stores its choice as a string; with nothing stored the default "1" yields 1,
         * and a stored string that is not an integer makes parseInt throw NumberFormatException.
         */
        public static int getSortBy(Context context) {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("SortBy", "1"));
        }

        public static void setSortBy(Context context, String sortBy) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString("SortBy", sortBy)
                    .apply();
        }

        public static void setOrderBy(Context context, boolean ascending) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("ascending", ascending)
                    .apply();
        }

        /**
         * Defaults to true, so ascending order applies until setOrderBy stores false.
         */
        public static boolean getAscending(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("ascending", true);
        }


    }
}
