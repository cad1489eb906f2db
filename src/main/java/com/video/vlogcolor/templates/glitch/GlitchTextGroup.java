/*
 * Keeps three stacked StrokeTextView layers of one glitch caption in step. Text, size, typeface,
 * scale, rotation, spacing and alpha go to all three layers, while stroke, gradient and pattern
 * shaders touch only the top layer. The top layer takes the caller's color and the other two get
 * fixed colors. A pattern URL is fetched by an inner AsyncTask that blocks on Glide off the UI
 * thread and, back on it, paints the top text with a repeating bitmap shader.
 */
package com.video.vlogcolor.templates.glitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.video.vlogcolor.templates.glitch_update.Gradient;
import com.video.vlogcolor.templates.glitch_update.StrokeTextView;

import java.io.File;

public class GlitchTextGroup {

    public StrokeTextView topText,middelText,bottomText;
    Context context;
    /**
     * Leaves the views and context null, so only a group built with the four-argument constructor
     * can take the setters below.
     */
    public GlitchTextGroup(Context context) {

    }


    public void setStrokeColor(int color){
        topText.setStrokeColor(color);
    }

    public void setStrokeWidth(float stroke){
        topText.setStrokeWidth(stroke);
    }
    public void  setScale(float scale){
        topText.setScaleX(scale);
        topText.setScaleY(scale);

        bottomText.setScaleX(scale);
        bottomText.setScaleY(scale);

        middelText.setScaleX(scale);
        middelText.setScaleY(scale);
    }
    public void setRotation(float rotation){
        topText.setRotation(rotation);
        bottomText.setRotation(rotation);
        middelText.setRotation(rotation);
    }
    public GlitchTextGroup(Context context,StrokeTextView topText, StrokeTextView middleText, StrokeTextView bottomText) {
        this.topText = topText;
        this.middelText = middleText;
        this.bottomText = bottomText;
        this.context=context;
    }


    public void setGradient(Gradient gradient){
        try {
            // The gradient runs diagonally from (0,0) to (text width, text size), so 200 px wide
            // text at size 50 blends color1 to color2 from (0,0) to (200,50), and CLAMP holds the
            // end colors beyond that box. It is measured once, so changing text or size later does
            // not stretch it.
            final LinearGradient textShader = new LinearGradient(0, 0,
                    topText.getPaint().measureText(topText.getText().toString()), topText.getTextSize(),
                    new int[]{gradient.getColor1(), gradient.getColor2()},
                    new float[]{0, 1},
                    Shader.TileMode.CLAMP);

            topText.getPaint().setShader(textShader);
            topText.invalidate();

        }catch (Exception e){
        }
    }

    /**
     * Returns at once; the shader is set later in onPostExecute, and a load failure leaves the top
     * text unchanged.
     */
    public void setPattent(String url){
        try {

            // Captures the group's context field, which the one-argument constructor leaves null.
            new loadPattern(context, url).execute();
        }catch (Exception e){
        }
    }
    public void setRemoveGradient(){

        try {
            topText.getPaint().setShader(null);
            topText.invalidate();
        }catch (Exception e){

        }
    }
    public void setFONT(String path) {
        try {
            File file = new File(path);
            // If loading the font file throws, no layer gets a new typeface, because all three
            // setTypeface calls come after it.
            Typeface typeface = Typeface.createFromFile(file);
            topText.setTypeface(typeface);
            middelText.setTypeface(typeface);
            bottomText.setTypeface(typeface);
        }catch (Exception e){

        }



    }
    public void setLetterSpacing(float spacing){
        topText.setLetterSpacing(spacing);
        bottomText.setLetterSpacing(spacing);
        middelText.setLetterSpacing(spacing);
    }

    public void setAlpha(float alpha){
        topText.setAlpha(alpha);
        bottomText.setAlpha(alpha);
        middelText.setAlpha(alpha);
    }
    public void setTextColor(int color) {
        topText.setTextColor(color);
        // The middle and bottom layers keep these fixed colors whatever color is passed.
        middelText.setTextColor(Color.parseColor("#ff5c23"));
        bottomText.setTextColor(Color.parseColor("#14d8d1"));
    }
    public void setText(String text){
        topText.setText(text);
        bottomText.setText(text);
        middelText.setText(text);

    }
    public void setSizeTextView( float sizeTextView){
        // The size is in raw pixels, not sp, so callers must scale for density themselves.
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX,sizeTextView);
        middelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,sizeTextView);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,sizeTextView);
    }

    private class loadPattern extends AsyncTask<Void, Void, Void> {
        Context context;
        Bitmap bitmap;

        String link;

        public loadPattern(Context context, String link) {

            this.link = link;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.dontTransform();
            requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
            try {
                // submit().get() blocks this worker thread until Glide has decoded the image; on
                // any failure bitmap stays null.
                bitmap = Glide.with(context)
                        .asBitmap()
                        .load(link)
                        .apply(requestOptions)
                        .submit().get();
            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {

                if (bitmap != null) {

                    // REPEAT on both axes tiles the image across text wider or taller than the
                    // bitmap.
                    final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    topText.getPaint().setShader(shader);
                    topText.invalidate();

                    // Only the top layer's stroke width is reset to zero once the pattern is
                    // applied.
                    topText.setStrokeWidth(0);

                }
                } catch(Exception e){
                    e.printStackTrace();
                }


        }
    }
}
