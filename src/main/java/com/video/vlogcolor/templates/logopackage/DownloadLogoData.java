/*
 * Fetches one logo file in the background for ListLogoActivity, copying it in 1 KB chunks while
 * publishing whole percents to the given progress bar and text. The caller may stop it with
 * cancelDow, and isFinish reports whether the file reached its final name.
 */
package com.video.vlogcolor.templates.logopackage;

import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one logo's file into AppUtil.getPath_LOGO_DATA_SDCARD(), showing the percent done. It is
 * written to name + ".ip" and takes its name only when whole, so a cancelled or failed download
 * leaves no file. Then finishDownloadLogo(name), or cancelDownloadLogo when it failed.
 */
public class DownloadLogoData extends AsyncTask<Void, String, Void> {
	ProgressBar dialog;
	TextView percentTextView;
	String urlString;
	String name;

	ListLogoActivity mContext;
	boolean finishdownload;
	boolean flag_cancel = false;

	public DownloadLogoData(ListLogoActivity mContext, ProgressBar dialog, TextView percentTextView, String urlString, String name) {
		this.dialog = dialog;
		this.urlString = urlString;
		this.mContext = mContext;
		this.name = name;
		this.percentTextView = percentTextView;
		AppUtil.createAllFolderIfNotExit();
		finishdownload = false;
	}

	public boolean isFinish() {
		return finishdownload;
	}

	/**
	 * flag_cancel ends the copy loop at its next chunk and blocks the rename; after cancel(true)
	 * AsyncTask runs onCancelled instead of onPostExecute, so neither callback on the activity is
	 * made.
	 */
	public void cancelDow() {
		finishdownload = false;
		flag_cancel = true;
		cancel(true);
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		String path = AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + name + ".ip";
		try {
			// Spaces in the URL are escaped as %20 before it is opened.
			URLConnection conection = new URL(urlString.replace(" ", "%20")).openConnection();
			conection.connect();
			int lenghtOfFile = conection.getContentLength();
			InputStream input = new BufferedInputStream(conection.getInputStream(), 32768);
			Util.createDirIfNotExistsFullPaht(AppUtil.getPath_LOGO_DATA_SDCARD());
			OutputStream output = new FileOutputStream(path);

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1 && !flag_cancel) {
				total += count;
				// The product is computed as a long before dividing, e.g. 512000 of 1024000 bytes
				// gives 50; with no known content length nothing is published.
				if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();

			// finishdownload becomes true only when the copy ran to its end uncancelled and the
			// rename succeeded.
			if (!flag_cancel && new File(path).renameTo(new File(AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + name))) {
				finishdownload = true;
			}
		} catch (Exception exception) {
			finishdownload = false;
		}
		if (!finishdownload) {
			Util.deleteDir(new File(path));
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		try {
			dialog.setProgress(Integer.parseInt(progress[0]));
		} catch (Exception e) {
			dialog.setProgress(100);
		}
		percentTextView.setText(progress[0] + "%");
	}

	@Override
	protected void onPostExecute(Void result) {
		if (finishdownload) {
			mContext.finishDownloadLogo(name);
		} else {
			Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
			mContext.cancelDownloadLogo();
		}
	}
}
