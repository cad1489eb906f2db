/*
 * Renders the editor's layers off screen and burns them into a video with ffmpeg. convertVideo
 * probes the input and builds a Preview of views at w x h. For each key frame it calls
 * Preview.update, draws the box into one ARGB bitmap and appends the raw pixels to a single
 * layers.rgba file. ffmpeg then reads that file as 30 fps raw video, overlays it on the input
 * scaled to w x h, and encodes H.264 with the input's audio as AAC. Progress runs to 90 while
 * drawing and reaches 100 only on success. killAll may come from another thread: its flag stops
 * the drawing and FFmpeg.cancel stops a running encode.
 */
package com.video.vlogcolor.templates.glitch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.Util;
import com.video.vlogcolor.templates.FaceData;
import com.video.vlogcolor.templates.MANAGER_DATA;
import com.video.vlogcolor.templates.ReadInfor;
import com.video.vlogcolor.templates.SaveActivityMediaEncoderGlitch;
import com.video.vlogcolor.templates.SlimProgressListener;
import com.video.vlogcolor.templates.glitch_update.StrokeTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Makes the saved video: the preview video (photos, texts, static image and overlay drawn on each
 * frame as the editor's preview places them from MANAGER_DATA) at the asked size. The layers are
 * drawn here, one PNG per key frame (30 a second); ffmpeg lays them over the video and encodes it
 * with the preview's audio.
 */
public class VideoSlimEncoderGlitch {
    /**
     * The flag is volatile so that a killAll from another thread is seen by the frame loop and by
     * the checks around ffmpeg. This class only sets it and never clears it, so a killed encoder
     * keeps failing.
     */
    volatile boolean killed;

    /**
     * Returns true only when every frame was drawn and ffmpeg succeeded without a kill. It blocks
     * for the whole job, because FFmpeg.execute waits for ffmpeg to end. The temporary file holds
     * w*h*4 bytes per key frame: 1280 x 720 with 150 key frames comes to 552,960,000 bytes.
     */
    public boolean convertVideo(Activity activity, String in, String out, int w, int h, int bitrate, SlimProgressListener listener) {
        // The job starts from an empty directory, so nothing from an earlier or cancelled run
        // remains.
        File frames = new File(AppUtil.getPath_Out_Video_Temp(), "slim_frames");
        Util.deleteDir(frames);
        frames.mkdirs();
        boolean ok = false;
        try {
            // A preview video that ffmpeg can't decode fails before any frame is drawn.
            if (killed || in == null || FFmpeg.execute(new String[]{"-i", in, "-map", "0:v:0", "-frames:v", "1", "-f", "null", "-"}) != Config.RETURN_CODE_SUCCESS) return false;
            // The glitch save screen draws the glitch editors' texts; glitch_update templates
            // centre them (MANAGER_DATA.type is the template's style).
            int style = !(activity instanceof SaveActivityMediaEncoderGlitch) ? 0
                    : (MANAGER_DATA.type != null && MANAGER_DATA.type.startsWith("glitch_update")) ? 2 : 1;
            // The Preview is built once, and update moves the same views for each frame.
            Preview preview = new Preview(activity, w, h, style);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A heap buffer sized for one ARGB_8888 frame at 4 bytes a pixel, reused for every
            // frame; array() below needs it to be heap-backed.
            ByteBuffer pixels = ByteBuffer.allocate(w * h * 4);
            // There is at least one frame. With NUMBER_KEY_FRAME 0, update(0) skips all placement,
            // so the single layer frame holds at most the static image: photos are 0 x 0, texts
            // have alpha 0 and the overlay has no bitmap.
            int number = Math.max(1, MANAGER_DATA.NUMBER_KEY_FRAME);
            // All frames go into one file back to back, with frame k starting at byte k*w*h*4,
            // which is how the rawvideo input splits them.
            FileOutputStream stream = new FileOutputStream(new File(frames, "layers.rgba"));
            try {
                for (int k = 0; k < number; k++) {
                    if (killed) return false;
                    preview.update(k);
                    // The bitmap is cleared to transparent each time; otherwise parts of the
                    // previous frame would stay wherever nothing draws now.
                    bitmap.eraseColor(Color.TRANSPARENT);
                    preview.layout.draw(canvas);
                    // copyPixelsToBuffer advances the position, so without the rewind the second
                    // frame would find no room and throw.
                    pixels.rewind();
                    bitmap.copyPixelsToBuffer(pixels);
                    stream.write(pixels.array());
                    // Drawing takes the first 90%: with 150 frames, after frame index 74 it
                    // reports 45.
                    listener.onProgress(90f * (k + 1) / number);
                }
            } finally {
                // The file is closed before ffmpeg opens it, so every byte is flushed.
                stream.close();
            }
            // An out with no parent folder makes getParentFile null and ends in the catch with
            // false.
            new File(out).getParentFile().mkdirs();
            // The layers are the bitmap's own pixels, alpha premultiplied, in the byte order of
            // the platform (RGBA on a device): a red pixel tells which.
            Bitmap red = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            ByteBuffer order = ByteBuffer.allocate(4);
            red.copyPixelsToBuffer(order);
            // Input 1 is the raw layers at w x h and 30 fps. The base video is resampled to 30 fps
            // and scaled to w x h so that layer frame k meets video time k/30 s. The overlay sits
            // at 0,0 using the bitmap's premultiplied alpha, and eof_action=repeat holds the last
            // layer frame if the video runs longer. "0:a?" makes audio optional, yuv420p suits
            // libx264, and bitrate is in bits per second.
            String[] command = {"-y", "-i", in, "-f", "rawvideo", "-pix_fmt", order.get(0) == (byte) 255 ? "rgba" : "bgra", "-s", w + "x" + h, "-framerate", "30", "-i", frames + "/layers.rgba",
                    "-filter_complex", "[0:v]fps=30,scale=" + w + ":" + h + ",setsar=1[b];[b][1:v]overlay=0:0:eof_action=repeat:alpha=premultiplied,format=yuv420p[v]",
                    "-map", "[v]", "-map", "0:a?", "-c:v", "libx264", "-preset", "ultrafast", "-b:v", "" + bitrate, "-c:a", "aac", out};
            // killed is checked again after execute, so a kill during the encode makes the result
            // false whatever execute returned.
            ok = !killed && FFmpeg.execute(command) == Config.RETURN_CODE_SUCCESS && !killed;
            if (ok) listener.onProgress(100);
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // This runs on every exit: the output file is deleted whenever ok is false, even if
            // ffmpeg never ran, and the frames directory is always removed.
            if (!ok) new File(out).delete();
            Util.deleteDir(frames);
        }
    }

    /**
     * The flag stops the drawing loop, which FFmpeg.cancel can't reach, while cancel stops an
     * encode already running.
     */
    public void killAll() {
        killed = true;
        FFmpeg.cancel();
    }

    /**
     * The editor's preview box at the video's size: the same views, added in the same order, and
     * placed for each key frame as the editors' onSurfaceTextureUpdated does. style: 0 the
     * slideshow (MainActivity), 1 MainActivityGlitch, 2 MainActivityGlitchUpdate and _NEW.
     */
    static class Preview {
        /**
         * The off-screen root, where the order children are added is the order they draw, bottom
         * first.
         */
        FrameLayout layout;
        int w, h, style;
        /**
         * The current effect's infor.txt, read for each photo slot's size ratio.
         */
        String infor;
        ArrayList<ImageView> listImageAnimation = new ArrayList<>();
        /**
         * Each photo slot's width and height ratio, by photo index.
         */
        ArrayList<Integer> ratio_image_x = new ArrayList<>(), ratio_image_y = new ArrayList<>();
        ArrayList<TextView> listTextView = new ArrayList<>();
        ArrayList<GlitchTextGroup> listGlitchText = new ArrayList<>();
        ImageView top_animation;
        /**
         * The measured width of "INTRO MAKER", taken once at the first text's size and reused for
         * every later text.
         */
        int W_SIZE_TEXT_DEFAUL = 0;

        Preview(Activity activity, int w, int h, int style) {
            this.w = w;
            this.h = h;
            this.style = style;
            infor = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt";
            String font = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf";
            layout = new FrameLayout(activity);
            for (int i = 0; i < MANAGER_DATA.number_image; i++) {
                ImageView iv = new ImageView(activity);
                // The view stays 0 x 0 until update gives the slot a size, so an unplaced photo
                // draws nothing.
                iv.setLayoutParams(new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
                if (i < MANAGER_DATA.list_bitmap_photo_link.size()) {
                    iv.setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));
                }
                layout.addView(iv);
                listImageAnimation.add(iv);
                // ReadInfor numbers the slots from 1.
                ratio_image_x.add(ReadInfor.readRatioImageX(i + 1, infor));
                ratio_image_y.add(ReadInfor.readRatioImageY(i + 1, infor));
            }
            if (ReadInfor.is_have_static_image(infor)) {
                ImageView static_image_view = new ImageView(activity);
                static_image_view.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
                // decode returns null for an unreadable file, which leaves the view empty.
                static_image_view.setImageBitmap(decode(AppUtil.getPath_source_effect_static_image(MANAGER_DATA.name_effect)));
                layout.addView(static_image_view);
            }
            top_animation = new ImageView(activity);
            top_animation.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
            // The slideshow adds its texts above the overlay, the glitch editors below it.
            if (style == 0) layout.addView(top_animation);
            for (int k = 1; k <= MANAGER_DATA.number_text; k++) {
                if (style == 0) {
                    TextView textView = new TextView(activity);
                    textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    if (Util.checkExitFile(font)) {
                        textView.setTypeface(Typeface.createFromFile(new File(font)));
                    } else {
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    }
                    // The text stays hidden until update gives it the key frame's alpha.
                    textView.setAlpha(0);
                    layout.addView(textView);
                    listTextView.add(textView);
                    continue;
                }
                StrokeTextView topText = new StrokeTextView(activity);
                StrokeTextView middelText = new StrokeTextView(activity);
                StrokeTextView bottomText = new StrokeTextView(activity);
                GlitchTextGroup group = new GlitchTextGroup(activity, topText, middelText, bottomText);
                topText.setTypeface(topText.getTypeface(), Typeface.BOLD);
                // The copies take topText's typeface, already bold from the line above.
                middelText.setTypeface(topText.getTypeface(), Typeface.BOLD);
                bottomText.setTypeface(topText.getTypeface(), Typeface.BOLD);
                // The font the editor uses: the template's, or the one chosen in TextEditActivity.
                String fontGlitch = k == 1 ? MANAGER_DATA.fontGlitch_1 : MANAGER_DATA.fontGlitch_2;
                // Only an existing regular file is used; otherwise the bold default set above
                // stays.
                if (Util.checkExitFile(fontGlitch) && new File(fontGlitch).isFile()) {
                    group.setFONT(fontGlitch);
                }
                group.setTextColor(k == 1 ? MANAGER_DATA.COLOR_TEXT_GLITCH_1 : MANAGER_DATA.COLOR_TEXT_GLITCH_2);
                group.setAlpha(0);
                // The bottom copy is added first and the top text last, so the top text draws over
                // its two copies.
                layout.addView(bottomText);
                layout.addView(middelText);
                layout.addView(topText);
                listGlitchText.add(group);
            }
            if (style != 0) layout.addView(top_animation);
        }

        /** Places every layer for key frame `frame`, then lays the box out at w x h. */
        void update(int frame) {
            // Frames at or past NUMBER_KEY_FRAME skip placement and only lay the box out, leaving
            // the views as they were.
            if (frame < MANAGER_DATA.NUMBER_KEY_FRAME) {
                for (int i = 0; i < listImageAnimation.size(); i++) {
                    try {
                        // arrayObject holds, for each photo, a list of FaceData by frame. A
                        // missing entry throws and is swallowed, so that layer keeps its earlier
                        // state for this frame.
                        updateImage(i, ((ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(i)).get(frame));
                    } catch (Exception e) {
                    }
                }
                for (int i = 0; i < MANAGER_DATA.number_text; i++) {
                    try {
                        // The texts use the same per-frame lists, from arrayObject_TextView.
                        FaceData faceData = ((ArrayList<FaceData>) MANAGER_DATA.arrayObject_TextView.get(i)).get(frame);
                        if (style == 0) updateText(i, faceData);
                        else updateGlitchText(i, faceData, frame);
                    } catch (Exception e) {
                    }
                }
                // A key frame without its overlay file keeps the previous overlay.
                String name_draw = AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + frame;
                // Key frame 12 looks for data/d12.png first, then data/d12.jpg.
                if (Util.checkExitFile(name_draw + ".png")) {
                    top_animation.setImageBitmap(decode(name_draw + ".png"));
                } else if (Util.checkExitFile(name_draw + ".jpg")) {
                    top_animation.setImageBitmap(decode(name_draw + ".jpg"));
                }
            }
            // The views are never attached to a window, so this explicit measure and layout is
            // what applies the new LayoutParams before draw.
            layout.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            layout.layout(0, 0, w, h);
        }

        /** A photo or logo: its slot's size in the box, scaled by the key frame and the logo scale. */
        void updateImage(int i, FaceData faceData) {
            // Positions are fractions of the template's video size, so they carry over to any w x
            // h.
            float x = faceData.pos_x / MANAGER_DATA.video_size_X;
            float y = faceData.pos_y / MANAGER_DATA.video_size_Y;
            float per = 1.0f;
            try {
                // A photo without a logo entry keeps scale 1.
                per = MANAGER_DATA.LIST_LOGO_DATA.get(i).SCALE_LOGO;
            } catch (Exception e) {
            }
            float size = faceData.size * per;
            int ratio_x = ratio_image_x.get(i);
            int ratio_y = ratio_image_y.get(i);
            float ratio_image = (float) ratio_x / ratio_y;
            int size_image_x, size_image_y;
            // As in the editors, including their use of the width as the height of a wide slot in
            // a portrait video.
            if (w < h && ratio_image > 1) {
                // Example: with w 720, h 1280 and video_size_X 1080, an 800 x 600 slot gets height
                // 800*720/1080 = 533 and width 533*1.333 = 710.
                size_image_y = (int) (ratio_x * w / (float) MANAGER_DATA.video_size_X);
                size_image_x = (int) (size_image_y * ratio_image);
            } else {
                // Example: with w 1280 and video_size_X 1920, an 800 x 600 slot gets width
                // 800*1280/1920 = 533 and height 533/1.333 = 399.
                size_image_x = (int) (ratio_x * w / (float) MANAGER_DATA.video_size_X);
                size_image_y = (int) (size_image_x / ratio_image);
            }
            FrameLayout.LayoutParams paAnimation = new FrameLayout.LayoutParams((int) (size_image_x * size / 100f), (int) (size_image_y * size / 100f));
            paAnimation.gravity = Gravity.LEFT | Gravity.TOP;
            // The margins centre the view on (w*x, h*y) at its scaled size; a size of 50 halves
            // both sides.
            paAnimation.leftMargin = (int) (w * x - (int) (size_image_x * size / 100f) / 2);
            paAnimation.topMargin = (int) (h * y - (int) (size_image_y * size / 100f) / 2);
            ImageView iv = listImageAnimation.get(i);
            iv.setRotation(faceData.rotate);
            iv.setLayoutParams(paAnimation);
            // This throws for a slot with no photo. update swallows the exception after the size
            // is already set, and the view has no bitmap to draw.
            iv.setImageBitmap(MANAGER_DATA.list_bitmap_photo_link.get(i));
            // An alpha of -1 leaves the view's alpha as it was.
            if (faceData.alpha != -1) {
                iv.setAlpha(faceData.alpha / 100f);
            }
        }

        /** The slideshow's text: x is the left edge of "INTRO MAKER", y the top plus the size. */
        void updateText(int k, FaceData faceData) {
            TextView textView = listTextView.get(k);
            // Example: a list size of 60 with video_size_X 1080 at w 720 gives 40 px.
            float size_text = MANAGER_DATA.list_SIZE_TEXT.get(k) * w / (float) MANAGER_DATA.video_size_X;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_text);
            textView.setLetterSpacing(MANAGER_DATA.space_character1 / 1000f);
            if (W_SIZE_TEXT_DEFAUL == 0) {
                textView.setText("INTRO MAKER");
                textView.measure(0, 0);
                W_SIZE_TEXT_DEFAUL = textView.getMeasuredWidth();
            }
            textView.setText(MANAGER_DATA.TEXT_DATA);
            textView.setTextColor(MANAGER_DATA.COLOR_TEXT);
            textView.measure(0, 0);
            // The width beyond "INTRO MAKER" is split around pos_x, so a text 100 px wider moves
            // 50 px left.
            int width = textView.getMeasuredWidth() - W_SIZE_TEXT_DEFAUL;
            FrameLayout.LayoutParams parText = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
            parText.leftMargin = (int) (w * faceData.pos_x / MANAGER_DATA.video_size_X) - width / 2;
            // The top sits one text size above pos_y.
            parText.topMargin = (int) (h * faceData.pos_y / MANAGER_DATA.video_size_Y) - (int) size_text;
            textView.setLayoutParams(parText);
            textView.setAlpha(faceData.alpha / 100f);
        }

        /** A glitch text: the top text and its two coloured copies, which split apart except on every fifth frame. */
        void updateGlitchText(int i, FaceData faceData, int frame) {
            GlitchTextGroup group = listGlitchText.get(i);
            float size_text = 0;
            try {
                // A text with no size entry gets size 0.
                size_text = MANAGER_DATA.list_SIZE_TEXT.get(i) * w / (float) MANAGER_DATA.video_size_X;
            } catch (Exception e) {
            }
            group.setSizeTextView(size_text);
            group.setLetterSpacing((i == 0 ? MANAGER_DATA.space_character1 : MANAGER_DATA.space_character2) / 1000f);
            // The stroke scales with the output width, as the text size does.
            group.setStrokeWidth(w * (i == 0 ? MANAGER_DATA.stroke_text1 : MANAGER_DATA.stroke_text2) / MANAGER_DATA.video_size_X);
            group.setStrokeColor(i == 0 ? MANAGER_DATA.color_stroke_text1 : MANAGER_DATA.color_stroke_text2);
            group.setText(i == 0 ? MANAGER_DATA.TEXT_DATA_GLITCH_1 : MANAGER_DATA.TEXT_DATA_GLITCH_2);
            group.setTextColor(i == 0 ? MANAGER_DATA.COLOR_TEXT_GLITCH_1 : MANAGER_DATA.COLOR_TEXT_GLITCH_2);
            // The gradient or pattern that TextEditActivity (or the template) gives the top text.
            group.setRemoveGradient();
            if ((i == 0 ? MANAGER_DATA.gradient_text1 : MANAGER_DATA.gradient_text2) != null) {
                group.setGradient(i == 0 ? MANAGER_DATA.gradient_text1 : MANAGER_DATA.gradient_text2);
            }
            String pattern = i == 0 ? MANAGER_DATA.PATTERN_TEXT_1 : MANAGER_DATA.PATTERN_TEXT_2;
            if (pattern != null && Util.checkExitFile(pattern)) {
                group.topText.getPaint().setShader(new BitmapShader(decode(pattern), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
            group.topText.measure(0, 0);
            int W_SIZE_TEXT = group.topText.getMeasuredWidth();
            int H_SIZE_TEXT = group.topText.getMeasuredHeight();
            // On frames 0, 5, 10 and so on the copies lie exactly under the top text; on other
            // frames they are offset by fractions of its height. With height 100, style 1 moves
            // the middle copy by +5, +5 and the bottom by -5, -4; other styles move them by +3, +3
            // and -3, -2.
            int space_h = frame % 5 == 0 ? 0 : H_SIZE_TEXT;
            int left = (int) (w * faceData.pos_x / MANAGER_DATA.video_size_X) - W_SIZE_TEXT / 2;
            int top = (int) (h * faceData.pos_y / MANAGER_DATA.video_size_Y);
            // Style 1 raises the text by 0.8 of its height, while the other styles centre it on
            // pos_y.
            if (style == 1) {
                top -= (int) (H_SIZE_TEXT * 0.8);
                place(group.topText, left, top);
                place(group.middelText, left + space_h / 20, top + space_h / 20);
                place(group.bottomText, left - space_h / 17, top - space_h / 21);
            } else {
                top -= H_SIZE_TEXT / 2;
                place(group.topText, left, top);
                place(group.middelText, left + space_h / 30, top + space_h / 32);
                place(group.bottomText, left - space_h / 28, top - space_h / 40);
            }
            boolean glitch = i == 0 ? MANAGER_DATA.isGlitch_text1 : MANAGER_DATA.isGlitch_text2;
            // A glitching text shows all three layers; a plain one shows only the top text.
            if (glitch) {
                group.setAlpha(faceData.alpha / 100);
                // The glitch_update editors hide the outline of a glitching text.
                if (style == 2) group.setStrokeColor(0);
            } else {
                group.topText.setAlpha(faceData.alpha / 100);
                group.middelText.setAlpha(0);
                group.bottomText.setAlpha(0);
            }
            // Rotation and scale apply to the whole group.
            group.setRotation(faceData.rotate);
            group.setScale(faceData.size / 100);
        }

        /** An image file's bitmap (read through a stream), or null. */
        static Bitmap decode(String path) {
            // try-with-resources closes the stream, and decodeStream gives null for data it can't
            // decode.
            try (FileInputStream stream = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(stream);
            } catch (Exception e) {
                return null;
            }
        }

        static void place(View view, int left, int top) {
            // Top-left gravity makes the margins absolute pixel positions in the box.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
            params.leftMargin = left;
            params.topMargin = top;
            view.setLayoutParams(params);
        }
    }
}
