// Stand-in for AndroidX CardView, written for this project: a FrameLayout drawn on a rounded
// GradientDrawable (white by default) that clips its children to the rounded outline.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    /** The card's background, also used by MaterialCardView for its stroke. */
    protected final GradientDrawable cardBackground = new GradientDrawable();

    public CardView(Context context) {
        super(context);
        cardBackground.setColor(Color.WHITE);
        setBackground(cardBackground);
        setClipToOutline(true);
    }

    public void setRadius(float radius) {
        cardBackground.setCornerRadius(radius);
        invalidateOutline();
    }

    public void setCardBackgroundColor(int color) {
        cardBackground.setColor(color);
    }
}
