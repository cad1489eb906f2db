// Stand-in written for this project; replaces ColorPickerDialog of the Dhaval2404 ColorPicker
// library (com.github.dhaval2404:colorpicker). A plain android.app.AlertDialog with a grid of
// colour swatches (the default colour first); tapping one reports it and dismisses the dialog.
package com.github.dhaval2404.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import com.github.dhaval2404.colorpicker.listener.ColorListener;
import com.github.dhaval2404.colorpicker.listener.DismissListener;

import java.util.Locale;

public class ColorPickerDialog {
    static final int DEFAULT_COLOR = Color.WHITE;
    static final int[] COLORS = {
            DEFAULT_COLOR,
            0xFF000000, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3,
            0xFF00BCD4, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548,
    };

    private ColorPickerDialog() {
    }

    /** "#RRGGBB" for a colour int (alpha dropped). */
    static String hex(int color) {
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }

    public static class Builder {
        private final Context context;
        private ColorListener colorListener;
        private DismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColorListener(ColorListener listener) {
            this.colorListener = listener;
            return this;
        }

        public Builder setDismissListener(DismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public void show() {
            GridLayout grid = new GridLayout(context);
            grid.setColumnCount(5);
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            int gap = size / 6;
            grid.setPadding(gap, gap, gap, gap);
            // The title is fixed here; the library's builder takes one through setTitle.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("Choose colour")
                    .setView(grid)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            // Here the choice is limited to the fixed COLORS swatches, and a tap reports the
            // colour and closes the dialog at once; the library's ColorPickerDialog shows a free
            // colour picker and reports the colour only when its positive button is pressed.
            for (int color : COLORS) {
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                swatch.setContentDescription(hex(color));
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = size;
                lp.height = size;
                lp.setMargins(gap, gap, gap, gap);
                swatch.setLayoutParams(lp);
                swatch.setOnClickListener(v -> {
                    if (colorListener != null) colorListener.onColorSelected(color, hex(color));
                    dialog.dismiss();
                });
                grid.addView(swatch);
            }
            dialog.setOnDismissListener(d -> {
                if (dismissListener != null) dismissListener.onDismiss();
            });
            dialog.show();
        }
    }
}
