/*
 * Builds the home screen in code: a title, a row of style tabs that can scroll sideways, and a
 * two-column grid of listData. Choosing a tab stops any running loader, clears the list and starts
 * a new one: LoadInforFaceAni for all templates, or LoadInforFilterType after setting
 * AppConst.CURRENT_STYLE. Both loaders share listData and the "no internet" bar. The adapter picks
 * a cell type from each row's source_link: a banner ad, a row of icons from AppConst.LIST_AD_DATA
 * that open the store, or a template thumbnail that opens its preview.
 */
package com.video.vlogcolor.templates;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.Util;
import com.video.vlogcolor.mbit.LoadInforFilterType;
import com.video.vlogcolor.mbit.LoadListAd;
import com.video.vlogcolor.staticclass.DialogLoading;
import com.video.vlogcolor.templates.adapter.InforBorder;

import java.util.ArrayList;

/** The home screen: the server's templates as a grid, with a row of styles to filter them. */
public class ListDesignSlideshowActivity extends Activity {

	/**
	 * These are set in onCreate and are static, so they hold the sizes measured by the last screen
	 * created.
	 */
	public static int witdhScreen;
	public static int heightScreen;

	/** The styles (the rows' type_art) of the style row; the first lists every template. */
	static final String[] STYLES = {"All", "Vlog", "Travel", "Gaming"};

	FrameLayout layoutRoot;
	FrameLayout layoutLost;
	RecyclerView recyclerView;
	ListAdapter mAdapter;
	ArrayList<InforBorder> listData = new ArrayList<>();
	ArrayList<TextView> styleTabs = new ArrayList<>();
	/**
	 * The index into STYLES that is shown now. The retry bar reloads it.
	 */
	int currentStyle;
	/**
	 * The loaders are kept so the next selectStyle can stop them before listData is cleared.
	 */
	LoadInforFaceAni loadAll;
	LoadInforFilterType loadStyle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setStatusBarColor(Color.parseColor("#181818"));
		setContentView(R.layout.activity_main);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		witdhScreen = metrics.widthPixels;
		heightScreen = metrics.heightPixels;

		layoutRoot = findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
		LinearLayout layoutLinear = new LinearLayout(this);
		layoutLinear.setOrientation(LinearLayout.VERTICAL);
		layoutLinear.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutRoot.addView(layoutLinear);

		TextView tvTitle = new TextView(this);
		// The title takes 7% of the screen height and the style row 6%.
		tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightScreen * 0.07)));
		tvTitle.setGravity(Gravity.CENTER);
		Util.setTextAppearance(tvTitle, this, android.R.style.TextAppearance_Medium);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setLetterSpacing(.25f);
		tvTitle.setText("Intro Templates");
		layoutLinear.addView(tvTitle);

		HorizontalScrollView scrollStyles = new HorizontalScrollView(this);
		scrollStyles.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightScreen * 0.06)));
		LinearLayout rowStyles = new LinearLayout(this);
		scrollStyles.addView(rowStyles);
		layoutLinear.addView(scrollStyles);
		for (int i = 0; i < STYLES.length; i++) {
			TextView tab = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.leftMargin = (int) (witdhScreen * 0.02);
			tab.setLayoutParams(params);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding((int) (witdhScreen * 0.04), 0, (int) (witdhScreen * 0.04), 0);
			tab.setText(STYLES[i]);
			// The loop index is copied to a final variable so each tab's listener keeps its own
			// style.
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectStyle(index);
				}
			});
			rowStyles.addView(tab);
			styleTabs.add(tab);
		}

		recyclerView = new RecyclerView(this);
		recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		// Two columns, each half the screen width.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		mAdapter = new ListAdapter();
		recyclerView.setAdapter(mAdapter);
		layoutLinear.addView(recyclerView);

		// This must run before selectStyle, because the loaders are given the layoutLost field and
		// would otherwise get null.
		initLostConection();
		// LIST_AD_DATA is static, so the ad list is fetched only while it is still empty.
		if (AppConst.LIST_AD_DATA.isEmpty()) {
			new LoadListAd(this).execute();
		}
		// Starts by listing every template.
		selectStyle(0);
	}

	/** Lists the templates of STYLES[index]: all of them through LoadInforFaceAni, one style through LoadInforFilterType. */
	void selectStyle(int index) {
		currentStyle = index;
		for (int i = 0; i < styleTabs.size(); i++) {
			// The selected tab is amber and the others grey.
			styleTabs.get(i).setTextColor(i == index ? Color.parseColor("#FFC107") : Color.parseColor("#BBBBBB"));
		}
		// Running loads are stopped before listData, which they were given, is cleared.
		if (loadAll != null) loadAll.stopLOADATA();
		if (loadStyle != null) loadStyle.stopLOADATA();
		listData.clear();
		refreshList();
		DialogLoading.getNewIntast(this, "Loading", true);
		if (index == 0) {
			// An empty style means every template, and a style name means that type_art.
			AppConst.CURRENT_STYLE = "";
			loadAll = new LoadInforFaceAni(this, listData, layoutLost, true);
			loadAll.execute();
		} else {
			AppConst.CURRENT_STYLE = STYLES[index];
			loadStyle = new LoadInforFilterType(this, listData, layoutLost, true);
			loadStyle.execute();
		}
	}

	public void refreshList() {
		// runOnUiThread lets this be called from the main thread or any other.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	public void initLostConection() {
		// The red bar is 10% of the height, sits 10% from the top and stays invisible until shown.
		layoutLost = Util.createFrameTop(this, 0, (int) (heightScreen * 0.1), witdhScreen, (int) (heightScreen * 0.1));
		layoutLost.setBackgroundColor(Color.RED);
		layoutLost.setAlpha(0.8f);
		layoutLost.setVisibility(View.INVISIBLE);
		layoutRoot.addView(layoutLost);

		TextView tvLost = Util.createTextViewCentral(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Util.setTextAppearance(tvLost, this, android.R.style.TextAppearance_Small);
		tvLost.setTextColor(Color.WHITE);
		tvLost.setText("No internet! Press to load again");
		layoutLost.addView(tvLost);

		layoutLost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The bar hides and the current style loads again.
				layoutLost.setVisibility(View.GONE);
				selectStyle(currentStyle);
			}
		});
	}

	static final int TYPE_TEMPLATE = 0, TYPE_AD = 1, TYPE_MY_AD = 2;

	/** Template cells, the "ad" cells holding a banner and the "my_ad" cells showing other apps. */
	class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public int getItemViewType(int position) {
			String link = listData.get(position).source_link;
			// The source_link values "ad" and "my_ad" mark the two ad cell types. Every other
			// value is a template.
			return link.equals("ad") ? TYPE_AD : link.equals("my_ad") ? TYPE_MY_AD : TYPE_TEMPLATE;
		}

		@Override
		public int getItemCount() {
			return listData.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			int cellWidth = witdhScreen / 2;
			FrameLayout cell = new FrameLayout(ListDesignSlideshowActivity.this);
			// Cells are 4:3: on a 1080 px screen each cell is 540 by 405.
			cell.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, (int) (cellWidth * 0.75)));
			return new RecyclerView.ViewHolder(cell) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			FrameLayout cell = (FrameLayout) holder.itemView;
			cell.removeAllViews();
			// A recycled cell may still have a template's click listener, so it is cleared for ad
			// cells.
			cell.setOnClickListener(null);
			int cellWidth = witdhScreen / 2;
			int margin = (int) (witdhScreen * 0.015);
			final InforBorder item = listData.get(position);
			int type = getItemViewType(position);
			if (type == TYPE_AD) {
				AdView adView = new AdView(ListDesignSlideshowActivity.this);
				adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				adView.setAdUnitId(AppConst.id_baner_admob1_gallery);
				// The adaptive banner needs its width in dp: 540 px at density 3.0 gives 180 dp.
				adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ListDesignSlideshowActivity.this,
						(int) (cellWidth / getResources().getDisplayMetrics().density)));
				cell.addView(adView);
				// The banner is always added but only loads when nothing was purchased. The faint
				// label shows under it.
				if (!AppConst.STATUS_PURCHASE) {
					adView.loadAd(new AdRequest.Builder().build());
				}
				TextView tvAd = Util.createTextViewCenter(ListDesignSlideshowActivity.this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				tvAd.setTextColor(Color.WHITE);
				tvAd.setAlpha(0.5f);
				tvAd.setText("Space for Ad");
				cell.addView(tvAd);
				return;
			}
			if (type == TYPE_MY_AD) {
				LinearLayout row = new LinearLayout(ListDesignSlideshowActivity.this);
				row.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				row.setGravity(Gravity.CENTER);
				cell.addView(row);
				// Each icon is a third of the cell minus the margin, so three fit across one row.
				int iconSize = cellWidth / 3 - margin;
				// The loop runs over a copy, so changes to the shared list during the loop do not
				// affect it.
				for (final DATA_AD_SERVER ad : new ArrayList<>(AppConst.LIST_AD_DATA)) {
					ImageView icon = new ImageView(ListDesignSlideshowActivity.this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
					params.leftMargin = margin / 2;
					icon.setLayoutParams(params);
					Glide.with(ListDesignSlideshowActivity.this).load(ad.icon_ad).into(icon);
					icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
								// Opens the app's store page. Any exception, such as no app
								// handling market: links, is ignored, so the tap does nothing.
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.packagekage)));
							} catch (Exception e) {
							}
						}
					});
					row.addView(icon);
				}
				return;
			}
			// The thumbnail is 16:9 across the cell minus its margins. On a 1080 px screen the
			// margin is 16, so it is 508 by 285.
			ImageView thumbnail = Util.createImageViewCenterTop(ListDesignSlideshowActivity.this, 0, margin,
					cellWidth - 2 * margin, (int) ((cellWidth - 2 * margin) * 9 / 16.0));
			thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			thumbnail.setBackgroundColor(Color.parseColor("#303030"));
			Glide.with(ListDesignSlideshowActivity.this).load(item.icon_link).into(thumbnail);
			cell.addView(thumbnail);
			// The name starts half a margin below the thumbnail: 16 + 285 + 8 = 309 px from the
			// cell top in that example.
			TextView name = Util.createTextViewTopCener(ListDesignSlideshowActivity.this, 0,
					margin + (int) ((cellWidth - 2 * margin) * 9 / 16.0) + margin / 2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			name.setTextColor(Color.WHITE);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			name.setText(item.text_name);
			cell.addView(name);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tapped template row is passed to PreviewVideoActivity.open.
					PreviewVideoActivity.open(ListDesignSlideshowActivity.this, item);
				}
			});
		}
	}
}
