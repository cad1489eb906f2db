// Stand-in written for this project; replaces BiDirectionalSeekBar (faisalkhan's
// bidirectional seek bar library), which is not available to the Maven build. It is a plain
// android.widget.SeekBar running from the min value to the max value (getProgress() is the
// value itself; the min may be negative, so the bar can be centred on 0). The look-only
// setters are accepted; the indicator colour tints the bar and thumb, the title becomes the
// content description, the rest are stored only.
package com.android.faisalkhan.seekbar.bidirectionalseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.SeekBar;

public class BiDirectionalSeekBar extends SeekBar {
    public interface OnProgressChangeListener {
        void onProgressChanged(BiDirectionalSeekBar seekBar, int progress, boolean fromUser);
    }

    private boolean percentageSign;
    private int labelColor, titleSize, titleColor, stickColor, zeroStickColor, stickGap, style;

    public BiDirectionalSeekBar(Context context) {
        super(context);
    }

    public void setMinValue(int min) {
        if (min > getMax()) setMax(min);
        setMin(min);
    }

    public void setMaxValue(int max) {
        if (max < getMin()) setMin(max);
        setMax(max);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(BiDirectionalSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setPercentageSign(boolean percentageSign) {
        this.percentageSign = percentageSign;
    }

    public void setIndicatorColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
        setThumbTintList(ColorStateList.valueOf(color));
    }

    public void setLabelColor(int color) {
        labelColor = color;
    }

    public void setSeekBarTitle(String title) {
        setContentDescription(title);
    }

    public void setSeekBarTitleSize(int size) {
        titleSize = size;
    }

    public void setSeekBarTitleColor(int color) {
        titleColor = color;
    }

    public void setStickColor(int color) {
        stickColor = color;
    }

    public void setZeroStickColor(int color) {
        zeroStickColor = color;
    }

    public void setStickGap(int gap) {
        stickGap = gap;
    }

    public void setSeekBarStyle(int style) {
        this.style = style;
    }
}
