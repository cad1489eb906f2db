/*
 * Scans external storage for photos off the main thread, newest first, and shows them in a
 * three-column grid. Tapping a photo adds it to the ordered list of picks or removes it, and the
 * numbered badges and the "n/limit" counter are refreshed from that list. "Done" hands a copy of
 * the picks to a background task. That task decodes each pick with Glide at the size that
 * ReadInfor reports for its slot in the template's infor.txt, then writes the results into the
 * shared MANAGER_DATA lists on the main thread and closes the screen.
 */
package com.video.vlogcolor.templates;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.Util;
import com.video.vlogcolor.staticclass.DialogLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The photos on the device's storage as a grid. The user picks up to the extra limit_number of
 * them, in order; "Done" puts pick k into slot k of MANAGER_DATA.list_photo_link and, decoded at
 * that slot's size (ratio_image_x/y_k of the current template), of MANAGER_DATA.list_bitmap_photo_link,
 * keeping the later slots, and returns RESULT_OK. Back, or "Done" with no pick, changes nothing.
 */
public class GalleryActivity extends Activity {

	/**
	 * Names are lower-cased before matching, so "IMG.JPG" counts as .jpg.
	 */
	static final String[] PHOTO_TYPES = {".jpg", ".jpeg", ".png", ".webp"};

	/**
	 * Real metrics include the system bars, so these are the full display's pixels.
	 */
	int witdhScreen, heightScreen;
	int limit_number;
	FrameLayout layoutRoot;
	RecyclerView recyclerView;
	PhotoAdapter mAdapter;
	TextView tvCount;
	ArrayList<String> listPhoto = new ArrayList<>();
	/**
	 * The order of this list is the slot order: index 0 fills slot 0 and shows badge "1".
	 */
	ArrayList<String> listSelected = new ArrayList<>();
	/**
	 * Maps an adapter position to the badge last bound there, so select can renumber badges
	 * without rebinding cells.
	 */
	HashMap<Integer, TextView> listBadge = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setStatusBarColor(Color.parseColor("#181818"));
		setContentView(R.layout.activity_main);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		witdhScreen = metrics.widthPixels;
		heightScreen = metrics.heightPixels;

		// If the caller passes no limit, one photo may be picked.
		limit_number = getIntent().getIntExtra("limit_number", 1);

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

		tvCount = Util.createTextViewCenter(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Util.setTextAppearance(tvCount, this, android.R.style.TextAppearance_Medium);
		tvCount.setTextColor(Color.WHITE);
		layoutTop.addView(tvCount);
		// Called before the photos load, so the counter starts at "0/limit".
		showCount();

		TextView tvDone = new TextView(this);
		FrameLayout.LayoutParams paDone = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		paDone.rightMargin = (int) (witdhScreen * 0.04);
		tvDone.setLayoutParams(paDone);
		tvDone.setGravity(Gravity.CENTER);
		Util.setTextAppearance(tvDone, this, android.R.style.TextAppearance_Medium);
		tvDone.setTextColor(Color.parseColor("#FFC107"));
		tvDone.setText("Done");
		tvDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		layoutTop.addView(tvDone);

		recyclerView = new RecyclerView(this);
		// A height of 0 with weight 1 lets the grid fill all the height left below the top bar.
		recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		mAdapter = new PhotoAdapter();
		recyclerView.setAdapter(mAdapter);
		layoutLinear.addView(recyclerView);

		// The storage scan runs in LoadPhoto's background thread, and the grid fills in when it
		// ends.
		new LoadPhoto().execute();
	}

	void showCount() {
		tvCount.setText(listSelected.size() + "/" + limit_number);
	}

	/** A tap picks a photo (up to limit_number) or, when picked already, leaves it. */
	void select(String path) {
		// Unpicking shifts every later pick down one place. With picks A, B, C, removing A makes B
		// "1" and C "2". That is why all badges are renumbered below, not just the tapped one.
		if (listSelected.contains(path)) {
			listSelected.remove(path);
		} else if (listSelected.size() < limit_number) {
			listSelected.add(path);
		} else {
			Toast.makeText(this, "You can select up to " + limit_number + " photos", Toast.LENGTH_SHORT).show();
			return;
		}
		for (int position : listBadge.keySet()) {
			int order = listSelected.indexOf(listPhoto.get(position));
			TextView badge = listBadge.get(position);
			badge.setText(order < 0 ? "" : "" + (order + 1));
			badge.setVisibility(order < 0 ? View.INVISIBLE : View.VISIBLE);
		}
		showCount();
	}

	void done() {
		// Finishing without setResult leaves the activity's default result, RESULT_CANCELED.
		if (listSelected.isEmpty()) {
			finish();
			return;
		}
		DialogLoading.getNewIntast(this, "Loading..", false);
		// A copy is passed so that taps made while decoding runs cannot change the picks being
		// decoded.
		new LoadBitmapSelected(new ArrayList<>(listSelected)).execute();
	}

	/** Every file of the given types under the storage's folders; hidden folders and the app's own are left out. */
	static void findFiles(File dir, File skip, String[] types, ArrayList<File> list) {
		File[] files = dir.listFiles();
		// listFiles gives null for a folder that cannot be read, which is then skipped.
		if (files == null) return;
		for (File file : files) {
			// Folders are compared with File.equals, which compares paths, so skip must be given
			// with the same path form as the scanned files.
			if (file.getName().startsWith(".") || file.equals(skip)) continue;
			if (file.isDirectory()) {
				findFiles(file, skip, types, list);
			} else {
				for (String type : types) {
					if (file.getName().toLowerCase().endsWith(type)) {
						list.add(file);
						break;
					}
				}
			}
		}
	}

	class LoadPhoto extends AsyncTask<Void, Void, ArrayList<String>> {
		@Override
		protected ArrayList<String> doInBackground(Void... voids) {
			ArrayList<File> files = new ArrayList<>();
			// The skipped folder is the parent of the effect folder, the app's VlogColor root, so
			// the app's own images never appear in the grid.
			findFiles(Environment.getExternalStorageDirectory(), new File(AppUtil.getPath_source_effect()).getParentFile(), PHOTO_TYPES, files);
			File[] sorted = files.toArray(new File[0]);
			// Sorted by last-modified time, newest first.
			Arrays.sort(sorted, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
			ArrayList<String> paths = new ArrayList<>();
			for (File file : sorted) paths.add(file.getPath());
			return paths;
		}

		@Override
		protected void onPostExecute(ArrayList<String> paths) {
			// If the user has already left, the views are not touched.
			if (isFinishing()) return;
			listPhoto.clear();
			listPhoto.addAll(paths);
			// Old badges are cleared because positions now point into the new list.
			listBadge.clear();
			mAdapter.notifyDataSetChanged();
			if (listPhoto.isEmpty()) {
				TextView tvEmpty = Util.createTextViewCenter(GalleryActivity.this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				tvEmpty.setTextColor(Color.WHITE);
				tvEmpty.setText("No photos on this device");
				layoutRoot.addView(tvEmpty);
			}
		}
	}

	/** Decodes the picks at their slots' sizes, then fills the slots and returns RESULT_OK. */
	class LoadBitmapSelected extends AsyncTask<Void, Void, Bitmap[]> {
		ArrayList<String> picks;

		LoadBitmapSelected(ArrayList<String> picks) {
			this.picks = picks;
		}

		@Override
		protected Bitmap[] doInBackground(Void... voids) {
			String infor = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt";
			RequestOptions requestOptions = new RequestOptions();
			requestOptions.centerCrop();
			Bitmap[] bitmaps = new Bitmap[picks.size()];
			for (int i = 0; i < picks.size(); i++) {
				try {
					// Slots in infor.txt are numbered from 1, so pick i asks for slot i+1.
					int size_image_x = ReadInfor.readRatioImageX(i + 1, infor);
					int size_image_y = ReadInfor.readRatioImageY(i + 1, infor);
					// The blocking get() is allowed here because this runs off the main thread.
					// centerCrop fills the exact slot size. If this throws, bitmaps[i] stays null.
					bitmaps[i] = Glide.with(GalleryActivity.this).asBitmap().load(picks.get(i)).apply(requestOptions)
							.submit(size_image_x, size_image_y).get();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bitmaps;
		}

		@Override
		protected void onPostExecute(Bitmap[] bitmaps) {
			// The dialog is dismissed before the shared lists change and the screen finishes.
			DialogLoading.dimissedDialog();
			for (int i = 0; i < picks.size(); i++) {
				// a photo that can't be decoded leaves its slot as it was
				if (bitmaps[i] == null) continue;
				// An existing slot is overwritten and a new one is appended. With one stored photo
				// and three decoded picks, slot 0 is replaced and slots 1 and 2 are added.
				if (i < MANAGER_DATA.list_photo_link.size()) {
					MANAGER_DATA.list_photo_link.set(i, picks.get(i));
				} else {
					MANAGER_DATA.list_photo_link.add(picks.get(i));
				}
				if (i < MANAGER_DATA.list_bitmap_photo_link.size()) {
					MANAGER_DATA.list_bitmap_photo_link.set(i, bitmaps[i]);
				} else {
					MANAGER_DATA.list_bitmap_photo_link.add(bitmaps[i]);
				}
			}
			// RESULT_OK is returned even if some picks could not be decoded.
			setResult(RESULT_OK);
			finish();
		}
	}

	class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public int getItemCount() {
			return listPhoto.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			FrameLayout cell = new FrameLayout(GalleryActivity.this);
			// Three square cells fill the width, for example 360 px each on a 1080 px screen.
			cell.setLayoutParams(new ViewGroup.LayoutParams(witdhScreen / 3, witdhScreen / 3));
			return new RecyclerView.ViewHolder(cell) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			FrameLayout cell = (FrameLayout) holder.itemView;
			// Recycled cells still hold the previous photo's views, so they are emptied first.
			cell.removeAllViews();
			final String path = listPhoto.get(position);
			cell.setContentDescription(new File(path).getName());

			// The thumbnail is inset by 0.5% of the screen width on each side, leaving gaps
			// between cells.
			int margin = (int) (witdhScreen * 0.005);
			ImageView thumbnail = Util.createImageViewCenter(GalleryActivity.this, 0, 0, witdhScreen / 3 - 2 * margin, witdhScreen / 3 - 2 * margin);
			RequestOptions requestOptions = new RequestOptions();
			requestOptions.centerCrop();
			Glide.with(GalleryActivity.this).load(path).apply(requestOptions).into(thumbnail);
			cell.addView(thumbnail);

			TextView badge = Util.createTextViewCenter(GalleryActivity.this, 0, 0, witdhScreen / 9, witdhScreen / 9);
			badge.setGravity(Gravity.CENTER);
			badge.setBackgroundColor(Color.parseColor("#CCE91E63"));
			badge.setTextColor(Color.WHITE);
			int order = listSelected.indexOf(path);
			badge.setText(order < 0 ? "" : "" + (order + 1));
			badge.setVisibility(order < 0 ? View.INVISIBLE : View.VISIBLE);
			cell.addView(badge);
			// The badge is recorded under this position so that select can reach it.
			listBadge.put(position, badge);

			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(path);
				}
			});
		}
	}
}
