/*
 * Shows one template's example video and a grid of related templates; USE makes sure the
 * template's data is on disk before opening the editor for its style. Other screens call open,
 * which copies a row's fields into extras and picks the ads subclass for locked rows. onCreate
 * reads those extras, builds the screen in code, plays the cached example or starts its download,
 * and loads related rows into listRelated. useTemplate either opens the editor at once or shows a
 * progress dialog and starts DownloadFileDataFace2. finishDownloadVideo and cancelDownloadVideo
 * both use the dialog that useTemplate stored.
 */
package com.video.vlogcolor.templates;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.CircleProgressBar;
import com.video.vlogcolor.lib.Util;
import com.video.vlogcolor.templates.adapter.InforBorder;

import java.util.ArrayList;

/**
 * A template's preview: downloads and plays its example, lists related templates, and "use"
 * downloads its data and opens the editor of its style. Started with the row's extras.
 */
public class PreviewVideoActivity extends Activity {

	/** The editor that a row's style opens. */
	public static String editorFor(String style) {
		// Any style not listed falls to the default editor, e.g. "glitch_update_new" opens
		// MainActivityGlitchUpdate_NEW while any other string opens MainActivity.
		switch (style) {
			case "glitch":
				return "com.video.vlogcolor.templates.glitch.MainActivityGlitch";
			case "glitch_update":
				return "com.video.vlogcolor.templates.glitch_update.MainActivityGlitchUpdate";
			case "glitch_update_new":
				return "com.video.vlogcolor.templates.glitch_update.MainActivityGlitchUpdate_NEW";
			default:
				return "com.video.vlogcolor.templates.MainActivity";
		}
	}

	/** Opens the preview of a row: PreviewVideoActivityAds for a locked one. */
	public static void open(Activity activity, InforBorder row) {
		// lock is compared as the string "1"; any other value opens the plain preview.
		Intent intent = new Intent(activity, row.lock.equals("1") ? PreviewVideoActivityAds.class : PreviewVideoActivity.class);
		// These keys are read back in onCreate, so renaming one means changing both places.
		intent.putExtra("source_link", row.source_link);
		intent.putExtra("icon_link", row.icon_link);
		intent.putExtra("style", row.style);
		intent.putExtra("youtube", row.youtube);
		intent.putExtra("text_name", row.text_name);
		activity.startActivity(intent);
	}

	int witdhScreen;
	/**
	 * link names the template's local files and its zip on the server, icon is passed on to the
	 * editor, and exampleUrl goes to the example's download task.
	 */
	String link, icon, style, exampleUrl;
	FrameLayout layoutRoot;
	VideoView videoView;
	CircleProgressBar circleProgress;
	ArrayList<InforBorder> listRelated = new ArrayList<>();
	RecyclerView recyclerView;
	RelatedAdapter relatedAdapter;
	/**
	 * Set only in useTemplate; finishDownloadVideo and cancelDownloadVideo dereference it.
	 */
	Dialog dialog;
	/**
	 * The running data download, which the dialog's dismiss listener checks with isFinish.
	 */
	DownloadFileDataFace2 downloadThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Every size below is a fraction of the width, e.g. 1080px gives an 810px video box and a
		// 270px progress circle.
		witdhScreen = getResources().getDisplayMetrics().widthPixels;
		link = getIntent().getStringExtra("source_link");
		icon = getIntent().getStringExtra("icon_link");
		style = getIntent().getStringExtra("style");
		exampleUrl = getIntent().getStringExtra("youtube");

		layoutRoot = findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.parseColor("#181818"));
		LinearLayout layoutLinear = new LinearLayout(this);
		layoutLinear.setOrientation(LinearLayout.VERTICAL);
		layoutLinear.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutRoot.addView(layoutLinear);

		TextView tvTitle = new TextView(this);
		tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (witdhScreen * 0.14)));
		tvTitle.setGravity(Gravity.CENTER);
		Util.setTextAppearance(tvTitle, this, android.R.style.TextAppearance_Medium);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setText(getIntent().getStringExtra("text_name"));
		layoutLinear.addView(tvTitle);

		FrameLayout layoutVideo = new FrameLayout(this);
		layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (witdhScreen * 0.75)));
		layoutVideo.setBackgroundColor(Color.BLACK);
		layoutLinear.addView(layoutVideo);
		videoView = new VideoView(this);
		// Wrap-content and centring keep the video's own aspect inside the black box.
		videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		layoutVideo.addView(videoView);
		circleProgress = new CircleProgressBar(this);
		circleProgress.setLayoutParams(new FrameLayout.LayoutParams(witdhScreen / 4, witdhScreen / 4, Gravity.CENTER));
		layoutVideo.addView(circleProgress);

		TextView tvUse = new TextView(this);
		LinearLayout.LayoutParams paramsUse = new LinearLayout.LayoutParams((int) (witdhScreen * 0.5), (int) (witdhScreen * 0.12));
		paramsUse.gravity = Gravity.CENTER_HORIZONTAL;
		paramsUse.topMargin = paramsUse.bottomMargin = (int) (witdhScreen * 0.03);
		tvUse.setLayoutParams(paramsUse);
		tvUse.setGravity(Gravity.CENTER);
		tvUse.setTextColor(Color.BLACK);
		tvUse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvUse.setText("USE");
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.parseColor("#FFC107"));
		// Integer division: a 1080px width gives a 45px corner radius.
		shape.setCornerRadius(witdhScreen / 24);
		tvUse.setBackground(shape);
		tvUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				useTemplate();
			}
		});
		layoutLinear.addView(tvUse);

		recyclerView = new RecyclerView(this);
		recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		// Three columns; each cell in RelatedAdapter is sized to a third of the width to match.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		relatedAdapter = new RelatedAdapter();
		recyclerView.setAdapter(relatedAdapter);
		layoutLinear.addView(recyclerView);

		// A cached example skips the network and plays at once, with the progress circle hidden.
		if (Util.checkExitFile(AppUtil.getPath_source_effect_video_example(link))) {
			circleProgress.setVisibility(View.INVISIBLE);
			do_load_video_ex_sucess(link);
		} else {
			loadExample();
		}
		// LoadInforFaceAni2 fills listRelated; this override refreshes the grid after the task's
		// own onPostExecute has run.
		new LoadInforFaceAni2(this, listRelated, true) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				relatedAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	void loadExample() {
		// Overridden by PreviewVideoActivityAds, which fetches with a different task; both are
		// given the circle to show progress.
		new DownloadFileVideoExample(this, circleProgress, exampleUrl, link).execute();
	}

	/** Plays the downloaded example in a loop. */
	public void do_load_video_ex_sucess(String name) {
		// name is the template link, mapped to the example's local file path.
		videoView.setVideoPath(AppUtil.getPath_source_effect_video_example(name));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Looping is set on the prepared MediaPlayer, since the listener hands that player
				// over.
				mediaPlayer.setLooping(true);
			}
		});
		videoView.start();
	}

	/** Opens the editor at once when the template's data is on disk, else downloads it first. */
	void useTemplate() {
		// The data counts as present when the file at the link's source path exists.
		if (Util.checkExitFile(AppUtil.getPath_source_effect(link))) {
			openEditor();
			return;
		}
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_rate);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		// Back or a tap outside dismisses the dialog, which goes through the dismiss listener
		// below and cancels a running download.
		dialog.setCancelable(true);
		FrameLayout frame = dialog.findViewById(R.id.layoutRoot);
		// The box is 85% by 30% of the width, e.g. 918x324 on a 1080px display.
		frame.setLayoutParams(new FrameLayout.LayoutParams((int) (witdhScreen * 0.85), (int) (witdhScreen * 0.3), Gravity.CENTER));
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.WHITE);
		shape.setCornerRadius(witdhScreen / 24);
		frame.setBackground(shape);

		ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.TOP);
		params.topMargin = (int) (witdhScreen * 0.05);
		progressBar.setLayoutParams(params);
		progressBar.setProgress(0);
		frame.addView(progressBar);
		TextView percent = Util.createTextViewTopCener(this, 0, (int) (witdhScreen * 0.12), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		percent.setTextColor(Color.parseColor("#282828"));
		percent.setText("0%");
		frame.addView(percent);

		// The URL is the server base plus /files/data/<link>.zip; link is also passed on to the
		// task.
		downloadThread = new DownloadFileDataFace2(this, progressBar, percent, AppConst.URL_SEVER_AD + "/files/data/" + link + ".zip", link);
		downloadThread.execute();
		// finishDownloadVideo dismisses this dialog too, so the listener cancels and shows the
		// toast only while isFinish is false.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (!downloadThread.isFinish()) {
					downloadThread.cancelDow();
					Toast.makeText(PreviewVideoActivity.this, "Download was cancel", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	void openEditor() {
		Intent intent = new Intent();
		intent.setClassName(this, editorFor(style));
		// MANAGER_DATA.type is static shared state, set before the editor starts.
		MANAGER_DATA.type = style;
		intent.putExtra("source_link", link);
		intent.putExtra("icon_link", icon);
		startActivity(intent);
	}

	public void finishDownloadVideo() {
		// Dismissing triggers the listener above before the editor opens.
		dialog.dismiss();
		openEditor();
	}

	/** The download failed: back to the preview, with the task's own message. */
	public void cancelDownloadVideo() {
		// The listener is removed first, so the failed task is not cancelled again and no second
		// toast is shown.
		dialog.setOnDismissListener(null);
		dialog.dismiss();
	}

	/** The related templates (the same style); a tap opens that one's preview. */
	class RelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public int getItemCount() {
			return listRelated.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ImageView imageView = new ImageView(PreviewVideoActivity.this);
			// Cells are a third of the width and 3/16 of it high, a 16:9 shape, e.g. 360x202 on a
			// 1080px display.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(witdhScreen / 3, witdhScreen * 3 / 16));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(4, 4, 4, 4);
			return new RecyclerView.ViewHolder(imageView) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final InforBorder row = listRelated.get(position);
			ImageView imageView = (ImageView) holder.itemView;
			imageView.setContentDescription(row.text_name);
			// Rows whose source_link is "ad" show an empty cell that ignores taps; image and
			// listener are cleared because holders are reused.
			if (row.source_link.equals("ad")) {
				imageView.setImageDrawable(null);
				imageView.setOnClickListener(null);
				return;
			}
			Glide.with(PreviewVideoActivity.this).load(row.icon_link).into(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the related template's preview and closes this one, so back skips it.
					open(PreviewVideoActivity.this, row);
					finish();
				}
			});
		}
	}
}
