/*
 * Creates views that are already given FrameLayout layout params, so callers only need to add them
 * to a FrameLayout parent. Each factory builds the view, then passes it to place, which pairs a
 * gravity with margins picked from that gravity. Two CardView helpers and one frame helper use
 * LinearLayout params instead, for views added to a horizontal row. The file helpers test for,
 * read, delete and create files and folders, and copy bundled assets onto storage.
 */
package com.video.vlogcolor.lib;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.video.vlogcolor.templates.glitch_update.StrokeTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * View factories that place a view in a FrameLayout by gravity, with x and y as margins from that
 * side (offsets from the middle for centred views; negative values allowed), and file helpers.
 */
public class Util {

	/**
	 * The gravity's horizontal bits decide where x goes: for RIGHT, x becomes the right margin,
	 * and for anything else (LEFT or CENTER_HORIZONTAL) it becomes the left margin. The vertical
	 * bits do the same with y, using the bottom margin only for BOTTOM. For example, TOP|RIGHT
	 * with x=10 and y=20 sets rightMargin 10 and topMargin 20. With a centred gravity, FrameLayout
	 * adds the left margin to the centred position, so x shifts the view right of the middle.
	 */
	static <T extends View> T place(T view, int gravity, int x, int y, int w, int h) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, gravity);
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) params.rightMargin = x;
		else params.leftMargin = x;
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) params.bottomMargin = y;
		else params.topMargin = y;
		view.setLayoutParams(params);
		return view;
	}

	public static FrameLayout createFrameTop(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y, w, h);
	}

	public static FrameLayout createFrameTopLEFT(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), Gravity.TOP | Gravity.LEFT, x, y, w, h);
	}

	public static FrameLayout createFrameTopRight(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), Gravity.TOP | Gravity.RIGHT, x, y, w, h);
	}

	public static FrameLayout createFrameCenter(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), Gravity.CENTER, x, y, w, h);
	}

	public static FrameLayout createFrameBottom(Context context, int x, int y, int w, int h) {
		// This frame sits at the bottom-left, so y is measured up from the bottom edge.
		return place(new FrameLayout(context), Gravity.BOTTOM | Gravity.LEFT, x, y, w, h);
	}

	public static FrameLayout createFrameBottomCenter(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y, w, h);
	}

	public static FrameLayout createFrameLEFT(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
	}

	public static FrameLayout createFrameRight(Context context, int x, int y, int w, int h) {
		return place(new FrameLayout(context), Gravity.RIGHT | Gravity.CENTER_VERTICAL, x, y, w, h);
	}

	/** A frame for a LinearLayout row. */
	public static FrameLayout createLayerFrameContainofLine(Context context, int x, int y, int w, int h) {
		FrameLayout frame = new FrameLayout(context);
		// These are LinearLayout params, so the frame belongs in a LinearLayout. Its gravity
		// centres it on the row's cross axis.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.leftMargin = x;
		params.topMargin = y;
		frame.setLayoutParams(params);
		return frame;
	}

	public static ImageView createImageView(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), Gravity.CENTER, x, y, w, h);
	}

	public static ImageView createImageViewLeft(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
	}

	public static ImageView createImageViewRight(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), Gravity.RIGHT | Gravity.CENTER_VERTICAL, x, y, w, h);
	}

	public static ImageView createImageViewCenter(Context context, int x, int y, int w, int h) {
		// It is placed the same way as createImageView.
		return place(new ImageView(context), Gravity.CENTER, x, y, w, h);
	}

	public static ImageView createImageViewCenterTop(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y, w, h);
	}

	public static ImageView createImageViewLeftTOP(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), Gravity.TOP | Gravity.LEFT, x, y, w, h);
	}

	public static ImageView createImageViewLeftCenter(Context context, int x, int y, int w, int h) {
		return place(new ImageView(context), Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
	}

	public static TextView createTextViewCenter(Context context, int x, int y, int w, int h) {
		return place(new TextView(context), Gravity.CENTER, x, y, w, h);
	}

	public static TextView createTextViewCENTERLEFT(Context context, int x, int y, int w, int h) {
		return place(new TextView(context), Gravity.LEFT | Gravity.CENTER_VERTICAL, x, y, w, h);
	}

	public static TextView createTextViewTopCener(Context context, int x, int y, int w, int h) {
		return place(new TextView(context), Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y, w, h);
	}

	public static TextView createTextViewCentral(Context context, int x, int y, int w, int h) {
		return place(new TextView(context), Gravity.CENTER, x, y, w, h);
	}

	public static StrokeTextView createTextViewCenter_Stroke(Context context, int x, int y, int w, int h) {
		return place(new StrokeTextView(context), Gravity.CENTER, x, y, w, h);
	}

	/** A colour swatch for a LinearLayout row. */
	public static CardView addButtonColorText(Context context, int x, int y, int w, int h, int color) {
		CardView card = new CardView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.leftMargin = x;
		params.topMargin = y;
		card.setLayoutParams(params);
		card.setCardBackgroundColor(color);
		return card;
	}

	/** A labelled tab for a LinearLayout row. */
	public static CardView addNewTabText(Context context, String label, int x, int y, int w, int h) {
		// A CardView is a FrameLayout, so the FrameLayout params from createTextViewCenter centre
		// the label inside the dark card.
		CardView card = addButtonColorText(context, x, y, w, h, Color.parseColor("#333333"));
		TextView text = createTextViewCenter(context, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		text.setTextColor(Color.WHITE);
		text.setText(label);
		card.addView(text);
		return card;
	}

	public static void setTextAppearance(TextView textView, Context context, int style) {
		// The single-argument setTextAppearance only exists from API 23, so older devices use the
		// Context overload.
		if (Build.VERSION.SDK_INT < 23) textView.setTextAppearance(context, style);
		else textView.setTextAppearance(style);
	}

	public static boolean checkExitFile(String path) {
		// A null path gives false instead of throwing.
		return path != null && new File(path).exists();
	}

	/** @return the file's text, or null when it can't be read */
	public static String readFileText(String path) {
		try {
			InputStream in = new FileInputStream(path);
			// The buffer is sized from the file's length. The loop is needed because read may
			// return fewer bytes than asked for. If the stream ends early, only the bytes read so
			// far are decoded. Any exception, such as a missing file, makes the method return
			// null.
			byte[] data = new byte[(int) new File(path).length()];
			int read = 0;
			while (read < data.length) {
				int count = in.read(data, read, data.length - read);
				if (count < 0) break;
				read += count;
			}
			in.close();
			// The bytes are decoded as UTF-8.
			return new String(data, 0, read, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** Deletes a file, or a folder with all it holds. */
	public static boolean deleteDir(File file) {
		// listFiles returns null for a plain file or an unreadable folder, which ends the
		// recursion. Children are deleted first because File.delete fails on a folder that is not
		// empty. The result reports only whether this top file or folder was deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		return file.delete();
	}

	public static void createDirIfNotExistsFullPaht(String path) {
		new File(path).mkdirs();
	}

	/** Copies the files of an assets folder into destDir, keeping those already there. */
	public static void doCopyAssets(Context context, AssetManager assets, String assetDir, String destDir) {
		try {
			new File(destDir).mkdirs();
			for (String name : assets.list(assetDir)) {
				File target = new File(destDir, name);
				// A file already at the target is left as it is, so a changed asset with the same
				// name is never copied over it.
				if (target.exists()) continue;
				// One try wraps the whole loop, so the first failure (for example, opening a
				// sub-folder entry as a file) stops every remaining copy and only prints the stack
				// trace.
				InputStream in = assets.open(assetDir + "/" + name);
				OutputStream out = new FileOutputStream(target);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
