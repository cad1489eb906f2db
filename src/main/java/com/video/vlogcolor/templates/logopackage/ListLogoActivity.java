/*
 * Shows a two-column staggered grid of logo templates fetched from a server, and sends a tap to
 * the design screen, a download dialog, or an ad-gated unlock dialog. fillAdapter1 clears both
 * lists and starts LoadInforLogoData, which fills dataContain; refreshList then copies dataContain
 * into the static dataAdapter on the UI thread for the adapter. clickItemData checks whether the
 * logo file already exists in the logo data folder. If it does, DesignLogoActivity opens for
 * result; if not, items with lock_ads "1" pass through showDialogPuchase2 and an interstitial
 * before showDialogDownload, and other items go straight to the download. The single dialog field
 * holds whichever dialog is open, and currentIndex carries the tapped position into
 * finishDownloadLogo and onActivityResult.
 */
package com.video.vlogcolor.templates.logopackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.video.vlogcolor.R;
import com.video.vlogcolor.lib.AppConst;
import com.video.vlogcolor.lib.AppUtil;
import com.video.vlogcolor.lib.Util;
import com.video.vlogcolor.staticclass.DialogLoading;
import com.video.vlogcolor.templates.MANAGER_DATA;
import com.video.vlogcolor.templates.ReadInfor;

import java.util.ArrayList;

public class ListLogoActivity extends Activity{

   /**
    * Real display size in pixels, written in onCreate and used as the unit for nearly every size
    * in this class; on API 17+ getRealMetrics includes the system bar areas. For a 1080-pixel-wide
    * screen the download dialog is (int)(1080*0.85)=918 by 324.
    */
   public static int witdhScreen;
   public static int heightScreen;
    FrameLayout layoutRoot;
    /**
     * Static list the grid adapter is built on; refreshList refills it from dataContain, and
     * clickItemData, onActivityResult and finishDownloadLogo index into it, so positions must
     * match what the grid shows.
     */
    public  static ArrayList<InforLogo> dataAdapter = new ArrayList<>();
    /**
     * Working list that LoadInforLogoData writes into on the main thread; it reaches the screen
     * only through the copy made by refreshList.
     */
    ArrayList<InforLogo> dataContain = new ArrayList<>();
    LogoRecyleViewAdapter mAdapter;
    RecyclerView recyclerView;
    FrameLayout layoutGridView;
    FrameLayout layoutLostConnect;
    /**
     * Static, so it outlives this activity; loadNativeAds requests a native ad only while this is
     * still null.
     */
    public  static  NativeAd mNativeAd ;/// quang cao
    AdLoader adLoader ;

    boolean completeAds;

    /**
     * Shared interstitial set by the load callbacks; it is cleared once shown or after a failed
     * show, and loadFUll then requests a fresh one.
     */
    static InterstitialAd mInterstitialAd ;

    /**
     * Position of the last tapped item; -1 means none yet, which onActivityResult rejects before
     * indexing dataAdapter.
     */
    public int currentIndex = -1;

    /**
     * Request code for DesignLogoActivity, matched in onActivityResult so only that screen's
     * result closes this one.
     */
    final int KEY_DESING = 1000;


    protected void onCreate(Bundle savedInstanceState) {
        {
            super.onCreate(savedInstanceState);
            try {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.setStatusBarColor(Color.parseColor("#181818"));
                    window.setNavigationBarColor(Color.parseColor("#000000"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            setContentView(R.layout.activity_met1);

            // The orientation request is skipped only on API 26; on other levels UNSPECIFIED lets
            // the system choose the orientation.
            if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }



            Display display = getWindowManager().getDefaultDisplay();
            // API 17+ reads the real metrics through getRealMetrics; older levels fall back to the
            // display's getWidth and getHeight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                ListLogoActivity.witdhScreen = metrics.widthPixels;
                ListLogoActivity.heightScreen = metrics.heightPixels;

            } else {
                ListLogoActivity.witdhScreen = display.getWidth();
                ListLogoActivity.heightScreen = display.getHeight();
            }
            layoutRoot =  findViewById(R.id.main_content);
            LinearLayout layoutLinear  = new LinearLayout(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutLinear.setOrientation(LinearLayout.VERTICAL);
            layoutLinear.setLayoutParams(params);
            layoutRoot.addView(layoutLinear);

            FrameLayout layoutTitle = new FrameLayout(this);
            // With height MATCH_PARENT and weights 0.9 and 0.1, the view with the smaller weight takes the
            // larger share. This appears intended to let the grid fill most of the screen.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0.9f);
            params1.gravity = Gravity.TOP;
            layoutTitle.setLayoutParams(params1);
            layoutLinear.addView(layoutTitle);

            layoutTitle.setElevation(0);



             TextView tvTitle = Util.createTextViewCenter(getApplicationContext(),(int) (ListLogoActivity.witdhScreen *0),0,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            tvTitle.setTextAppearance(this,android.R.style.TextAppearance_Medium);
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            tvTitle.setLetterSpacing(.25f);
            tvTitle.setText("Logo Templates");
            layoutTitle.addView(tvTitle);


            layoutGridView = new FrameLayout(this);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,.1f);
            params2.gravity = Gravity.TOP;
            layoutGridView.setLayoutParams(params2);
            layoutLinear.addView(layoutGridView);


            // Order matters: setUpGridView needs layoutGridView, and initLostConection must create
            // layoutLostConnect before fillAdapter1 hands it to LoadInforLogoData.
            setUpGridView();
            initLostConection();
            fillAdapter1();

            layoutRoot.setBackgroundColor(Color.parseColor("#181818"));

            // Because the field is static, an interstitial cached by an earlier visit is reused
            // and no new request is made.
            if (mInterstitialAd == null) {
                AdRequest adRequest = new AdRequest.Builder().build(); //
                InterstitialAd.load(ListLogoActivity.this, AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
            }

}
    }

    /**
     * Same load as in onCreate, guarded the same way; the ad callbacks call it after clearing the
     * used or failed interstitial.
     */
    public void loadFUll  (){
        if (mInterstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build(); //
            InterstitialAd.load(ListLogoActivity.this, AppConst.id_full_admob, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    mInterstitialAd = null;
                }
            });
        }
    }

    public void setUpGridView (){

        recyclerView = new RecyclerView(this);
        // Full screen width in pixels, height wrapping the content, centred at the top of the grid
        // frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ListLogoActivity.witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        recyclerView.setLayoutParams(params);
        layoutGridView.addView(recyclerView);
        mAdapter = new LogoRecyleViewAdapter(this, dataAdapter);
        // Two vertical columns; the staggered layout lets items of different heights pack without
        // aligning into rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views bound before they are recycled.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setNestedScrollingEnabled(false);

    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the design screen is forwarded: the caller gets the local
        // file path of the chosen logo under the key "link", and this screen closes.
        if (resultCode == RESULT_OK && requestCode == KEY_DESING) {
            if(currentIndex<0|| currentIndex>= dataAdapter.size()) return;
            Intent intent = new Intent();
            intent.putExtra("link",  AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + dataAdapter.get(currentIndex).link);
            setResult(RESULT_OK, intent);
            finish();


        }
    }

    public void clickItemData(int index){
        if(index> dataAdapter.size()) return;
        currentIndex = index;

        // A logo counts as downloaded when a file named by its link exists in the logo data
        // folder; only then is the design screen opened directly.
        if(!Util.checkExitFile(AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + dataAdapter.get(index).link))
        {
            // A logo not yet on disk with lock_ads "1" must pass the unlock dialog first; any
            // other value starts the download at once.
            if(dataAdapter.get(index).lock_ads.equals("1")){
                showDialogPuchase2(ListLogoActivity.this,index);
                return;
            }
            showDialogDownload(ListLogoActivity.this, dataAdapter.get(index).link);
        }
        else{
            currentIndex = index;
            Intent intent = new Intent(ListLogoActivity.this,DesignLogoActivity.class);
            intent.putExtra("link_logo", AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + dataAdapter.get(index).link);
            startActivityForResult(intent,KEY_DESING);
        }
    }

    /**
     * Holds the last dialog this screen opened, unlock or download; cancelDownloadLogo,
     * finishDownloadLogo and onDestroy dismiss it through this field.
     */
    Dialog dialog;


    public void showDialogPuchase2( Activity activity, final  int index) {
        try {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The later setCancelable(true) is the one in effect once the dialog shows, so back or
            // an outside tap can close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.layout_rate);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            dialog.setCancelable(true);
            FrameLayout frDialog = dialog.findViewById(R.id.layoutRoot);
            FrameLayout layoutTempBottom = Util.createFrameCenter(activity, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            frDialog.addView(layoutTempBottom);

            // The card's size comes from the screen width: on a 1080-pixel screen it is 756 by
            // 432.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen* 0.7), (int) (witdhScreen *0.4));
            params.gravity = Gravity.CENTER;
            frDialog.setLayoutParams(params);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#ffffff"));
            // Integer division gives the corner radius, e.g. 1080/24 = 45 pixels.
            shape.setCornerRadius(witdhScreen / 24);
            layoutTempBottom.setBackground(shape);
            layoutTempBottom.setAlpha(1.0f);
            ImageView bt_unlock = new ImageView(activity);
            // The height keeps the 479:112 aspect of the button image: at 1080 width the button is
            // 594 wide and (int)(594*112/479)=138 high, sitting (int)(1080*0.16)=172 pixels above
            // the bottom.
            FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.55), (int) ((witdhScreen * 0.55 * 112.0) / 479.0));
            params5.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params5.bottomMargin =(int) (witdhScreen*.16);
            bt_unlock.setLayoutParams(params5);
            frDialog.addView(bt_unlock);
            try {
                // Glide is not started for a finishing activity; a load error is ignored and the
                // button stays blank.
                if (!this.isFinishing()) {
                    Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/free_unlock2.png")).into(bt_unlock);
                }
            } catch (Exception e) {
            }
            ImageView tvNo = new ImageView(activity);
            // The no-thanks image uses the same aspect at 0.45 of the width: 486 by 113 at 1080,
            // placed 21 pixels from the bottom, below the unlock button.
            FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams((int) (witdhScreen * 0.45), (int) ((witdhScreen * 0.45 * 112.0) / 479.0));
            params6.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params6.bottomMargin =(int) (witdhScreen*.02);
            tvNo.setLayoutParams(params6);
            frDialog.addView(tvNo);
            try {
                if (!this.isFinishing()) {
                    Glide.with(activity)
                            .load(Uri.parse("file:///android_asset/menu_new/no_thanks2.png"))
                            .into(tvNo);
                }
            } catch (Exception e) {

            }

            // Closing without unlocking leaves the logo off disk, so the next tap on it shows this
            // dialog again.
            tvNo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                       dialog = null;
                    } catch (Exception e) {
                    }
                }
            });

            // Unlock dismisses this dialog first, so the dialog field is free for the download
            // dialog that the ad callbacks open.
            bt_unlock.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if(dialog!=null) dialog.dismiss();
                        dialog = null;
                    } catch (Exception e) {
                    }

                  // The callback is set after show() is called. Dismissing the ad, or a failed
                  // show, starts the download.
                  if (mInterstitialAd != null) {
                        mInterstitialAd.show(ListLogoActivity.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.

                                super.onAdFailedToShowFullScreenContent(adError);
                                // A failed show still starts the download, so an ad that cannot
                                // display does not block the logo.
                                mInterstitialAd = null;
                                loadFUll();
                                showDialogDownload(ListLogoActivity.this, dataAdapter.get(index).link);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                super.onAdShowedFullScreenContent();
                                // The ad is used once: the field is cleared and a new load starts
                                // while this ad is still on screen.
                                mInterstitialAd = null;
                                loadFUll();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.

                                super.onAdDismissedFullScreenContent();
                                // The download starts only after the ad is closed, using the index
                                // captured when this dialog was built.
                                showDialogDownload(ListLogoActivity.this, dataAdapter.get(index).link);
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                super.onAdImpression();
                            }
                        });

                    } else {
                        // With no interstitial loaded, the unlock dialog is already gone and
                        // nothing downloads; the user has to tap the item again.
                        Toast.makeText(ListLogoActivity.this, "The rewarded ad wasn't loaded yet.", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
        }
    }


    DownloadLogoData downloadThread;
    /**
     * Builds the progress dialog and starts a DownloadLogoData task for the logo named name,
     * passing in the bar and the percent label so the task can update them.
     */
    public void showDialogDownload( Activity activity, String name) {
        try {
            flag_press_making = false;
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_rate);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            dialog.setCancelable(true);
            FrameLayout frDialog = dialog.findViewById(R.id.layoutRoot);
            FrameLayout layoutTempBottom = Util.createFrameCenter(activity, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


            frDialog.addView(layoutTempBottom);


            // At 1080 pixels wide the card is 918 by 324, with the same width/24 corner radius as
            // the unlock dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (witdhScreen* 0.85), (int) (witdhScreen* 0.3));
            params.gravity = Gravity.CENTER;
            frDialog.setLayoutParams(params);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#ffffff"));
            shape.setCornerRadius(witdhScreen / 24);
            layoutTempBottom.setBackground(shape);
            layoutTempBottom.setAlpha(1.0f);


            // The horizontal bar is 0.4 of the width (432 at 1080), drawn 1.7 times taller, and
            // starts at 0.
            ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (witdhScreen *0.4f), ViewGroup.LayoutParams.WRAP_CONTENT);
            progressBar.setScaleY(1.7f);
            params1.gravity = Gravity.CENTER | Gravity.TOP;
            params1.topMargin = (int) (witdhScreen *0.05);
            progressBar.setLayoutParams(params1);
            frDialog.addView(progressBar);
            progressBar.setProgress(0);

            FrameLayout layoutTempBottom1 = Util.createFrameTop(this, 0, (int) (witdhScreen *0.14f), (int) (witdhScreen *0.83), (int) (witdhScreen *(1.1f) - witdhScreen *0.16f));
             frDialog.addView(layoutTempBottom1);

            TextView percent = Util.createTextViewTopCener(getApplicationContext(),(int) (witdhScreen *0),(int) (witdhScreen *0.08),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            percent.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            percent.setText("0%");
            percent.setTextColor(Color.parseColor("#282828"));
            frDialog.addView(percent);

            // The download URL is built from the logo's link name, the same name used for the
            // local file path in clickItemData.
            String url = AppUtil.getURL_LOGO_DATA(name);
            downloadThread = new DownloadLogoData(this, progressBar, percent, url,name);
            downloadThread.execute();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {

                    // Dismissal during a download cancels it. After a finished download the
                    // dismiss from finishDownloadLogo passes through without cancelling.
                    if(!downloadThread.isFinish())
                    {
                        dialog.dismiss();
                        downloadThread.cancelDow();
                        Toast.makeText(ListLogoActivity.this,"Download was cancel",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Dismissing here runs the dismiss listener from showDialogDownload, which cancels the task if
     * it has not finished; a null dialog throws inside the try and is ignored.
     */
    public void cancelDownloadLogo (){
        try{

            dialog.dismiss();
            dialog = null;

        }catch (Exception e){

        }

    }

    /**
     * Dismisses the download dialog and opens the design screen for the logo at currentIndex, now
     * on disk; its result comes back through onActivityResult just like a direct open.
     */
    public void finishDownloadLogo(String key){
        try{

            dialog.dismiss();
            dialog = null;

        }catch (Exception e){

        }
        Intent intent = new Intent(ListLogoActivity.this,DesignLogoActivity.class);
        intent.putExtra("link_logo", AppUtil.getPath_LOGO_DATA_SDCARD() + "/" + dataAdapter.get(currentIndex).link);
        startActivityForResult(intent,KEY_DESING);
    }

    /**
     * fillAdapter1 runs on the UI thread, so both refreshList calls copy the still-empty
     * dataContain at once; rows appear only when the task's own refreshList calls run after it
     * posts its results.
     */
    private void fillAdapter1() {
        if (dataContain != null)
            dataContain.clear();
        dataAdapter.clear();

        refreshList();
        loadNativeAds();
        new LoadInforLogoData(ListLogoActivity.this, dataContain, layoutLostConnect, true).execute();
        refreshList();

    }


    boolean flag_press_making = false;


    @Override
    protected void onDestroy() {
        // a download still running is cancelled by the dialog's dismiss listener
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }


    /**
     * Requests a native ad only while none is cached in the static field, with video starting
     * muted; a failed load leaves the field null, so the next call tries again.
     */
    public void loadNativeAds() {
        if (mNativeAd == null) {

            AdLoader.Builder builder = new AdLoader.Builder(this, AppConst.id_NATIVE_list_logo_admob1);
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {

                    mNativeAd = nativeAd;
                }

            });

            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

            NativeAdOptions   adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);

             adLoader = builder.withAdListener(new AdListener() {
           })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
        }

    }






    /**
     * Copies dataContain into dataAdapter on the UI thread and redraws. dataAdapter is refilled in
     * place, so the list object the adapter was built with stays the same; exceptions during the
     * copy are swallowed.
     */
    public void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    dataAdapter.clear();
                    dataAdapter.addAll(dataContain);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Builds a red banner 0.1 of the screen height tall, placed 0.1 of the height from the top and
     * hidden at first. LoadInforLogoData shows it when no rows arrive, and tapping it hides it and
     * reloads the list from scratch.
     */
    public void initLostConection(){
        layoutLostConnect = Util.createFrameTop(ListLogoActivity.this ,0, (int) (heightScreen *0.1),
                witdhScreen,(int) (heightScreen *0.1) );
        layoutRoot.addView(layoutLostConnect);

        FrameLayout layoutBack = Util.createFrameTop(ListLogoActivity.this ,0, 0,
                witdhScreen,(int) (heightScreen *0.1) );
         layoutBack.setBackgroundColor(Color.RED);
        layoutBack.setAlpha(0.8f);
        layoutLostConnect.addView(layoutBack);
        layoutLostConnect.setVisibility(View.INVISIBLE);



        TextView tvLost = Util.createTextViewCentral(ListLogoActivity.this ,0, 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTextAppearance(tvLost, ListLogoActivity.this  ,android.R.style.TextAppearance_Small);
        tvLost.setTextColor(Color.WHITE);

        tvLost.setText("No internet! Press to load again");
        layoutLostConnect.addView(tvLost);

        layoutLostConnect.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                layoutLostConnect.setVisibility(View.GONE);
                fillAdapter1();
            }
        });


    }
    /**
     * setTextAppearance(int) exists from API 23; older levels need the overload that takes a
     * Context.
     */
    public  void setTextAppearance(TextView tvTitle, Context appCompatActivity ,int styleInt){

        if(Build.VERSION.SDK_INT<23) tvTitle.setTextAppearance(appCompatActivity,styleInt);
        else tvTitle.setTextAppearance(styleInt);
    }

    /**
     * Loading task that reads the X and Y image ratios from the current effect's infor.txt for
     * each image, then closes this screen with RESULT_OK and an empty intent.
     */
    public class CopyFile extends AsyncTask <Void, Integer, Void>{

        String file_str ;
        public CopyFile(String str){
            this.file_str = str;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogLoading.getNewProcess_Have_percent(ListLogoActivity.this,"Loading",false).show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            int index =0;
            int pos_posY =0;
            // index runs from 1 to MANAGER_DATA.number_image; a failed read for one index is
            // ignored and the loop goes on to the next.
            for(int i=0 ; i< MANAGER_DATA.number_image; i++){
                pos_posY++;
                if(pos_posY>6) pos_posY =1;
                index++;
                try {
                    ReadInfor.readRatioImageX(index, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) +"/infor.txt");
                    ReadInfor.readRatioImageY(index, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) +"/infor.txt");
                }
                catch (Exception e){
                    e.getMessage();
                }
                publishProgress(index);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                // Closes the percent dialog opened in onPreExecute before the result is set and
                // the activity finishes.
                DialogLoading.dimissedDialog_have_perent();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                ListLogoActivity.this.finish();
            }catch (Exception e){

            }

        }
    }
}
