/*
 * Fetches a list of template entries from the server with a POST that carries the current style,
 * and turns each JSON object into a string map in adsList. doInBackground only fills adsList.
 * onPostExecute, on the UI thread, dismisses the loading dialog and shows layoutLost when nothing
 * arrived. Otherwise it fills placeholder items or appends new ones, mixing in ad markers, then
 * calls ListDesignSlideshowActivity.refreshList. The show flag and stopLOADATA both suppress the
 * merge, but not the fetch.
 */
package com.video.vlogcolor.templates;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.staticclass.DialogLoading;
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

/**
 * The string arguments are unused, and onPostExecute does not read the result string.
 */
public class LoadInforFaceAni extends AsyncTask<String, String, String> {

    /**
     * These keys both read each JSON object and store its values in the per-entry maps; TAG_TYPE
     * also names the POST parameter.
     */
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE_ADS = "table_intro_vlog_color";
    public static final String TAG_TYPE = "style";
    public static final String TAG_PID = "id";
    public static final String TAG_NAME = "text_name";
    public static final String TAG_ICON = "icon";
    public static final String TAG_LINK = "link";
    public static final String TAG_NEW_HOT = "new_or_hot";
    public static final String TAG_LOCK = "lock1";
    public static final String TAG_YOUTUBE = "youtube";
    public static final String TAG_SIZE = "size_mb";
    public static final String TAG_DOWNLOAD = "download_count";
    public static final String TAG_LIKE = "like_photo";
    public static final String TAG_MUSIC = "music";
    JSONParser jParser = new JSONParser();
    // json JSONArray
    JSONArray table_ads = null;
    ListDesignSlideshowActivity context;
    FrameLayout layoutLost;
    boolean show;
    boolean stopLoad;
    /**
     * Static, so each new task rewrites it for all instances from
     * AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP().
     */
    private static String url_all_products;

    public LoadInforFaceAni(ListDesignSlideshowActivity context,
                            ArrayList<InforBorder> listData, FrameLayout layoutLost, boolean show) {
        this.context = context;
        this.layoutLost = layoutLost;
        this.show = show;
        url_all_products = AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP();

        // The caller's list is held by reference, and onPostExecute edits it directly.
        this.listData = listData;
    }

    ArrayList<InforBorder> listData;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Loads the template list from the server
     */
    protected String doInBackground(String... args) {

        // A fresh list is made on each run. It stays empty when the response is null or success is
        // not 1, and onPostExecute then shows layoutLost.
        adsList = new ArrayList<HashMap<String, String>>();
        try {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("style", AppConst.CURRENT_STYLE + ""));
            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(url_all_products, "POST",
                    params);
            if (json == null) {
                return "";
            } else {
                // Check your log cat for JSON reponse
                Log.d("All Products: ", json.toString());

                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);

                if (success == 1) {
                    // products found
                    // Getting Array of Products
                    table_ads = json.getJSONArray(TAG_TABLE_ADS);

                    // looping through All Products
                    for (int i = 0; i < table_ads.length(); i++) {
                        JSONObject c = table_ads.getJSONObject(i);

                        // Storing each json item in variable
                        String id = c.getString(TAG_PID);
                        String icon = c.getString(TAG_ICON);
                        String link = c.getString(TAG_LINK);
                        String lock = c.getString(TAG_LOCK);
                        String youtube = c.getString(TAG_YOUTUBE);
                        String type = c.getString(TAG_TYPE);
                        String tv_name = c.getString(TAG_NAME);
                        String download = c.getString(TAG_DOWNLOAD);
                        String size = c.getString(TAG_SIZE);
                        String like = c.getString(TAG_LIKE);
                        String music = c.getString(TAG_MUSIC);
                        String new_or_hot = c.getString(TAG_NEW_HOT);


                        AppUtil.createAllFolderIfNotExit();

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();

                        // adding each child node to HashMap key => value
                        map.put(TAG_PID, id);
                        map.put(TAG_ICON, icon);
                        map.put(TAG_LINK, link);
                        map.put(TAG_LOCK, lock);
                        map.put(TAG_YOUTUBE, youtube);
                        map.put(TAG_NAME, tv_name);
                        map.put(TAG_DOWNLOAD, download);
                        map.put(TAG_SIZE, size);
                        map.put(TAG_LIKE, like);
                        map.put(TAG_MUSIC, music);
                        map.put(TAG_TYPE, type);
                        map.put(TAG_NEW_HOT, new_or_hot);

                        // adding HashList to ArrayList
                        adsList.add(map);

                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null here and "" when no JSON came back; neither value is used.
        return null;
    }

    /**
     * Only onPostExecute reads this flag, so a stopped task still fetches but changes nothing.
     */
    public void stopLOADATA() {
        stopLoad = true;
    }

    public ArrayList<HashMap<String, String>> adsList;

    /**
     * After completing background task
     */
    protected void onPostExecute(String file_url) {
        // dismiss the dialog after getting all products
        try {
            // The dialog is dismissed first, so it closes on every path, including an empty
            // result.
            DialogLoading.dimissedDialog();

            // The empty-list check comes before show and stopLoad, so layoutLost appears even for
            // a hidden or stopped task.
            if (adsList.size() == 0) {
                layoutLost.setVisibility(View.VISIBLE);
                return;
            }
            if (!show) {
                return;
            }
            if (stopLoad)
                return;
            layoutLost.setVisibility(View.INVISIBLE);

            // Any exception in this loop, such as a null source_link, is swallowed by the catch
            // below, leaving listData as far as it got and skipping the final refreshList.
            for (int j = 0; j < adsList.size(); j++) {

                String bborder_image_link = adsList.get(j).get(LoadInforFaceAni.TAG_LINK);
                String bborder_icon = adsList.get(j).get(LoadInforFaceAni.TAG_ICON);
                String bborder_lock = adsList.get(j).get(LoadInforFaceAni.TAG_LOCK);
                String bborder_source = adsList.get(j).get(LoadInforFaceAni.TAG_YOUTUBE);
                String tv_name = adsList.get(j).get(LoadInforFaceAni.TAG_NAME);
                String tv_view = adsList.get(j).get(LoadInforFaceAni.TAG_DOWNLOAD);
                String tv_size = adsList.get(j).get(LoadInforFaceAni.TAG_SIZE);
                String tv_hit = adsList.get(j).get(LoadInforFaceAni.TAG_LIKE);
                String music = adsList.get(j).get(LoadInforFaceAni.TAG_MUSIC);
                String type = adsList.get(j).get(LoadInforFaceAni.TAG_TYPE);
                String new_or_hot = adsList.get(j).get(LoadInforFaceAni.TAG_NEW_HOT);

                boolean end = false;
                // Each entry fills the first item whose source_link is "color"; only when none is
                // left is the entry appended at the end.
                for (int i = 0; i < listData.size(); i++) {
                    if (listData.get(i).source_link.equals("color")) {
                        InforBorder inforBorder = new InforBorder(
                                bborder_image_link, bborder_icon,
                                bborder_lock, bborder_source, type, tv_name,
                                tv_view, tv_size, tv_hit, music, new_or_hot);

                        listData.set(i, inforBorder);
                        end = true;

                        // For a placeholder at i = 7, 14, 21 and so on, an "ad" marker is inserted
                        // at i, pushing the new entry to i + 1; at i = 0 a "my_ad" marker takes
                        // index 0 instead.
                        if (i % 7 == 0 && i > 6) {
                            listData.add(i, new InforBorder("ad", "ad"));
                        }

                        if (i == 0)
                            listData.add(0, new InforBorder("my_ad", "my_ad"));


                        // The list is refreshed after every filled placeholder and once more after
                        // the loop.
                        context.refreshList();
                        break;

                    }

                }
                if (end == false) {
                    InforBorder inforBorder = new InforBorder(
                            bborder_image_link, bborder_icon,
                            bborder_lock, bborder_source, type, tv_name,
                            tv_view, tv_size, tv_hit, music, new_or_hot);

                    listData.add(inforBorder);
                    // Checked after the append: when the list reaches 11, 22 or 33 items, an "ad"
                    // marker follows; the size test of 6 always holds then.
                    if (listData.size() % 11 == 0 && listData.size() >= 6)
                        listData.add(new InforBorder("ad", "ad"));

                    // For j = 0, 12, 24 and so on, a "my_ad" marker goes at index j of the whole
                    // list; with an empty list, entry 0 becomes [my_ad, entry0].
                    if (j % 12 == 0) {

                        listData.add(j, new InforBorder("my_ad", "my_ad"));
                    }

                }


            }
            context.refreshList();


        } catch (Exception ex) {

        }
    }
}
