/*
 * Draws its text twice when strokeWidth is positive: first an outline in strokeColor, then the
 * normal fill on top of it.
 */
package com.video.vlogcolor.templates.glitch_update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.TextView;

/** A TextView that draws an outline of the stroke colour and width behind its text (0: none). */
public class StrokeTextView extends TextView {
	float strokeWidth;
	int strokeColor;
	boolean drawing;

	public StrokeTextView(Context context) {
		super(context);
	}

	public void setStrokeWidth(float width) {
		strokeWidth = width;
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
		invalidate();
	}

	@Override
	public void invalidate() {
		// setTextColor inside onDraw invalidates the view; skipping invalidate while drawing is
		// set keeps each draw from queueing another one.
		if (!drawing) super.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (strokeWidth <= 0) {
			super.onDraw(canvas);
			return;
		}
		drawing = true;
		Paint paint = getPaint();
		int textColor = getCurrentTextColor();
		Shader shader = paint.getShader();
		// The shader is removed for the outline pass so a gradient colours only the fill, and it
		// is restored before the second pass.
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(strokeWidth);
		setTextColor(strokeColor);
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(shader);
		setTextColor(textColor);
		super.onDraw(canvas);
		drawing = false;
	}
}
