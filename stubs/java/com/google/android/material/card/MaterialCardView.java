// Stand-in for Material Components' MaterialCardView, written for this project: a CardView whose
// rounded background also draws a stroke of the set colour and width.
package com.google.android.material.card;

import android.content.Context;

import androidx.cardview.widget.CardView;

public class MaterialCardView extends CardView {
    private int strokeColor;
    private int strokeWidth;

    public MaterialCardView(Context context) {
        super(context);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        cardBackground.setStroke(strokeWidth, strokeColor);
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        cardBackground.setStroke(strokeWidth, strokeColor);
    }
}
