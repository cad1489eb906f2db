/*
 * Binds each InforLogo of the list to a square cell half the screen width wide. getItemViewType
 * picks the ad layout for rows whose link is "ad"; every other row loads its image from
 * AppUtil.getURL_LOGO_DATA(link). The list is held by reference, not copied, so it is the same
 * list the activity indexes in clickItemData.
 */
package com.video.vlogcolor.templates.logopackage;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.Util;

import java.util.ArrayList;

/**
 * The logo cells of ListLogoActivity's grid: each logo from the server, with a "Locked" badge when
 * an ad unlocks it, and a tap that calls clickItemData. "ad" rows hold the native ad.
 */
public class LogoRecyleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	static final int TYPE_LOGO = 0, TYPE_AD = 1;

	ListLogoActivity context;
	ArrayList<InforLogo> data;

	public LogoRecyleViewAdapter(ListLogoActivity context, ArrayList<InforLogo> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getItemViewType(int position) {
		return data.get(position).link.equals("ad") ? TYPE_AD : TYPE_LOGO;
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Half of ListLogoActivity's stored screen width, e.g. 540 px square cells at 1080.
		int cellWidth = ListLogoActivity.witdhScreen / 2;
		FrameLayout cell = new FrameLayout(context);
		cell.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, cellWidth));
		return new RecyclerView.ViewHolder(cell) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		FrameLayout cell = (FrameLayout) holder.itemView;
		// Cells are reused, so the previous row's views and tap are cleared first; without this a
		// reused cell would stack old logos or badges and keep an old click target.
		cell.removeAllViews();
		cell.setOnClickListener(null);
		int cellWidth = ListLogoActivity.witdhScreen / 2;
		int margin = (int) (ListLogoActivity.witdhScreen * 0.02);
		InforLogo item = data.get(position);
		if (getItemViewType(position) == TYPE_AD) {
			// the native ad stand-in has no content to show: its cell keeps the ad's space
			if (ListLogoActivity.mNativeAd != null && !AppConst.STATUS_PURCHASE) {
				TextView tvAd = Util.createTextViewCenter(context, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				tvAd.setTextColor(Color.WHITE);
				tvAd.setAlpha(0.5f);
				tvAd.setText("Space for Ad");
				cell.addView(tvAd);
			}
			return;
		}
		// Inset by the 2% margin on each side: 540 − 2 × 21 = 498 px at a width of 1080.
		ImageView logo = Util.createImageViewCenter(context, 0, 0, cellWidth - 2 * margin, cellWidth - 2 * margin);
		logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		logo.setBackgroundColor(Color.parseColor("#303030"));
		Glide.with(context).load(AppUtil.getURL_LOGO_DATA(item.link)).into(logo);
		cell.addView(logo);
		if (item.lock_ads.equals("1")) {
			TextView tvLock = Util.createTextViewTopCener(context, 0, margin * 2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tvLock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tvLock.setTextColor(Color.WHITE);
			tvLock.setBackgroundColor(Color.parseColor("#E91E63"));
			tvLock.setPadding(margin, 0, margin, 0);
			tvLock.setText("Locked");
			cell.addView(tvLock);
		}
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the position captured at bind time, an index into the same list the
				// adapter shows.
				context.clickItemData(position);
			}
		});
	}
}
