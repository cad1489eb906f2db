/*
 * Fetches a list of downloadable template entries from a server on a background thread and, when
 * asked, merges them into the caller's list of InforBorder items. doInBackground posts the current
 * style, parses the JSON reply and stores one string map per entry in adsList. onPostExecute runs
 * on the UI thread, closes the loading dialog and turns each map into an InforBorder. It fills
 * "color" placeholders first, appends the rest and inserts "ad" items at set positions. The
 * caller's listData is changed in place, so its owner must refresh any view bound to it.
 */
package com.video.vlogcolor.templates;

import android.os.AsyncTask;
import android.util.Log;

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

public class LoadInforFaceAni2 extends AsyncTask<String, String, String> {

	PreviewVideoActivity context;
	ArrayList<InforBorder> listData;
	
	  /**
	   * When false, the fetched entries are parsed but never copied into listData.
	   */
	  boolean show =false;
	 // JSON Node names
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE_ADS= "table_intro_vlog_color";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_LINK = "link";
	public static final String TAG_YOUTUBE = "youtube";
	public static final String TAG_LOCK = "lock";
	public static final String TAG_NAME = "text_name";
	public static final String TAG_DOWNLOAD = "download_count";
	public static final String TAG_SIZE = "size_mb";
	public static final String TAG_LIKE = "like_photo";
	public static final String TAG_MUSIC = "music";
	/**
	 * Used both as the request parameter name and as a field read from each returned entry.
	 */
	public static final String TAG_TYPE = "style";
	public static final String TAG_NEW_HOT = "new_or_hot";
    
    /**
     * Written only by doInBackground and read in onPostExecute; AsyncTask runs onPostExecute after
     * doInBackground returns, so the list is complete when read.
     */
    public ArrayList<HashMap<String, String>> adsList;
 
    // products JSONArray
     JSONArray table_ads = null;
     
 
	/**
	 * Static, so each new instance overwrites the URL that all instances share; the constructor
	 * sets it before execute can reach doInBackground.
	 */
	private static String url_all_products ;

	JSONParser jParser = new JSONParser();


	public LoadInforFaceAni2(PreviewVideoActivity context, ArrayList<InforBorder> listData,
			boolean show) {
		this.context = context;
		this.show = show;
		this.listData = listData;
		url_all_products = AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {
		adsList = new ArrayList<HashMap<String, String>>();
		
		try {
			// Building Parameters
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			String style = AppConst.CURRENT_STYLE + "";
			param.add(new BasicNameValuePair(TAG_TYPE, style));
			
			JSONObject json = jParser.makeHttpRequest(url_all_products, "POST", param);
			// With no reply, adsList stays empty and onPostExecute only dismisses the dialog.
			if(json==null) return "";
			// print json data to log
			Log.d("All Products: ", json.toString());

			// json success tag
			int success = json.getInt(TAG_SUCCESS);
			// Any other value of the success flag leaves adsList empty.
			if (success == 1) {
				// products found
				// Getting array of items
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
                
				
				
				// looping through All Products
				for (int i = 0; i < table_ads.length(); i++) {
					// getString throws JSONException when a field is missing, which ends the loop;
					// entries parsed before that one stay in adsList.
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString(TAG_PID);
					final String icon = c.getString(TAG_ICON);
					final String link = c.getString(TAG_LINK);
					final String lock = c.getString(TAG_LOCK);
					final String youtube = c.getString(TAG_YOUTUBE);
					final String type = c.getString(TAG_TYPE);
					final String text_name = c.getString(TAG_NAME);
					final String download_count = c.getString(TAG_DOWNLOAD);
					final String size_mb = c.getString(TAG_SIZE);
					final String like_photo = c.getString(TAG_LIKE);
					final String music = c.getString(TAG_MUSIC);
					final String new_or_hot = c.getString(TAG_NEW_HOT);
					
					// Runs once per entry on the background thread, before the entry is stored.
					AppUtil.createAllFolderIfNotExit();// create folder download if not exit
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					map.put(TAG_PID, id);
					map.put(TAG_ICON, icon);
					map.put(TAG_LINK, link);
					map.put(TAG_LOCK, lock);
					map.put(TAG_YOUTUBE, youtube);
					
					map.put(TAG_NAME, text_name);
					map.put(TAG_DOWNLOAD, download_count);
					map.put(TAG_SIZE, size_mb);
					map.put(TAG_LIKE, like_photo);
					map.put(TAG_MUSIC, music);
					
					map.put(TAG_TYPE, type);
					map.put(TAG_NEW_HOT, new_or_hot);
					

					// adding HashList to ArrayList
					adsList.add(map);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// onPostExecute does not use the returned value; the results reach it through adsList.
		return null;

	}

	protected void onPostExecute(String result) {
		// Any exception here is swallowed, so listData may be left with only some entries merged.
		try {
		
			// Dimissed Loading
			DialogLoading.dimissedDialog();
			// Covers a missing reply, a non-success reply and an empty array alike.
			if (adsList.size()== 0)
				return;
			
			if (show) {
				for (int i = 0; i < adsList.size(); i++) {
					final String link = adsList.get(i).get(TAG_LINK);
					final String icon = adsList.get(i).get(TAG_ICON);
					final String lock = adsList.get(i).get(TAG_LOCK);
					final String youtube = adsList.get(i).get(TAG_YOUTUBE);
					final String text_name = adsList.get(i).get(TAG_NAME);
					final String download = adsList.get(i).get(TAG_DOWNLOAD);
					final String size = adsList.get(i).get(TAG_SIZE);
					final String like = adsList.get(i).get(TAG_LIKE);
					final String music = adsList.get(i).get(TAG_MUSIC);
					final String type = adsList.get(i).get(TAG_TYPE);
					final String new_or_hot = adsList.get(i).get(TAG_NEW_HOT);
					
					boolean found = false;
					// replace the first "color" placeholder, if any
					for (int j = 0; j < listData.size(); j++) {
						final String temp = listData.get(j).source_link;

						// Only the first remaining placeholder is replaced for each entry, so
						// entries fill placeholders in list order.
						if (temp.equals("color")) {
							found = true;
							InforBorder object = new InforBorder(link, icon, lock, youtube,type,
									 text_name, download, size,like,music,new_or_hot);
							listData.set(j, object);
							
							// The ad is inserted at j, which pushes the new item to j+1. For
							// example, a placeholder at index 2 or 10 gains an ad before it, while
							// one at 5 does not, because 5 is not above 5.
							if (j == 2 || (j % 5 == 0 && j > 5)) {
								listData.add(j, new InforBorder("ad", "ad"));
							}
							
							
							break;
						}
					}
					if (found == false) {
						final InforBorder object = new InforBorder(link, icon, lock, youtube,type,
								text_name,download,size,like,music,new_or_hot);
						listData.add(object);
						
						// Checked after appending. A size of 2, or of 14, 21 and so on, gets an ad
						// at the end, while 7 does not, since it is not above 8.
						if (listData.size() == 2 || (listData.size() % 7 == 0
								&& listData.size() > 8)) {
							listData.add(new InforBorder("ad", "ad"));
						}
					}

				}

			}
			
		
			
		} catch (Exception e) {
			
		}
	}
}
