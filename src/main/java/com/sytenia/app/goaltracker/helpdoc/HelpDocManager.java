/*
 * Loads question-and-answer help items, fetching them from a help server only when the local
 * cached copy is stale. loadHelpDocs starts a HelpDocTask that asks for the server's version, and
 * its reply comes back to onVersionResult. That method either reads the cached file or, when
 * needsUpdate says so, starts a second task for the English doc, whose reply reaches
 * onHelpDocResult. The version field carries the server's version from the first reply to
 * cacheHelpDoc, which writes helpDoc.json and then stores that version and the update time in the
 * default shared preferences. Every path that reaches the listener passes a list built by
 * parseHelpItems or an empty list.
 */
package com.sytenia.app.goaltracker.helpdoc;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sytenia.app.goaltracker.model.KeyValue;
import com.sytenia.app.goaltracker.util.StringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpDocManager {

    final static String TAG = HelpDocManager.class.getName();
    /**
     * The server version from the latest version reply. It keeps its previous value when that
     * reply has no usable "version" key, and cacheHelpDoc saves whatever value it holds.
     */
    private String version = "v00.00.00";
    private HelpDocCallback listener = null;

    private Context context;
    /**
     * One dialog shared by both tasks: each task shows it before fetching and dismisses it when
     * its result arrives.
     */
    ProgressDialog progressDialog;

    public HelpDocManager(Context context, HelpDocCallback listener) {
        this.context = context;
        this.listener = listener;
        this.progressDialog = new ProgressDialog(context);
    }

    /**
     * Only starts the chain. The listener is called later on the main thread, after one or two
     * network round trips.
     */
    public void loadHelpDocs() {
        HelpDocTask taskVersion = new HelpDocTask(this, 1);
        taskVersion.execute(serverAddress() + "version");
    }

    /**
     * The help server's address, ending in "/": the "helpDocServer" preference when set, otherwise
     * the server the app was built for.
     */
    private String serverAddress() {
        return PreferenceManager.getDefaultSharedPreferences(this.context)
                .getString("helpDocServer", "http://helpdocs.example/helpdocs/app/1/");
    }

    /**
     * The help docs will be updated when either of conditions is matched:
     *  1. The saved createTime is over 3 days
     *  2. The saved version is different, which means there are new changes on the server side
     */
    private boolean needsUpdate(String version) {
        // 0 means no update time was ever saved because saveVersion has not run, and that forces a
        // fetch.
        long updateAt = PreferenceManager.getDefaultSharedPreferences(this.context).getLong("helpDocUpdateTime", 0);
        if(updateAt == 0) {
            return true;
        }else{
            Calendar updateDay = Calendar.getInstance();
            updateDay.setTimeInMillis(updateAt);

            Calendar today = Calendar.getInstance();

            long diff = today.getTimeInMillis() - updateDay.getTimeInMillis();
            long oneDay = 86400000;
            // Whole days, truncated: an update 71 hours ago gives 2 days, so only a version change
            // triggers a fetch, while 72 hours gives 3.
            int days = (int) (diff/oneDay);
            if(days >= 3 ||
                    !PreferenceManager.getDefaultSharedPreferences(this.context).getString("helpDocVersion", "v00.00.00").equals(version)
                    ) {
                return true;
            }else {
                return false;
            }
        }


    }

    /**
     * Starts the help-doc request only when a network is connected; otherwise no task starts and
     * the listener gets no call from this load.
     */
    private void fetchHelpDocs() {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            HelpDocTask taskHelpDoc= new HelpDocTask(this, 0);
            taskHelpDoc.execute(serverAddress() + "lang/en");

        }
    }

    private void cacheHelpDoc(String json) {
        try {
            writeFile("helpDoc.json", json);
            // The saved version describes the cached file, so it is saved only once the file is.
            this.saveVersion(this.version);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void saveVersion(String version) {
        // Two separate commits: the version is stored first, then the current time in milliseconds
        // that needsUpdate measures against.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                .putString("helpDocVersion", version).commit();
        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                .putLong("helpDocUpdateTime", (System.currentTimeMillis())).commit();
    }

    /**
     * Returns "" when the file is missing or unreadable, and parseHelpItems then yields an empty
     * list.
     */
    private String readCachedHelpDoc() {
        String json = "";
        try {
            json = readFile("helpDoc.json");
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }

        return json;
    }

    /**
     * Lines are concatenated without their line breaks, which suits the single JSON text stored
     * here. The reader is closed even when reading fails.
     */
    public String readFile(String fileName) throws IOException {
        FileInputStream fis = context.openFileInput(fileName);
        InputStreamReader inputStreamReader = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String line = "";
        StringBuilder stringBuilder = new StringBuilder();

        try {
            while( (line = bufferedReader.readLine()) != null ){
                stringBuilder.append(line);
            }
        } finally {
            bufferedReader.close();
        }

        return stringBuilder.toString();
    }

    public void writeFile(String fileName, String content) throws IOException {
        // MODE_PRIVATE replaces any earlier file of the same name, and the text is encoded with
        // the platform's default charset.
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        fos.write(content.getBytes());
        fos.close();
    }

    /**
     * "Exception" is the value HelpDocTask returns when a fetch fails. In that case, and on an
     * empty reply, the cached doc is used.
     */
    final void onVersionResult(String json) {
        if(StringUtils.isBlank(json) ||
                "Exception".equals(json)) {
            String data = readCachedHelpDoc();
            listener.onLoaded(this.parseHelpItems(data));
        }
        else {
            try {
                JSONObject jsonObj = new JSONObject(json);
                // A reply without a "version" key throws JSONException, which is logged and leaves
                // version at its previous value.
                version = (String) jsonObj.get("version");
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }

            if(needsUpdate(version)) {
                fetchHelpDocs();
            }
            else {
                String data = readCachedHelpDoc();
                listener.onLoaded(this.parseHelpItems(data));
            }
        }
    }


    final void onHelpDocResult(String json) {
        // A failed fetch yields an empty list and leaves the cached file and the saved version
        // untouched.
        if("Exception".equals(json)) {
            listener.onLoaded(new ArrayList<KeyValue>());
        }
        else {
            // The version is saved with the cache, so a failed write leaves the old version.
            cacheHelpDoc(json);

            listener.onLoaded(this.parseHelpItems(json));
        }

    }

    /**
     * Expects a JSON array of objects with "question" and "answer" strings, mapped to the KeyValue
     * key and value. On a JSON error the items parsed before it are kept, so an empty string gives
     * an empty list and a malformed entry cuts the list short rather than throwing.
     */
    private List parseHelpItems(String data) {
        List items = new ArrayList();

        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length() ; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                KeyValue item = new KeyValue();
                item.setKey(jsonObj.getString("question"));
                item.setValue(jsonObj.getString("answer"));
                items.add(item);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        return items;
    }

}
