/*
 * Binds a list of InforIcon font entries to cards built in code inside item_frame1's layout_item.
 * Each bind loads the typeface from disk and sets a fresh click listener that hands the entry's
 * source_link to TextEditActivity.textChangedFont. All sizes derive from the static
 * TextEditActivity.witdhScreen, which must already hold the screen width when holders are made.
 */
package com.video.vlogcolor.templates.glitch;

import android.graphics.Color;
import android.graphics.Typeface;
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
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.Util;
import com.video.vlogcolor.templates.MANAGER_DATA;

import java.io.File;
import java.util.List;

/**
 * The FONT grid of TextEditActivity: one cell per InforIcon, showing "Abc" in that font over its
 * name. "Default" is the effect's own text/font.ttf (bold when the effect has none); any other
 * entry is a file name in AppUtil.getPath_Font(). Tapping a cell calls textChangedFont(name).
 */
public class RecyleViewFontAdapter2 extends RecyclerView.Adapter<RecyleViewFontAdapter2.MyViewHolder> {

    private List<InforIcon> listData;

    private TextEditActivity activity;

    public RecyleViewFontAdapter2(TextEditActivity activity, List<InforIcon> listData) {
        this.listData = listData;
        this.activity = activity;
    }

    @Override
    public RecyleViewFontAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frame1, parent, false);

        return new RecyleViewFontAdapter2.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyleViewFontAdapter2.MyViewHolder holder, int position) {
        // source_link is both the file name and the label once ".ttf" is removed: "Bold.ttf" shows
        // as "Bold".
        String name = listData.get(position).source_link;
        holder.sample.setText("Abc");
        holder.name.setText(name.replace(".ttf", ""));

        // A font that can't be read keeps the default bold, so the cell still shows.
        Typeface face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        try {
            // Any name containing "Default", not only an exact match, takes the effect's font
            // path.
            if (name.contains("Default")) {
                String effectFont = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf";
                // With no font file in the effect, face stays the bold default.
                if (Util.checkExitFile(effectFont)) {
                    face = Typeface.createFromFile(new File(effectFont));
                }
            } else {
                // createFromFile throws on a missing or unreadable file, and the empty catch
                // leaves the bold default in place.
                face = Typeface.createFromFile(new File(AppUtil.getPath_Font() + "/" + name));
            }
        } catch (Exception e) {
        }
        holder.sample.setTypeface(face);

        // The listener is replaced on every bind, so a recycled holder sends the name of its
        // current entry and not of an earlier one.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.textChangedFont(name);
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
        TextView sample, name;

        /** A card a third of the screen wide and a sixth high, with the sample above the name. */
        public MyViewHolder(View view) {
            super(view);
            layoutRot = view.findViewById(R.id.layout_item);
            // The padding is in raw pixels, not dp.
            layoutRot.setPadding(5, 5, 5, 5);

            cardView = new CardView(activity);
            FrameLayout.LayoutParams paramsCard = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    TextEditActivity.witdhScreen / 6);
            paramsCard.gravity = Gravity.CENTER;
            cardView.setLayoutParams(paramsCard);
            cardView.setRadius((int) (TextEditActivity.witdhScreen * .01));
            cardView.setCardBackgroundColor(Color.parseColor("#2f2f2f"));
            cardView.setElevation(0);
            layoutRot.addView(cardView);

            // The vertical offsets given to createTextViewCenter are -witdhScreen/40 here and
            // +witdhScreen/18 for the name, which is -27 and +60 px at width 1080. They separate
            // the sample and the name inside the card.
            sample = Util.createTextViewCenter(activity, 0, -(TextEditActivity.witdhScreen / 40), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sample.setTextColor(Color.WHITE);
            sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            cardView.addView(sample);

            name = Util.createTextViewCenter(activity, 0, TextEditActivity.witdhScreen / 18, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            name.setTextColor(Color.parseColor("#aaaaaa"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            // A long font name stays on one line instead of making the card taller.
            name.setSingleLine(true);
            cardView.addView(name);
        }
    }
}
