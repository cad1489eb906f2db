/*
 * Downloads an archive for a named video example from a URL into the source-effect folder, shows
 * percent progress on a CircleProgressBar, then unpacks the archive there and deletes it. The
 * worker and UI threads share two fields, finishdownload and flag_cancel. doInBackground sets
 * finishdownload true only after a full copy that cancelDow did not stop. onPostExecute reads that
 * flag to either pass the name to PreviewVideoActivity.do_load_video_ex_sucess or show a toast and
 * delete the example's folders. Unpacking caps extraction at 1024 files and about 100 MB in total,
 * and rejects entry names whose canonical path leaves the working directory.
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

/**
 * Takes no parameters and returns no result; progress values are strings, either a percent such as
 * "42" or the marker "unzip..99".
 */
public class DownloadFileVideoExample extends AsyncTask<Void, String, Void> {

    PreviewVideoActivity mContext;
    String urlString;
    CircleProgressBar dialog;
    String name;
    /**
     * True only once the whole response has been written without a cancel; isFinish and
     * onPostExecute read it to decide success.
     */
    boolean finishdownload;
    /**
     * Set by cancelDow and polled once per read in doInBackground; it also decides whether a
     * finished copy counts as success.
     */
    boolean flag_cancel = false;

    /**
     * The dialog is dereferenced here, so it must not be null, although the later callbacks check
     * it.
     */
    public DownloadFileVideoExample(PreviewVideoActivity context, CircleProgressBar dialog, String urlString,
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
     * The flag is set before the interrupt, so a loop that reaches its next read breaks and the
     * cancel branch in doInBackground deletes the partial files; after cancel, AsyncTask calls
     * onCancelled rather than onPostExecute.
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
            // Only spaces are escaped; every other character goes to URL as given.
            urlString = urlString.replace(" ", "%20");
            URL url = new URL(urlString);
            // This connection supplies only the content length; the bytes are read through a
            // second connection opened by url.openStream().
            URLConnection conection = url.openConnection();
            conection.connect();
            // getting file length
            int lenghtOfFile = conection.getContentLength();
            // input stream to read file - with 32k buffer
            InputStream input = new BufferedInputStream(url.openStream(), 32768);
            // The folder is created before the output file is opened, because FileOutputStream
            // does not create missing parent directories.
            Util.createDirIfNotExistsFullPaht(AppUtil.getPath_source_effect());
            // Output stream to write file
            String linkFull = AppUtil.getPath_source_effect() + "/" + name + ".ip";

            OutputStream output = new FileOutputStream(linkFull);

            // Each read fills at most 1 MB of this buffer, and progress is published once per
            // read.
            byte data[] = new byte[1024 * 1024];

            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                if (finishdownload)
                    break;
                if (flag_cancel)
                    break;
                total += count;

                // Percent is total*100/length in long arithmetic, e.g. 3,000,000 of 12,000,000
                // bytes gives "25"; without a length from the server no percent is shown.
                if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                // writing data to file
                output.write(data, 0, count);
            }

            output.flush();
            // closing streams
            output.close();
            input.close();
            // A completed copy counts as success unless cancelDow ran; when cancelled, the example
            // folder and the partial archive are deleted and the task returns without unpacking.
            if (!flag_cancel)
                finishdownload = true;
            if (!finishdownload) {
                String link_video = AppUtil.getPath_source_effect_video_example(name);
                String linkZip = AppUtil.getPath_source_effect() + "/" + name + ".ip";
                Util.deleteDir(new File(link_video));
                Util.deleteDir(new File(linkZip));
                File file = new File(linkFull);
                Util.deleteDir(file);
                return null;
            }
            // onProgressUpdate ignores this marker, so the bar keeps its last percent while
            // unpacking.
            publishProgress("unzip..99");
            linkFull = AppUtil.getPath_source_effect() + "/" + name + ".ip";
            // unzip can also throw IllegalStateException from the path check or the limits; the
            // general catch below handles it, marking failure and skipping the archive deletion.
            unzip(linkFull, AppUtil.getPath_source_effect());
            // The archive is removed after unpacking; an entry that fails to unpack fails the
            // download.
            Util.deleteDir(new File(linkFull));
        } catch (IOException e) {
            // Any failure, including a malformed URL or a lost connection, leaves finishdownload
            // false, so onPostExecute takes the cleanup branch.
            finishdownload = false;
        } catch (Exception e) {
            finishdownload = false;

        }
        return null;
    }

    /**
     * Chunk size for copying entries and for the entry output buffer, in bytes.
     */
    static final int BUFFER = 512;
    /**
     * Limit on bytes written over all entries: 0x6400000 is 104,857,600.
     */
    static final long TOOBIG = 0x6400000; // = 100MB
    /**
     * Limit on the number of file entries; directory entries are not counted.
     */
    static final int TOOMANY = 1024;

    // Entries are always extracted under AppUtil.getPath_source_effect(); _targetLocation is not used.
    public void unzip(String _zipFile, String _targetLocation) {

        FileInputStream fis = null;
        ZipInputStream zis = null;
        ZipEntry ze = null;

        try {

            fis = new FileInputStream(_zipFile);
            zis = new ZipInputStream(new BufferedInputStream(fis));

            int fileCount = 0;
            // bytes written over all entries, checked against TOOBIG
            long thNumBytes = 0;
            while ((ze = zis.getNextEntry()) != null) {

                try {
                    int size;
                    byte[] buffer = new byte[BUFFER];

                    // validateFilename returns an absolute canonical path that starts with a
                    // separator, and that path is appended directly to getPath_source_effect().
                    String filename = validateFilename(ze.getName(), ".");

                    if (ze.isDirectory()) {
                        System.out.println("Creating directory " + filename);
                        File tempfile = new File(AppUtil.getPath_source_effect() + filename);
                        // mkdir creates one level only; a file entry creates any missing parents
                        // itself.
                        tempfile.mkdir();

                    } else {
                        // Parents are created only when no regular file already exists at the
                        // target; an existing file is overwritten.
                        if (new File(AppUtil.getPath_source_effect() + filename).isFile()) {
                        } else {
                            new File(AppUtil.getPath_source_effect() + filename).getParentFile().mkdirs();
                        }

                        FileOutputStream fos = new FileOutputStream(AppUtil.getPath_source_effect() + filename);
                        BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER);

                            /* added binary data in buffer size of 512 bytes */
                        while (thNumBytes + BUFFER <= TOOBIG && (size = zis.read(buffer, 0, BUFFER)) != -1) {
                            bos.write(buffer, 0, size);
                            thNumBytes += size;
                        }

                        bos.flush();
                        bos.close();

                        zis.closeEntry();

                        // keep track of file count:
                        fileCount++;
                        // The count is checked after the entry is written, so the 1025th file is
                        // extracted before the exception is thrown.
                        if (fileCount > TOOMANY) {
                            throw new IllegalStateException("Too many files to unzip.");
                        }
                        // keep track of file size:
                        if ((thNumBytes + BUFFER) > TOOBIG) {
                            throw new IllegalStateException("File being unzipped is too big.");
                        }
                    }

                } catch (IOException e) {
                    // An I/O error on one entry fails the download; the remaining entries still
                    // extract, and the failure removes them.
                    e.getMessage();
                    finishdownload = false;
                }

            }


        } catch (IOException e) {
            e.getMessage();
            finishdownload = false;
        } finally {
            // Closing the zip stream also closes fis beneath it.
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Resolves both paths against the process working directory and accepts the entry only if its
     * canonical path starts with the canonical intended directory. A name that climbs out with
     * "..", such as "../x", throws IllegalStateException, and getCanonicalPath can throw
     * IOException.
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
    protected void onProgressUpdate(String... values) {

        try {
            // The unpack marker leaves the bar as it is; every other value is a percent string.
            if (values[0].equals("unzip..99")) {

            } else {
                String vl = values[0] + "";

                // Percent strings have at most three characters, so truncation to four applies
                // only to longer values.
                if (vl.length() > 5) {
                    String subStr = vl.substring(0, 4);
                    dialog.setText(subStr);
                } else
                    dialog.setText(vl);
                // A value that is not an integer fills the bar to 100 through the catch below.
                dialog.setProgress(Integer.parseInt(values[0]));
            }

        } catch (NumberFormatException n) {
            dialog.setProgress(100);

        } catch (Exception n) {
            dialog.setProgress(100);

        }
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // Runs on the UI thread; on failure the toast is shown, a partly unpacked example is
            // deleted, and the per-name folder is deleted twice, once on this thread and once on a
            // background thread.
            if (finishdownload) {
                if (dialog != null)
                    dialog.setVisibility(View.INVISIBLE);
                mContext.do_load_video_ex_sucess(name);
            } else {
                Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
                Util.deleteDir(new File(AppUtil.getPath_source_effect_video_example(name)));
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
