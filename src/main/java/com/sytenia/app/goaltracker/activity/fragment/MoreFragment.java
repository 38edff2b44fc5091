/*
 * Shows a screen of five tappable rows that rate the app, share it, open help, send feedback and
 * show an about dialog. onCreateView inflates the layout, makes this fragment the click listener
 * of each row and caches the localized strings that the actions later read, so those actions rely
 * on the view having been created first. onClick routes each tap by view id to one private action
 * method. The about dialog factory is built on first use and then reused.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.activity.HelpActivity;
import com.sytenia.app.goaltracker.activity.NavigationDrawerActivity;
import com.sytenia.app.goaltracker.listeners.AlertDialogFactory;

public class MoreFragment extends Fragment implements View.OnClickListener {

    private LinearLayout rateLayout;

    private LinearLayout shareLayout;

    private LinearLayout helpLayout;

    private LinearLayout feedbackLayout;

    private LinearLayout aboutLayout;

    /**
     * Read in onCreateView and used as the subject of the feedback message.
     */
    private String suggestionText;

    /**
     * Read in onCreateView and shown in a toast when the store link cannot be opened.
     */
    private String cannotOpenMarketText;

    /**
     * Read in onCreateView; the share link is appended to it after a space.
     */
    private String shareText;

    /**
     * Stays null until the first about request, then is kept for later ones.
     */
    private AlertDialogFactory dialogFactory;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        View inflatedView = inflater.inflate(R.layout.fragment_more, parent ,false);

        rateLayout = (LinearLayout) inflatedView.findViewById(R.id.layout_rate);
        rateLayout.setOnClickListener(this);

        shareLayout = (LinearLayout) inflatedView.findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(this);

        helpLayout = (LinearLayout) inflatedView.findViewById(R.id.layout_help);
        helpLayout.setOnClickListener(this);

        feedbackLayout = (LinearLayout) inflatedView.findViewById(R.id.layout_feedback);
        feedbackLayout.setOnClickListener(this);

        aboutLayout = (LinearLayout) inflatedView.findViewById(R.id.layout_about);
        aboutLayout.setOnClickListener(this);

        suggestionText = getResources().getString(R.string.suggestion_for_goaltracker);
        cannotOpenMarketText = getResources().getString(R.string.can_not_open_market);
        shareText = getResources().getString(R.string.share_info_content);

        return inflatedView;
    }

    @Override
    public void onClick(View v) {
        // Any id not listed here falls through, so the tap does nothing.
        switch (v.getId()) {
            case R.id.layout_rate: openMarket(); break;
            case R.id.layout_share: shareApp(); break;
            case R.id.layout_help: openHelp(); break;
            case R.id.layout_feedback: sendFeedback(); break;
            case R.id.layout_about: showAboutDialog(); break;
        }
    }

    /**
     * Tells the host which section title to show; the cast throws ClassCastException if the host
     * is not a NavigationDrawerActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((NavigationDrawerActivity)activity).setSectionTitle(6);
    }

    private void openMarket() {
        // startActivity throws when no installed app handles the market scheme; the catch turns
        // that, or any other exception, into a toast and a log entry instead of a crash.
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.sytenia.app.goaltracker"));
            startActivity(rateIntent);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), cannotOpenMarketText,
                    Toast.LENGTH_SHORT).show();
            Log.e("InfoActivity", "can not open market");
        }
    }

    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText
                + " http://goo.gl/bymX7");
        // A chooser lets the user pick the target app each time rather than using a saved default.
        startActivity(Intent.createChooser(shareIntent,
                "Share Text"));
    }

    private void openHelp() {
        Intent helpIntent = new Intent(getActivity(),
                HelpActivity.class);
        startActivity(helpIntent);
    }

    private void sendFeedback() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        // EXTRA_EMAIL takes an array of addresses, so the single recipient is wrapped in a
        // one-element array.
        String[] receivers = new String[1];
        receivers[0] = "feedback@mail.example";
        emailIntent.putExtra(Intent.EXTRA_EMAIL, receivers);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, suggestionText);
        startActivity(Intent.createChooser(emailIntent, ""));
    }

    private void showAboutDialog() {
        if (dialogFactory == null) {
            dialogFactory = new AlertDialogFactory(getActivity());
        }
        dialogFactory.createAboutDialog().show();
    }
}
