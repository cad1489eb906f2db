/*
 * Shows pattern images in a RecyclerView grid. Each cell is built in code as a square a quarter of
 * the screen width, holding the Glide-loaded image with a bold letter "A" drawn over it as a
 * preview. Tapping a cell passes that entry's string to TextEditActivity.changePATTERN.
 */
package com.video.vlogcolor.templates.glitch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.video.vlogcolor.R;

import java.util.List;

public class RecyleViewPatternAdapter extends RecyclerView.Adapter<RecyleViewPatternAdapter.MyViewHolder> {
    private static final int MY_AD = 4;
    AdView adBannerView;
    Bitmap bitmap;
    Shader shaderObj;
    Typeface type;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int _NATIVE_AD_VIEW_TYPE = 1;
    private static final int COLOR = 2;


    private List<String> listData;

    private TextEditActivity activity;

    public RecyleViewPatternAdapter(TextEditActivity activity, List<String> stringList) {
        this.listData = stringList;

        this.activity = activity;
    }

    /**
     * Checks thresholds from largest down, so 1,500,000 gives "1.5M", 150,000 gives "1.5L", 2,500
     * gives "2.5K" and 999 stays "999". Negative values fall through to plain digits, and the
     * one-decimal format follows the default locale.
     */
    public static String convertNumberToCharactor(long value) {
        if (value >= 1000000000) {
            return String.format("%.1fB", value / 1000000000.0);
        }
        if (value >= 1000000) {
            return String.format("%.1fM", value / 1000000.0);
        }
        if (value >= 100000) {
            return String.format("%.1fL", value / 100000.0);
        }
        if (value >= 1000) {
            return String.format("%.1fK", value / 1000.0);
        }
        return String.valueOf(value);
    }

    @Override
    public RecyleViewPatternAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frame1, parent, false);

        return new RecyleViewPatternAdapter.MyViewHolder(itemView, viewType);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyleViewPatternAdapter.MyViewHolder holder, int position) {

        holder.name
                .setText("A");
        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP,50);


        holder.name.setTypeface(holder.name.getTypeface(), Typeface.BOLD);

        Glide.with(activity).load(listData.get(position))
                .into(holder.bg);

        // The listener reads the position captured at this bind, not the holder's current adapter
        // position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.changePATTERN(listData.get(position));

            }
        });


        holder.bg.setVisibility(View.VISIBLE);


    }


    @Override
    public int getItemCount() {

        // The list is not copied, so outside changes show only after the caller notifies the
        // adapter.
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        listData.get(position);

        // Every position reports the same view type, so all cells share one holder layout.
        return MENU_ITEM_VIEW_TYPE;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout layoutRot;
        CardView cardView;
        FrameLayout layoutCotain;
        ImageView bg;
        TextView name;
        /**
         * Needs TextEditActivity.witdhScreen to be set first, since all sizes derive from it: at
         * 1080 px each cell and its children are 270 px square and the corner radius is (int)10.8
         * = 10 px.
         */
        public MyViewHolder(View view, int viewType) {
            super(view);
            layoutRot = view.findViewById(R.id.layout_item);

            cardView = new CardView(activity);
            layoutRot.addView(cardView);
            cardView.setRadius((int) (TextEditActivity.witdhScreen * .01));
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setElevation(0);
            layoutRot.setPadding(5, 5, 5, 5);
            // getLayoutParams is non-null here because the item was inflated with its parent,
            // which supplies layout params.
            layoutRot.getLayoutParams().width = TextEditActivity.witdhScreen / 4;
            layoutRot.getLayoutParams().height = TextEditActivity.witdhScreen / 4;
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(TextEditActivity.witdhScreen / 4,
                    TextEditActivity.witdhScreen / 4);
            layoutParams1.setMargins(5, 5, 5, 5);
            layoutParams1.gravity = Gravity.CENTER;
            cardView.setLayoutParams(layoutParams1);
            cardView.removeAllViews();
            layoutCotain = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(TextEditActivity.witdhScreen / 4,
                    TextEditActivity.witdhScreen / 4);
            layoutParams.gravity = Gravity.CENTER;
            layoutCotain.setLayoutParams(layoutParams);
            cardView.addView(layoutCotain);
            bg = new ImageView(activity);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(TextEditActivity.witdhScreen / 4,
                    TextEditActivity.witdhScreen / 4);
            layoutParams2.gravity = Gravity.CENTER;
            colorIndex++;


            bg.setLayoutParams(layoutParams2);
            layoutCotain.addView(bg);


            // Added after the image so the label draws on top of it in the same frame.
            name = new TextView(activity);
            FrameLayout.LayoutParams layoutParamsName = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsName.gravity = Gravity.CENTER;
            name.setLayoutParams(layoutParamsName);
            layoutCotain.addView(name);


        }
    }

    int colorIndex = 0;

}
