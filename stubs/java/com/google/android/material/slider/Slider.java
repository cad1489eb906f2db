// Stand-in for Material Components' Slider, written for this project: a View drawing a track and a
// thumb for a value between valueFrom (0) and valueTo (1 by default). setValue and dragging notify the
// OnChangeListeners (fromUser true when dragged). Like the real slider, the range is not checked when
// set, so a value may be set before its range; dragging keeps the value inside the range.
package com.google.android.material.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Slider extends View {
    private final List<OnChangeListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float valueFrom = 0f;
    private float valueTo = 1f;
    private float value = 0f;

    public Slider(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        update(value, false);
    }

    public void setValueFrom(float valueFrom) {
        this.valueFrom = valueFrom;
        invalidate();
    }

    public void setValueTo(float valueTo) {
        this.valueTo = valueTo;
        invalidate();
    }

    public void addOnChangeListener(OnChangeListener listener) {
        listeners.add(listener);
    }

    private void update(float newValue, boolean fromUser) {
        if (newValue == value) return;
        value = newValue;
        invalidate();
        for (OnChangeListener listener : new ArrayList<>(listeners)) listener.onValueChange(this, value, fromUser);
    }

    private float thumbRadius() {
        return 10 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(Math.round(48 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float start = getPaddingLeft() + thumbRadius();
            float length = getWidth() - getPaddingRight() - thumbRadius() - start;
            float fraction = length <= 0 ? 0f : Math.max(0f, Math.min(1f, (event.getX() - start) / length));
            update(valueFrom + fraction * (valueTo - valueFrom), true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = getPaddingLeft() + thumbRadius();
        float end = getWidth() - getPaddingRight() - thumbRadius();
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float range = valueTo - valueFrom;
        // Here a value outside valueFrom..valueTo is drawn clamped to the nearer end, and an empty
        // range puts the thumb at the start. Material's Slider instead throws
        // IllegalStateException when it draws with a value outside the range or with valueFrom not
        // below valueTo.
        float fraction = range == 0 ? 0f : Math.max(0f, Math.min(1f, (value - valueFrom) / range));
        float thumbX = start + fraction * (end - start);
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(start, y, end, y, paint);
        paint.setColor(Color.rgb(98, 0, 238));
        canvas.drawLine(start, y, thumbX, y, paint);
        canvas.drawCircle(thumbX, y, thumbRadius(), paint);
    }

    public interface OnChangeListener {
        void onValueChange(Slider slider, float value, boolean fromUser);
    }
}
