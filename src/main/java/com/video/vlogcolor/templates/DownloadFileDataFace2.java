/*
 * Downloads an archive from urlString into the effects folder as name + ".ip", shows percent
 * progress in a ProgressBar and TextView, then extracts it into the same folder and deletes the
 * archive. finishdownload records success and decides onPostExecute: on success it starts
 * UpdateDownloadCount and calls finishDownloadVideo, otherwise it shows a toast, deletes the
 * effect folder for name and calls cancelDownloadVideo. cancelDow sets flag_cancel, which stops
 * the copy loop at its next read, and cancels the task, after which AsyncTask calls onCancelled
 * rather than onPostExecute.
 */
package com.video.vlogcolor.templates;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadFileDataFace2 extends AsyncTask<Void, String, Void> {
	ProgressBar dialog;
	TextView percentTextView;
	String urlString;
	String name;

	PreviewVideoActivity mContext;
	/**
	 * False until the copy completes uncancelled; unzip and the catch below can set it back to
	 * false.
	 */
	boolean finishdownload;
	boolean flag_cancel = false;

	public DownloadFileDataFace2(PreviewVideoActivity mContext, ProgressBar dialog, TextView percentTextView, String urlString,
                                 String name) {
		this.dialog = dialog;
		this.urlString = urlString;
		this.mContext = mContext;
		this.name=name;
		this.percentTextView=percentTextView;
		AppUtil.createAllFolderIfNotExit();
		finishdownload=false;
	}

	public boolean isFinish(){
		return finishdownload;
	}
	public void cancelDow() {
		finishdownload=false;
		flag_cancel = true;
		cancel(true);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		finishdownload = false;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			// Only spaces are encoded; other characters in the URL pass through unchanged.
			urlString=urlString.replace(" ","%20");
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();

			// Is -1 when the server sends no length, and then no percent is published.
			int lenghtOfFile = conection.getContentLength();
			// openStream opens a second connection; the first is used only for the length.
			InputStream input = new BufferedInputStream(url.openStream(), 32768);
			String path = AppUtil.getPath_source_effect() + "/" + name + ".ip" ;
			
			Util.createDirIfNotExistsFullPaht(AppUtil.getPath_source_effect());
			OutputStream output = new FileOutputStream(path);

			byte data[] = new byte[1024];

			long total = 0;
			int count;

			while ((count = input.read(data)) != -1 && !finishdownload && !flag_cancel) {
				total += count;
				// total is a long, so total * 100 cannot overflow; 512000 of 1024000 bytes
				// publishes "50".
				if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();

			if(!flag_cancel){
				finishdownload = true;
			}
			if (finishdownload) {
				
				// A marker string: onProgressUpdate skips setProgress for it but still shows it as
				// text.
				publishProgress("unzip..99");
				path = AppUtil.getPath_source_effect() + "/" + name + ".ip" ;
				unzip(path, AppUtil.getPath_source_effect());
				Util.deleteDir(new File(path));
			}else{
				// A cancelled copy removes both any extracted folder for name and the partial
				// archive.
				String linkFull=AppUtil.getPath_source_effect(name);
				Util.deleteDir(new File(linkFull));
				Util.deleteDir(new File(path));
				
			}

		} catch (Exception exception) {
			// Any failure, including the IllegalStateException limits in unzip, ends here and
			// sends onPostExecute down the failure branch.
			finishdownload = false;
		}
		return null;
	}
	/**
	 * Extracts every entry of zipname under the effects folder, capping all entries together at
	 * FILESIZE bytes (100 MiB) and the count at TOOMANY. The limit breaches throw
	 * IllegalStateException, which the IOException catches here do not take, so it reaches the
	 * catch in doInBackground.
	 */
	public void unzip(String zipname, String targetPath) {
	    int BUFFER = 512;
	    long FILESIZE = 100 * 1024 * 1024;
	    int TOOMANY = 1024;

	    ZipInputStream zin = null;
	    FileInputStream fin;
	    try {
	        fin = new FileInputStream(zipname);
	        zin = new ZipInputStream(new BufferedInputStream(fin));
	        ZipEntry ze = null;
	        long total = 0;
	        int fileCount = 0;
	        while ((ze = zin.getNextEntry()) != null) {
	            try {
	                byte[] buffer = new byte[BUFFER];
	                // Returns the entry's canonical absolute path, resolved against the working
	                // directory, and that path is then appended to the effects folder path.
	                String filename = validateFilename(ze.getName(), ".");

	                if (ze.isDirectory()) {
	                    System.out.println("Creating directory " + filename);
	                    File fmd = new File(AppUtil.getPath_source_effect() + filename);
	                    fmd.mkdir();
	                    continue;
	                }

	                // Parent folders are created first, since entries may arrive before their
	                // directory entries.
	                if (!new File(AppUtil.getPath_source_effect() + filename).isFile()) {
	                    new File(AppUtil.getPath_source_effect() + filename).getParentFile().mkdirs();
	                }

	                FileOutputStream fout = new FileOutputStream(AppUtil.getPath_source_effect() + filename);
	                
	                BufferedOutputStream bufferOut = new BufferedOutputStream(fout,BUFFER);

	                int count = 0;
	                // Copies 512-byte chunks until the entry ends or the next chunk would pass the
	                // cap; total keeps growing across entries.
	                while ((total + BUFFER <= FILESIZE) && ((count = zin.read(buffer, 0, BUFFER)) != -1)) {
	                   
	                    bufferOut.write(buffer, 0, count);
	                    total += count;
	                }
	                bufferOut.flush();
	                bufferOut.close();
	                zin.closeEntry();

	                fileCount++;
	                // Checked after writing, so the 1025th entry is written before the throw.
	                if (fileCount > TOOMANY) {
	                    throw new IllegalStateException(
	                            "Too many files to unzip.");
	                }
	                // Reaching the cap means the copy loop stopped early, so the archive is
	                // treated as too large rather than cut short.
	                if (total + BUFFER > FILESIZE) {
	                    throw new IllegalStateException(
	                            "File being unzipped is too big.");
	                }
	            } catch (IOException e)
	            {
	                // an entry that failed to extract fails the download
	                finishdownload = false;
	            }
	        }
	    } catch (IOException e)
	    {
	        // unreadable archive: nothing more to extract, and the download fails
	        finishdownload = false;
	    } finally{
	        try {
	            if (zin != null) {
	                zin.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	}
	/**
	 * Throws IllegalStateException when the canonical path of filename is not under the canonical
	 * intendedDir; for example, "../x" resolves above "." and is rejected.
	 */
	private String validateFilename(String filename, String intendedDir)
	        throws java.io.IOException {

	    File f = new File(filename);
	    String canonicalPath = f.getCanonicalPath();
	    File iD = new File(intendedDir);
	    String canonicalID = iD.getCanonicalPath();

	    if (canonicalPath.startsWith(canonicalID)) {
	        return canonicalPath;
	    } else {
	        throw new IllegalStateException("File is outside extraction target directory.");
	    }
	}
	@Override
	protected void onProgressUpdate(String... progress) {
		try {
			// Numbers set the bar; the unzip marker is skipped and any parse error sets the bar to
			// 100.
			if (!progress[0].equals("unzip..99")) {
				dialog.setProgress(Integer.parseInt(progress[0]));
			}
		}catch (NumberFormatException e){
			dialog.setProgress(100);
		}catch (Exception e){
			dialog.setProgress(100);
		}
		// The text shows the raw value, so the marker appears as "unzip..99%".
		percentTextView.setText(progress[0]+"%");
		
		
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			// Reflects the state after extraction, since a failed entry in unzip resets it.
			if(finishdownload){
				// luu lich su download
				new UpdateDownloadCount(name).execute();
				mContext.finishDownloadVideo();
			}else{
				
				Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
				final String linkFull=AppUtil.getPath_source_effect(name);
				Util.deleteDir(new File(linkFull));
				// The same folder is deleted once on the UI thread and again on a background
				// thread.
				new Thread() {
					@Override
					public void run() {
						Util.deleteDir(new File(linkFull));
					}
				}.start();
				
				// The failure path always reaches the activity's cancel handler, unless an earlier
				// call throws and the catch below logs it instead.
				mContext.cancelDownloadVideo();
			}
		} catch (Exception e) {
			Log.e("xx", e.getMessage());
		}

	}
}
