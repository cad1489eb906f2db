/*
 * Lists the audio files found on external storage, plays one in a loop when its row is tapped, and
 * returns the chosen file's path to the caller. onCreate builds the screen in code, with a back
 * arrow and title above a RecyclerView, and starts LoadMusic. LoadMusic scans storage off the main
 * thread, sorts the paths by file name and hands them to the adapter. play, stopMusic and use
 * share the one MediaPlayer and the playing path. The adapter reads playing to highlight the
 * current row, so each change to it is followed by notifyDataSetChanged.
 */
package com.video.vlogcolor.templates;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The audio files on the device's storage. A tap on a row plays it; its "USE" returns RESULT_OK
 * with new_music (the file's path) and name_music (its name). Only the kinds that the editors can
 * copy into the preview's mp4 as they are (mp3, m4a, aac) are listed.
 */
public class ListMusicActivity extends Activity {

	/**
	 * Suffixes handed to GalleryActivity.findFiles as the kinds of file to collect; adding one
	 * here widens both the list and what use can return.
	 */
	static final String[] MUSIC_TYPES = {".mp3", ".m4a", ".aac"};

	/**
	 * Real display size in pixels, read once in onCreate; bar, row and button sizes are fractions
	 * of it, e.g. a 1080x2400 display gives a 168px top bar and 192px rows.
	 */
	int witdhScreen, heightScreen;
	FrameLayout layoutRoot;
	RecyclerView recyclerView;
	MusicAdapter mAdapter;
	/**
	 * Paths shown by the adapter, filled on the main thread in onPostExecute; it stays empty, and
	 * the list blank, until the scan ends.
	 */
	ArrayList<String> listMusic = new ArrayList<>();
	/**
	 * The one preview player, or null when nothing plays; replaced in play and released in
	 * stopMusic.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Path of the file now playing, or null; each bound row compares its own path with it to pick
	 * its colours.
	 */
	String playing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setStatusBarColor(Color.parseColor("#181818"));
		setContentView(R.layout.activity_main);

		DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics counts the system bars, so heights here are fractions of the whole
		// display rather than of the window.
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		witdhScreen = metrics.widthPixels;
		heightScreen = metrics.heightPixels;

		layoutRoot = findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
		LinearLayout layoutLinear = new LinearLayout(this);
		layoutLinear.setOrientation(LinearLayout.VERTICAL);
		layoutLinear.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutRoot.addView(layoutLinear);

		FrameLayout layoutTop = new FrameLayout(this);
		layoutTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightScreen * 0.07)));
		layoutLinear.addView(layoutTop);

		TextView tvBack = Util.createTextViewCENTERLEFT(this, (int) (witdhScreen * 0.04), 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Util.setTextAppearance(tvBack, this, android.R.style.TextAppearance_Medium);
		tvBack.setTextColor(Color.WHITE);
		tvBack.setText("<");
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layoutTop.addView(tvBack);

		TextView tvTitle = Util.createTextViewCenter(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Util.setTextAppearance(tvTitle, this, android.R.style.TextAppearance_Medium);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setText("Select music");
		layoutTop.addView(tvTitle);

		recyclerView = new RecyclerView(this);
		// Height 0 with weight 1 lets the list take all the height the top bar leaves.
		recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		mAdapter = new MusicAdapter();
		recyclerView.setAdapter(mAdapter);
		layoutLinear.addView(recyclerView);

		// The scan runs off the main thread; its result is applied in onPostExecute.
		new LoadMusic().execute();
	}

	/** Plays a file from its start, stopping the one playing. */
	void play(String path) {
		// Releasing the old player first keeps two files from sounding at once.
		stopMusic();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			// prepare is synchronous, so it blocks the main thread while the file opens; a file
			// that can't be decoded throws here and goes to the catch.
			mediaPlayer.prepare();
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
			// Set only after start succeeds, so a file that fails leaves no row highlighted.
			playing = path;
		} catch (Exception e) {
			// Releases the player that failed part way through setup.
			stopMusic();
			Toast.makeText(this, "Can't play this music", Toast.LENGTH_SHORT).show();
		}
		// Runs on success and on failure so that the previous row loses its highlight either way.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears playing before releasing, so the next rebind shows no highlight; the null check lets
	 * it run when nothing plays.
	 */
	void stopMusic() {
		playing = null;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Stops the preview, then returns the path and its bare name, e.g. /sdcard/Music/a.mp3 gives
	 * name_music "a.mp3".
	 */
	void use(String path) {
		stopMusic();
		Intent intent = new Intent();
		intent.putExtra("new_music", path);
		intent.putExtra("name_music", new File(path).getName());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onPause() {
		stopMusic();
		// Rebinds the rows so that none is still highlighted when the screen is shown again.
		mAdapter.notifyDataSetChanged();
		super.onPause();
	}

	class LoadMusic extends AsyncTask<Void, Void, ArrayList<String>> {
		@Override
		protected ArrayList<String> doInBackground(Void... voids) {
			ArrayList<File> files = new ArrayList<>();
			// Walks from the external storage root. The second folder argument is the parent of
			// AppUtil's template source path, and findFiles decides how it is used.
			GalleryActivity.findFiles(Environment.getExternalStorageDirectory(), new File(AppUtil.getPath_source_effect()).getParentFile(), MUSIC_TYPES, files);
			ArrayList<String> paths = new ArrayList<>();
			for (File file : files) paths.add(file.getPath());
			// Sorts by file name alone, ignoring case and folder, so "A.m4a" comes before "b.mp3"
			// wherever each one lives.
			Collections.sort(paths, (a, b) -> new File(a).getName().compareToIgnoreCase(new File(b).getName()));
			return paths;
		}

		@Override
		protected void onPostExecute(ArrayList<String> paths) {
			// The screen may already be closing when the scan ends; its views are then left alone.
			if (isFinishing()) return;
			listMusic.clear();
			listMusic.addAll(paths);
			mAdapter.notifyDataSetChanged();
			// The empty note is added to layoutRoot, drawn centred over the blank list.
			if (listMusic.isEmpty()) {
				TextView tvEmpty = Util.createTextViewCenter(ListMusicActivity.this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				tvEmpty.setTextColor(Color.WHITE);
				tvEmpty.setText("No music on this device");
				layoutRoot.addView(tvEmpty);
			}
		}
	}

	class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public int getItemCount() {
			return listMusic.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each row is a bare FrameLayout 8% of the display high; its children are rebuilt on
			// every bind.
			FrameLayout row = new FrameLayout(ListMusicActivity.this);
			row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightScreen * 0.08)));
			return new RecyclerView.ViewHolder(row) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			FrameLayout row = (FrameLayout) holder.itemView;
			// Rows are recycled, so the old children must go or each bind would stack another name
			// and button.
			row.removeAllViews();
			final String path = listMusic.get(position);
			// playing may be null; equals then gives false and the row takes the plain colours.
			boolean isPlaying = path.equals(playing);
			row.setBackgroundColor(Color.parseColor(isPlaying ? "#333333" : "#181818"));

			// The name is 70% of the width on one line, which leaves room for the USE button: 18%
			// wide with a 4% right margin.
			TextView tvName = Util.createTextViewCENTERLEFT(ListMusicActivity.this, (int) (witdhScreen * 0.04), 0, (int) (witdhScreen * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
			Util.setTextAppearance(tvName, ListMusicActivity.this, android.R.style.TextAppearance_Small);
			tvName.setTextColor(isPlaying ? Color.parseColor("#FFC107") : Color.WHITE);
			tvName.setSingleLine(true);
			tvName.setText(new File(path).getName());
			row.addView(tvName);

			TextView tvUse = new TextView(ListMusicActivity.this);
			FrameLayout.LayoutParams paUse = new FrameLayout.LayoutParams((int) (witdhScreen * 0.18), (int) (heightScreen * 0.05), Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			paUse.rightMargin = (int) (witdhScreen * 0.04);
			tvUse.setLayoutParams(paUse);
			tvUse.setGravity(Gravity.CENTER);
			tvUse.setBackgroundColor(Color.parseColor("#E91E63"));
			tvUse.setTextColor(Color.WHITE);
			tvUse.setText("USE");
			tvUse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					use(path);
				}
			});
			row.addView(tvUse);

			// A tap anywhere outside USE plays the file; tapping the row already playing restarts
			// it from the start.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(path);
				}
			});
		}
	}
}
