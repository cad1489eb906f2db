// Stand-in written for this project; replaces LabeledSwitch of angads25's Toggle library
// (com.github.angads25:toggle). Draws a rounded pill with an "ON"/"OFF" label and a round
// thumb; a click flips the state and notifies the OnToggledListener.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import com.github.angads25.toggle.model.ToggleableView;

public class LabeledSwitch extends ToggleableView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int textSize;

    public LabeledSwitch(Context context) {
        super(context);
        isOn = false;
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        setClickable(true);
        setOnClickListener(v -> {
            isOn = !isOn;
            invalidate();
            if (onToggledListener != null) onToggledListener.onSwitched(this, isOn);
        });
    }

    /** Label text size in pixels. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setStyle(Paint.Style.FILL);
        // The on and off colours are fixed here; the library's LabeledSwitch lets them be changed
        // with setColorOn, setColorOff, setColorBorder and setColorDisabled.
        paint.setColor(isOn ? Color.parseColor("#004C99") : Color.parseColor("#D3D3D3"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float pad = h * 0.1f;
        canvas.drawCircle(isOn ? w - r : r, r, r - pad, paint);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(isOn ? Color.WHITE : Color.DKGRAY);
        float textX = isOn ? (w - h) / 2f : h + (w - h) / 2f;
        float textY = r - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(isOn ? "ON" : "OFF", textX, textY, paint);
    }
}
