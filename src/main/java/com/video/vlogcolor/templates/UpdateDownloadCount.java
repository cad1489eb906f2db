/*
 * Posts one template name as the form field "name" to the server's update_download_count script on
 * a background thread. The answer is dropped and doInBackground returns null, so a caller learns
 * nothing of success.
 */
package com.video.vlogcolor.templates;

import android.os.AsyncTask;

import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.templates.adapter.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** Tells the server that a template's data was downloaded, for the row's download_count. */
public class UpdateDownloadCount extends AsyncTask<String, String, String> {
	String name;

	public UpdateDownloadCount(String name) {
		this.name = name;
	}

	@Override
	protected String doInBackground(String... params) {
		List<NameValuePair> args = new ArrayList<NameValuePair>();
		args.add(new BasicNameValuePair("name", name));
		// makeHttpRequest returns null on any failure and that result is ignored, so a lost count
		// is not retried.
		new JSONParser().makeHttpRequest(AppConst.URL_SEVER_AD + "/public_html/intro_vlog_color/update_download_count.php",
				"POST", args);
		return null;
	}
}
