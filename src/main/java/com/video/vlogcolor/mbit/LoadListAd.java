/*
 * Downloads a list of advertised apps with a GET request and adds each as a DATA_AD_SERVER to the
 * shared AppConst.LIST_AD_DATA, skipping the entry whose package equals the running app's own. All
 * work happens in doInBackground; onPostExecute is empty, so callers see results only through that
 * shared list. A response whose success is not 1 shows a "Load Error" toast.
 */
package com.video.vlogcolor.mbit;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.video.vlogcolor.adapter.LazyAdapter;
import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.templates.DATA_AD_SERVER;
import com.video.vlogcolor.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadListAd extends AsyncTask<String, String, String> {
    public static final String tag_link = "package";
    /**
     * Static and reset on each run, but nothing here adds to it.
     */
    public static ArrayList<HashMap<String, String>> adsList;
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE_ADS = "table_ad_new";
    public static final String TAG_PID = "id";
    public static final String TAG_ICON = "icon";

    LazyAdapter adapter;
    // url to get all products list
    private static String url_all_products;


    // JSON parser class
    JSONParser jParser = new JSONParser();
    JSONArray table_ads = null;
    Activity context;
    GridView lv;
    boolean show = false;
    FrameLayout layoutLoad;

    public LoadListAd(Activity context) {

        this.context = context;
        // Built from the shared server base; the field is static, so the last constructor call
        // wins.
        url_all_products = AppConst.URL_SEVER_AD + "/public_html/android_ads/get_ad_new.php";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
        adsList = new ArrayList<>();
        try {
            ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
            JSONObject json = jParser.makeHttpRequest(url_all_products,
                    "GET", args);
            if (json == null) {
                return "";
            }
            Log.d("All Products: ", json.toString());
            int success = json.getInt(TAG_SUCCESS);

            if (success == 1) {
                table_ads = json.getJSONArray(TAG_TABLE_ADS);
                for (int i = 0; i < table_ads.length(); i++) {
                    JSONObject c = table_ads.getJSONObject(i);
                    // The value is discarded, yet getString still throws when "id" is missing,
                    // which ends the loop.
                    c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    String pakage = c.getString(tag_link);
                    // skip ads for this app itself
                    if (!pakage.equals(context.getPackageName())) {
                        // Entries are appended, and nothing here clears the list, so a second run
                        // adds them again.
                        AppConst.LIST_AD_DATA.add(new DATA_AD_SERVER(icon, pakage));
                    }
                }


            } else {
                // Toasts must be created on the UI thread, while doInBackground runs on a worker
                // thread.
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            // Rows added before a failure stay in LIST_AD_DATA; other exceptions are dropped by
            // the next catch.
            e.printStackTrace();
        } catch (Exception e) {
        }
        return null;
    }

    protected void onPostExecute(final String s) {

    }
}
