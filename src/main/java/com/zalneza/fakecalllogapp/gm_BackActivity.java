/*
 * Shows a grid of promoted apps and, when back is pressed, an exit dialog that carries a native
 * ad. onCreate sets up a four-column grid, and showMoreApps binds it to the shared exit list in
 * gm_Global.AdData, so tapping an item opens its store page through gotoAppStore. onBackPressed
 * builds the dialog through displayExitDialog, which loads a Facebook native ad; if that load
 * fails, the error callback asks StartApp for one native ad instead, and nativeAdListener fills
 * the dialog's icon and text with it. The nativeAd, nativeAd2, imgFreeApp and txtFreeApp fields
 * carry that state between the dialog and the asynchronous callbacks.
 */
package com.zalneza.fakecalllogapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.zalneza.fakecalllogapp.bansi2.gm_TapToStart;

import java.util.ArrayList;
import java.util.List;

public class gm_BackActivity extends Activity {

    /**
     * Set on the first back press and cleared by a delayed runnable two seconds later; a second
     * press inside that window falls through to the normal back handling.
     */
    boolean doubleBackToExitPressedOnce;
    Dialog exitDialog;
    Button backyes, backno;

    private StartAppAd startAppAd = new StartAppAd(this);

    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * First StartApp native ad received; stays null until onReceiveAd gets a non-empty list, and
     * the dialog's click listeners check it before sending a click.
     */
    private NativeAdDetails nativeAd2 = null;

    private TextView yes;
    /**
     * Dialog views looked up only in the Facebook error callback and filled later by
     * nativeAdListener, which skips them while either is null.
     */
    private ImageView imgFreeApp = null;
    private TextView txtFreeApp = null;

    private TextView no;

    /**
     * Facebook native ad of the dialog built most recently; destroyed before a new one is created
     * and again in onDestroy.
     */
    private NativeAd nativeAd;

    private RecyclerView ad_exit_recycle_view;

    private LinearLayout nativeAdContainer1;
    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        doubleBackToExitPressedOnce = false;

        ad_exit_recycle_view = findViewById(R.id.ad_call_to_action);
        ad_exit_recycle_view.setHasFixedSize(true);
        // A frozen RecyclerView ignores layout requests and scroll events for as long as it stays
        // frozen.
        ad_exit_recycle_view.setLayoutFrozen(true);
        // Four columns in vertical orientation fill rows of four, so ten ads take three rows.
        GridLayoutManager llm = new GridLayoutManager(this, 4);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        ad_exit_recycle_view.setLayoutManager(llm);
        // Exceptions raised while reading the shared list or setting up the grid are caught and
        // printed, so onCreate still completes.
        try {
            if (gm_Global.AdData.arrAdDataExit1.size() > 0) {
                showMoreApps();
            } else {
                showMoreApps();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMoreApps() {
      // Called from onCreate on the main thread, runOnUiThread runs the runnable at once rather
      // than posting it.
      runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter holds the same list object, so grid positions match the indexes into
                // arrAdDataExit1 that the click handler uses.
                BackActivityListAdapter adViewAdapter = new BackActivityListAdapter(getApplicationContext(), gm_Global.AdData.arrAdDataExit1);
                ad_exit_recycle_view.setAdapter(adViewAdapter);


                gm_ItemClickSupport.addTo(ad_exit_recycle_view)
                        .setOnItemClickListener(new gm_ItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                                 // For example, tapping the fifth cell passes position 4 and opens
                                 // the store page for the package of the fifth list entry.
                                 gotoAppStore(gm_Global.AdData.arrAdDataExit1.get(position).getApp_name(), gm_Global.AdData.arrAdDataExit1.get(position).getPackage_name());
                            }
                        });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The exit dialog is rebuilt and shown on the first back press of the double-press check,
        // so each such press loads a fresh native ad.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            displayExitDialog();
            doubleBackToExitPressedOnce = true;
            // The Handler uses the main thread's looper; a second press 1.5 s after the first
            // exits, while one at 2.5 s rebuilds the dialog.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    public void displayExitDialog() {

        exitDialog = new Dialog(this, R.style.ExitDialog);
        // A transparent window background lets the backexit layout draw its own shape; because
        // outside touches do not cancel it, the dialog closes through its buttons.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setContentView(R.layout.backexit);
        exitDialog.setCanceledOnTouchOutside(false);

        // Any ad from an earlier dialog is destroyed before the field is replaced.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The placement id is read from gm_TapToStart.str7.
        nativeAd = new NativeAd(gm_BackActivity.this,  gm_TapToStart.str7);

        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Because the views are looked up only here, nativeAdListener's null check keeps
                // it from writing to them unless a Facebook failure has already occurred.
                imgFreeApp = exitDialog.findViewById(R.id.icon_group);
                txtFreeApp = exitDialog.findViewById(R.id.tv_privacy);
                // Ad failed to load
                // Load a StartApp Native Ad instead
                if (txtFreeApp != null) {
                    txtFreeApp.setText("Loading Native Ad...");
                }
                // Requests a single ad with automatic bitmap download, so onReceiveAd can show
                // getImageBitmap directly; the result arrives in nativeAdListener.
                startAppNativeAd.loadAd(
                        new NativeAdPreferences()
                                .setAdsNumber(1)
                                .setAutoBitmapDownload(true)
                                .setPrimaryImageSize(2),
                        nativeAdListener);
                // A tap does nothing until nativeAd2 has been set by a successful StartApp load.
                imgFreeApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (nativeAd2 != null) {
                            nativeAd2.sendClick(getApplicationContext());
                        }
                    }
                });
                txtFreeApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (nativeAd2 != null) {
                            nativeAd2.sendClick(getApplicationContext());
                        }
                    }
                });

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Unregisters any views bound earlier before the container is registered again
                // below.
                if (nativeAd.isAdLoaded()) {
                    nativeAd.unregisterView();
                }

                nativeAdContainer1 = exitDialog.findViewById(R.id.native_ad_body);
                LayoutInflater inflater = LayoutInflater.from(gm_BackActivity.this);
                // Inflated with attachToRoot false so the container supplies layout params, then
                // added explicitly on the next line.
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unitback, nativeAdContainer1, false);
                nativeAdContainer1.addView(adView);


                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_call_to_action);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_media1);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_container);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_icon1);
                TextView nativeAdBody = adView.findViewById(R.id.middle);
                Button nativeAdCallToAction = adView.findViewById(R.id.multiply);


                nativeAdTitle.setText(nativeAd.getAdTitle());

                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());

                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // The icon is downloaded asynchronously into the image view.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);


                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon

                LinearLayout adChoicesContainer = exitDialog.findViewById(R.id.ad_app_icon);
                AdChoicesView adChoicesView = new AdChoicesView(gm_BackActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);


                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // The whole container is registered, but only the title and the call-to-action
                // button are passed as clickable.
                nativeAd.registerViewForInteraction(nativeAdContainer1, clickableViews);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        // Loading is asynchronous; the buttons below are wired and the dialog is shown before
        // either callback runs.
        nativeAd.loadAd();
        backyes = exitDialog.findViewById(R.id.async);
        backno = exitDialog.findViewById(R.id.always);

        backyes.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity; it needs API 16, hence the annotation.
                finishAffinity();
            }
        });

        backno.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Starts gm_TapToStart before finishing, so the user goes back there instead of
                // leaving the app.
                Intent i = new Intent(getApplicationContext(), gm_TapToStart.class);
                startActivity(i);
                exitDialog.dismiss();
                finish();
            }
        });


        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook ad of the last dialog built; the StartApp objects are not touched
        // here.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
    public class BackActivityListAdapter extends RecyclerView.Adapter<gm_AdViewHolderView> {

        /**
         * This empty list is kept only when the no-argument constructor is used; the other
         * constructor replaces it with the caller's list.
         */
        ArrayList<gm_Global.AdData> data = new ArrayList<>();
        Context context;
        int layoutResourceId;

        public BackActivityListAdapter() {
        }

        public BackActivityListAdapter(Context context, ArrayList<gm_Global.AdData> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public gm_AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_apps_back, parent, false);
            return new gm_AdViewHolderView(v);
        }

        @Override
        public void onBindViewHolder(gm_AdViewHolderView holder, int position) {
            final gm_Global.AdData adData = data.get(position);
            // Picasso loads the icon asynchronously from what getApp_icon returns and places it
            // into the holder's image view when it is ready.
            Picasso
                    .with(getApplicationContext())
                    .load(adData.getApp_icon())
                    .into(holder.appicon);
            holder.appname.setText(adData.getApp_name());
            // A single-argument setTextSize is measured in scaled pixels, so the label follows the
            // user's font scale.
            holder.appname.setTextSize(12);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // Retrieve Native Ad data from StartAppNativeAd

            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
            // Only the first ad is used, which matches setAdsNumber(1); an empty list leaves
            // nativeAd2 unchanged.
            if (nativeAdsList.size() > 0) {
                nativeAd2 = nativeAdsList.get(0);
            }

            if (nativeAd2 != null) {

                // The impression is reported as soon as the ad arrives, even when the dialog views
                // are not available to show it.
                nativeAd2.sendImpression(gm_BackActivity.this);
                if (imgFreeApp != null && txtFreeApp != null) {
                    // Both views are enabled before the bitmap and title are set, so their click
                    // listeners can receive taps.
                    imgFreeApp.setEnabled(true);
                    txtFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAd2.getImageBitmap());
                    txtFreeApp.setText(nativeAd2.getTitle());
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {

            if (txtFreeApp != null) {
                // Replaces the loading text that the Facebook error callback set earlier.
                txtFreeApp.setText("Error while loading Native Ad");
            }

        }
    };

    private void gotoAppStore(String appname, String packagename) {

        try {
            // The market scheme opens the installed store app; if no activity can handle it, the
            // catch opens the store's web page for the same package id over http.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
        }
    }
}
