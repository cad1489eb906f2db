/*
 * Fetches the logo list from the server in the background and merges it into the activity's
 * working list on the main thread. doInBackground POSTs the current style, and when the JSON reply
 * has success 1 it turns each row of table_logo into a map of id, link and lock_ads. onPostExecute
 * shows the lost-connection banner when no rows arrived; otherwise, if show is set, it places each
 * row into listData, adds an "ad" entry at every seventh slot, and asks the activity to refresh
 * after each row.
 */
package com.video.vlogcolor.templates.logopackage;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.staticclass.DialogLoading;
import com.video.vlogcolor.templates.adapter.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforLogoData extends AsyncTask<String, String, String> {
    JSONParser jParser = new JSONParser();
    /**
     * Static, so each new task overwrites it with the current logo table URL.
     */
    private static String url_all_products;
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE_ADS = "table_logo";
     public static final String TAG_PID ="id";
    public static final String TAG_LINK ="link";
    public static final String TAG_LOCK ="lock_ads";

    ArrayList<InforLogo> listData;

    JSONArray table_ads = null;
    public ArrayList<HashMap<String, String>> adsList;



    ListLogoActivity context ;

    FrameLayout layoutLost;

    boolean show ;

    public LoadInforLogoData(ListLogoActivity context, ArrayList<InforLogo> listData, FrameLayout layoutLost,boolean show){
        this.context = context;
        this.layoutLost = layoutLost;
        this.show = show;
        this.listData = listData;

          url_all_products  = AppUtil.getURL_SEVER_Excue_Data_Logo_Table();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        adsList = new ArrayList<HashMap<String, String>>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("style",AppConst.CURRENT_STYLE + ""));
            JSONObject json = jParser.makeHttpRequest(url_all_products, "POST", params);
            // A null reply returns early with adsList still empty, which onPostExecute treats as a
            // lost connection.
            if(json == null) return "";
            Log.d("All Products: ", json.toString());
            int success = json.getInt(TAG_SUCCESS);
            if (success == 1) {
                table_ads = json.getJSONArray(TAG_TABLE_ADS);
                for (int i = 0; i < table_ads.length(); i++) {
                    JSONObject c = table_ads.getJSONObject(i);
                    // Storing each json item in variable

                    String id = c.getString(TAG_PID);
                    String link = c.getString(TAG_LINK);
                    String lock_ads = c.getString(TAG_LOCK);
                       AppUtil.createAllFolderIfNotExit();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(TAG_PID, id);
                       map.put(TAG_LINK, link);
                        map.put(TAG_LOCK, lock_ads);
                        adsList.add(map);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String file_url) {
        try {
            DialogLoading.dimissedDialog();
            // An empty list covers the failure paths here: no reply, a success other than 1, a
            // JSON error before the first row, or an empty table.
            if (adsList.size() == 0) {
                layoutLost.setVisibility(View.VISIBLE);
                return;
            }

            if (show) {
                layoutLost.setVisibility(View.INVISIBLE);
                for (int i = 0; i < adsList.size(); i++) {
                    boolean flagReplace = false;
                    String link = adsList.get(i).get(TAG_LINK);
                    String lock = adsList.get(i).get(TAG_LOCK);
                    for (int j = 0; j < listData.size(); j++) {
                        // A placeholder entry with link "color" is overwritten in place by the
                        // first row that reaches it; when that slot is 7, 14, 21 and so on, an
                        // "ad" entry is inserted there and the logo moves one place down.
                        if (listData.get(j).link.equals("color")) {
                            InforLogo dataLogo = new InforLogo(link,lock);
                            listData.set(j, dataLogo);
                            if (j % 7 == 0 && j > 6) {
                                InforLogo dataSpecial = new InforLogo("ad","ad");
                                listData.add(j, dataSpecial);
                            }
                            flagReplace = true;
                            context.refreshList();
                            break;
                        }
                    }
                    if (!flagReplace) {
                        InforLogo dataLogo2 = new InforLogo(link,lock);
                        listData.add(dataLogo2);
                        // Appending to an empty list puts ads at indices 7, 14, 21 and so on:
                        // seven logos fill 0 to 6 and the ad lands at 7, then six logos follow
                        // before each later ad.
                        if (listData.size() % 7 == 0 && listData.size() >= 6) {
                            InforLogo dataSpecial2 = new InforLogo("ad","ad");
                            listData.add(dataSpecial2);
                        }
                    }
                    context.refreshList();
                }

                context.refreshList();
            }
        }catch (Exception e){

        }
    }
}
