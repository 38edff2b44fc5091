/*
 * Runs one HTTP GET for HelpDocManager in the background and hands the text reply back on the main
 * thread to the manager method picked by mode. A failed fetch is reported as the string
 * "Exception", which the manager checks for.
 */
package com.sytenia.app.goaltracker.helpdoc;

import android.os.AsyncTask;
import android.util.Log;

import com.sytenia.app.goaltracker.exception.QueryException;
import com.sytenia.app.goaltracker.network.HttpFetcher;

import java.io.IOException;

class HelpDocTask extends AsyncTask<String, Void, String> {
    final HelpDocManager owner;
    // 1: fetch the version, 0: fetch the help doc
    private int mode = 1;

    private HttpFetcher fetcher = new HttpFetcher();

    public HelpDocTask(HelpDocManager owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * Runs on the main thread before doInBackground, so the shared dialog is visible while the
     * request runs.
     */
    protected void onPreExecute() {
        this.owner.progressDialog.setMessage("Loading data");
        this.owner.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        return fetch(urls);
    }


    /**
     * Only the first URL is fetched, and either exception type becomes the "Exception" string.
     */
    protected String fetch(String... urls) {
        String result = "";
        try {
            result = fetcher.fetchUrl(urls[0]);
        } catch (IOException e) {
            Log.e(HelpDocManager.TAG, "" + e.getMessage());
            result = "Exception";
        } catch (QueryException e) {
            Log.e(HelpDocManager.TAG, "" + e.getMessage());
            result = "Exception";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }


    protected void handleResult(String result) {
        // Dismissed before dispatching, because onVersionResult may start a second task that shows
        // the same dialog again.
        if(this.owner.progressDialog.isShowing()) {
            this.owner.progressDialog.dismiss();
        }

        if(this.mode == 1) {
            this.owner.onVersionResult(result);
        }
        else if(this.mode == 0){
            this.owner.onHelpDocResult(result);
        }

    }


}
