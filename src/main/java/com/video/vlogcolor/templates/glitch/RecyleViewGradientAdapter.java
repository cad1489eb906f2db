/*
 * Binds a list of Gradient objects to square cards built in code inside item_frame1's layout_item.
 * Each card has a background layer with a fixed white "A" on top. Binding only swaps the
 * background for a new two-colour drawable and resets the click listener, which passes that same
 * Gradient object to TextEditActivity.changeGradient. The card size comes from the static
 * TextEditActivity.witdhScreen.
 */
package com.video.vlogcolor.templates.glitch;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.video.vlogcolor.R;
import com.video.vlogcolor.templates.glitch_update.Gradient;

import java.util.List;

/**
 * The GRADIENT grid of TextEditActivity: each cell is a bold "A" over its two colours, left to
 * right, as the text will get them. Tapping a cell calls changeGradient with its Gradient.
 */
public class RecyleViewGradientAdapter extends RecyclerView.Adapter<RecyleViewGradientAdapter.MyViewHolder> {

    private List<Gradient> listData;

    private TextEditActivity activity;

    public RecyleViewGradientAdapter(TextEditActivity activity, List<Gradient> listData) {
        this.listData = listData;
        this.activity = activity;
    }

    @Override
    public RecyleViewGradientAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frame1, parent, false);

        return new RecyleViewGradientAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyleViewGradientAdapter.MyViewHolder holder, int position) {
        Gradient gradient = listData.get(position);
        // Each bind makes a new drawable, with getColor1 at the left end, getColor2 at the right,
        // and an even blend between them.
        holder.bg.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{gradient.getColor1(), gradient.getColor2()}));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on each bind, so a recycled card reports its current
                // Gradient.
                activity.changeGradient(gradient);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout layoutRot;
        CardView cardView;
        FrameLayout bg;
        TextView name;

        /** A square card a quarter of the screen wide: the colours, then the "A" above them. */
        public MyViewHolder(View view) {
            super(view);
            layoutRot = view.findViewById(R.id.layout_item);
            // The padding is in raw pixels, the same as in the font grid.
            layoutRot.setPadding(5, 5, 5, 5);

            cardView = new CardView(activity);
            // Width and height are both a quarter of the screen width: 270 x 270 px on a
            // 1080-pixel-wide screen, with a 10 px radius.
            FrameLayout.LayoutParams paramsCard = new FrameLayout.LayoutParams(TextEditActivity.witdhScreen / 4,
                    TextEditActivity.witdhScreen / 4);
            paramsCard.gravity = Gravity.CENTER;
            cardView.setLayoutParams(paramsCard);
            cardView.setRadius((int) (TextEditActivity.witdhScreen * .01));
            // The card is transparent so that only bg's colours show.
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setElevation(0);
            layoutRot.addView(cardView);

            bg = new FrameLayout(activity);
            bg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // bg is added before the "A", so the colours draw beneath it.
            cardView.addView(bg);

            name = new TextView(activity);
            FrameLayout.LayoutParams paramsName = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsName.gravity = Gravity.CENTER;
            name.setLayoutParams(paramsName);
            // The letter never changes with the data; only bg differs between cells.
            name.setText("A");
            name.setTextColor(Color.WHITE);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            name.setTypeface(name.getTypeface(), Typeface.BOLD);
            cardView.addView(name);
        }
    }
}
