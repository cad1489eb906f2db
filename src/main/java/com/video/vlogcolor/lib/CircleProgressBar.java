/*
 * Draws a circular progress ring sized to the smaller side of the view. A grey full circle lies
 * under an amber arc that grows clockwise from twelve o'clock, and the text is centred inside.
 * Both setters redraw at once.
 */
package com.video.vlogcolor.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A ring that fills with the progress (0 to 100), with a text such as the percent in its middle. */
public class CircleProgressBar extends View {
	int progress;
	String text = "";
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final RectF oval = new RectF();

	public CircleProgressBar(Context context) {
		super(context);
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped, so 150 draws a full ring and -5 an empty one.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// The stroke is a twelfth of the side, and the oval is inset by one stroke so the ring
		// stays inside the view. On a 240 px side the stroke is 20 px and the oval spans 200 px.
		float stroke = size / 12;
		oval.set(getWidth() / 2f - size / 2 + stroke, getHeight() / 2f - size / 2 + stroke,
				getWidth() / 2f + size / 2 - stroke, getHeight() / 2f + size / 2 - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#555555"));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.parseColor("#FFC107"));
		// The arc starts at -90 degrees (the top), and each percent is 3.6 degrees, so 50 sweeps
		// 180 degrees.
		canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size / 5);
		paint.setTextAlign(Paint.Align.CENTER);
		// A "%" is always appended, so callers pass just the number. Subtracting half of descent
		// plus ascent moves the baseline so the glyphs are centred vertically on the view's
		// middle.
		canvas.drawText(text + "%", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
