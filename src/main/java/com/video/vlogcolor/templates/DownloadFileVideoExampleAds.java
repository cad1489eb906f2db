/*
 * Downloads a named example video from a URL straight to its final file and shows percent progress
 * on a CircleProgressBar. On success it passes the name to
 * PreviewVideoActivityAds.do_load_video_ex_sucess. The finishdownload flag, set true only after a
 * copy that cancelDow did not stop, decides which branch onPostExecute takes. On failure it shows
 * a toast and deletes the per-name source-effect folder; the video file itself is not deleted
 * there.
 */
package com.video.vlogcolor.templates;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.CircleProgressBar;
import com.video.vlogcolor.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Same download flow as the non-ads task but for PreviewVideoActivityAds: the bytes go to the
 * example video file, AppUtil.getPath_source_effect_video_example(name), nothing is unpacked, and
 * no cleanup runs on cancel.
 */
public class DownloadFileVideoExampleAds extends AsyncTask<Void, String, Void> {

	PreviewVideoActivityAds mContext;
	String urlString;
	CircleProgressBar dialog;
	String name;
	boolean finishdownload;
	boolean flag_cancel = false;

	public DownloadFileVideoExampleAds(PreviewVideoActivityAds context, CircleProgressBar dialog, String urlString,
			String name) {

		this.dialog = dialog;
		this.urlString = urlString;
		mContext = context;
		this.name = name;
		AppUtil.createAllFolderIfNotExit();
		finishdownload = false;
		dialog.setText("0");
	}

	public boolean isFinish() {
		return finishdownload;
	}

	/**
	 * After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a cancelled
	 * download leaves its partial file in place.
	 */
	public void cancelDow() {
		finishdownload = false;
		flag_cancel = true;
		this.cancel(true);

	}

	protected void onPreExecute() {
		super.onPreExecute();
		finishdownload = false;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			// The content length comes from this connection, while the bytes come from a second
			// one opened by url.openStream().
			URLConnection conection = url.openConnection();
			conection.connect();
			// getting file length
			int lenghtOfFile = conection.getContentLength();
			// input stream to read file - with 32k buffer
			InputStream input = new BufferedInputStream(url.openStream(), 32768);

			// Output stream to write file
			String linkFull = AppUtil.getPath_source_effect_video_example(name);

			// The file is opened in overwrite mode, so a new run replaces any earlier partial
			// download.
			OutputStream output = new FileOutputStream(linkFull);

			byte data[] = new byte[1024 * 1024];

			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				if (finishdownload)
					break;
				if (flag_cancel)
					break;
				total += count;

				// Without a content length from the server no percent is shown.
				if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				// writing data to file
				output.write(data, 0, count);
			}

			output.flush();
			// closing streams
			output.close();
			input.close();
			if (!flag_cancel)
				finishdownload = true;
			if (!finishdownload) {
				
				return null;
			}
			// onProgressUpdate ignores this marker, so the bar keeps the last percent.
			publishProgress("unzip..99");
			
			return null;
		} catch (Exception e) {
			// Any failure leaves finishdownload false, which sends onPostExecute to the toast and
			// the folder deletion.
			finishdownload = false;

		}
		return null;
	}

	

	@Override
	protected void onProgressUpdate(String... values) {

		try {
			if (values[0].equals("unzip..99")) {

				
			} else {
				String vl = values[0] + "";

				// Percent strings have at most three characters, so they are shown whole.
				if (vl.length() > 5) {
					String subStr = vl.substring(0, 4);
					dialog.setText(subStr);
				} else
					dialog.setText(vl);
				dialog.setProgress(Integer.parseInt(values[0]));
			}

		} catch (NumberFormatException n) {
			// A non-numeric value sets the bar to 100.
			dialog.setProgress(100);

		} catch (Exception n) {
			dialog.setProgress(100);

		}
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			if (finishdownload) {
				if (dialog != null)
					dialog.setVisibility(View.INVISIBLE);
				mContext.do_load_video_ex_sucess(name);
			} else {
				Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
				final String linkFull = AppUtil.getPath_source_effect(name);
				Util.deleteDir(new File(linkFull));
				new Thread() {
					public void run() {
						Util.deleteDir(new File(linkFull));
					}

				}.start();

				if (dialog != null)
					dialog.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			Log.e("xx", e.getMessage());
		}

	}

	
}
