/*
 * Fetches items for the current style from a remote endpoint in the background and merges them
 * into the list shown by ListDesignSlideshowActivity. doInBackground posts AppConst.CURRENT_STYLE
 * to the URL from AppUtil.get_filter_art_type(), keeps rows whose type_art equals that style and
 * stores each as a map in adsList. onPostExecute runs on the UI thread. It dismisses the shared
 * loading dialog, shows layoutLost when adsList is empty, and otherwise writes each entry into the
 * first "color" placeholder of listData or appends it, adding "ad" and "my_ad" marker rows.
 * stopLOADATA only affects onPostExecute.
 */
package com.video.vlogcolor.mbit;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.staticclass.DialogLoading;
import com.video.vlogcolor.templates.ListDesignSlideshowActivity;
import com.video.vlogcolor.templates.adapter.InforBorder;
import com.video.vlogcolor.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforFilterType extends AsyncTask<String, String, String> {

    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE_ADS = "table_intro_vlog_color";
    public static final String TAG_PID = "id";
    public static final String TAG_ICON = "icon";
    public static final String TAG_LINK = "link";
    public static final String TAG_LOCK = "lock1";
    public static final String TAG_TYPE = "style";
    public static final String TAG_NAME = "text_name";
    public static final String TAG_DOWNLOAD = "download_count";
    public static final String TAG_TYPE_ART = "type_art";
    /**
     * Written on the worker thread and read in onPostExecute; each map is keyed by the TAG_
     * constants, and type_art is used for filtering but not stored.
     */
    public ArrayList<HashMap<String, String>> adsList;
    // url to get all products list
    private static String url_all_products;
    JSONParser jParser = new JSONParser();
    JSONArray table_ads = null;
    ListDesignSlideshowActivity context;
    ArrayList<InforBorder> listData;
    FrameLayout layoutLost;
    /**
     * When false, rows are still fetched but never merged into listData.
     */
    boolean show;
    /**
     * Set by stopLOADATA and checked only in onPostExecute, so the request itself still runs to
     * completion.
     */
    boolean stopLoad;

    public LoadInforFilterType(ListDesignSlideshowActivity context, ArrayList<InforBorder> listData, FrameLayout layoutLost, boolean show) {
        this.context = context;
        this.layoutLost = layoutLost;
        this.show = show;
        this.listData = listData;
        url_all_products = AppUtil.get_filter_art_type();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
        // Reset before the request so that a null response, success other than 1 or a
        // JSONException leaves it empty, which makes onPostExecute show layoutLost.
        adsList = new ArrayList<>();
        try {
            List<NameValuePair> args = new ArrayList<NameValuePair>();
            args.add(new BasicNameValuePair("style", AppConst.CURRENT_STYLE + ""));
            JSONObject json = jParser.makeHttpRequest(url_all_products,
                    "POST", args);
            if (json == null) {
                // The returned string is ignored by onPostExecute; what matters is that adsList
                // stays empty.
                return "";
            }
            Log.d("All Products: ", json.toString());
            // getInt throws JSONException when the key is missing; the catch below then ends the
            // work with adsList unchanged.
            int success = json.getInt(TAG_SUCCESS);

            if (success == 1) {
                table_ads = json.getJSONArray(TAG_TABLE_ADS);
                for (int i = 0; i < table_ads.length(); i++) {
                    JSONObject c = table_ads.getJSONObject(i);
                    // Any missing key makes getString throw, which ends the loop but keeps the
                    // rows already added.
                    String id = c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    String link = c.getString(TAG_LINK);
                    String lock = c.getString(TAG_LOCK);
                    String style = c.getString(TAG_TYPE);
                    String name = c.getString(TAG_NAME);
                    String download = c.getString(TAG_DOWNLOAD);
                    String typeArt = c.getString(TAG_TYPE_ART);
                    AppUtil.createAllFolderIfNotExit();

                    // Filters by style, for example CURRENT_STYLE "3" keeps only rows whose
                    // type_art is "3".
                    if (AppConst.CURRENT_STYLE.equals(typeArt)) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(TAG_PID, id);
                        map.put(TAG_ICON, icon);
                        map.put(TAG_LINK, link);
                        map.put(TAG_LOCK, lock);
                        map.put(TAG_NAME, name);
                        map.put(TAG_DOWNLOAD, download);
                        map.put(TAG_TYPE, style);
                        adsList.add(map);
                    }
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    public void stopLOADATA(){
        stopLoad=true;
    }

    protected void onPostExecute(final String result) {
        try {
            DialogLoading.dimissedDialog();

            // Checked before show and stopLoad, so layoutLost becomes visible even for a task that
            // was told not to show results.
            if (adsList.size()==0){
                layoutLost.setVisibility(View.VISIBLE);
                return;
            }
            if (!show||stopLoad) {
                return;
            }
            layoutLost.setVisibility(View.INVISIBLE);

            for (int i = 0; i < adsList.size(); i++) {


                String intro = adsList.get(i).get(TAG_LINK);
                String link_thumbnail = adsList.get(i).get(TAG_ICON);
                String lock = adsList.get(i).get(TAG_LOCK);
                String name = adsList.get(i).get(TAG_NAME);
                String download = adsList.get(i).get(TAG_DOWNLOAD);
                String style = adsList.get(i).get(TAG_TYPE);

                // fill the first "color" placeholder slot, otherwise append
                boolean flagCheck = false;
                // Scans from the top for the first row whose source_link is "color" and replaces
                // it in place.
                for (int j = 0; j < listData.size(); j++) {
                    if (listData.get(j).source_link.equals("color")) {
                        InforBorder row = new InforBorder(intro, link_thumbnail, lock, "", style, name, download, "", "", "", "");
                        listData.set(j,row);
                        // For slots that are multiples of 7 from 7 on, an "ad" row is inserted at
                        // j, so for j = 14 the filled row moves to 15.
                        if (j % 7 == 0&&j>6) {
                            listData.add(j, new InforBorder("ad", "ad"));
                        }
                        context.refreshList();
                        // A "my_ad" row goes on top when the very first slot was filled, pushing
                        // that row to index 1; the refresh after the loop shows it.
                        if (j == 0) {
                            listData.add(0, new InforBorder("my_ad", "my_ad"));
                        }
                        flagCheck = true;
                        break;
                    }
                }
                // No placeholder was left, so the entry is appended at the end.
                if (flagCheck == false) {
                    InforBorder row = new InforBorder(intro, link_thumbnail, lock, "", style, name, download, "", "", "", "");
                    listData.add(row);
                    // i = 0 fails the i >= 6 test, so the first "ad" follows the entries at i = 9,
                    // 18 and so on.
                    if (i % 9 == 0&&i>=6) {
                        listData.add(new InforBorder("ad", "ad"));
                    }
                    // The index counts from the start of listData, not from the appended rows; for
                    // i = 0 the "my_ad" row goes to the very top.
                    if (i % 12 == 0) {
                        listData.add(i, new InforBorder("my_ad", "my_ad"));
                    }
                }
                context.refreshList();
            }

            // Any exception in this method is swallowed by the catch below, leaving listData
            // partly merged.
            context.refreshList();

        } catch (Exception e) {

        }
    }
}
