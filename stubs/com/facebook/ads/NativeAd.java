// Stand-in for the Facebook Audience Network ad service: a native ad, served from INVENTORY,
// which stands for the ad network's server and which a run fills.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

    // Each ad: title, social context, body, call to action, icon URL, cover URL, link.
    public static final List<String[]> INVENTORY = new ArrayList<>();

    private final Context context;
    private AdListener listener;
    private String[] ad;
    private List<View> registered = new ArrayList<>();

    /**
     * The placement id is ignored here, unlike the real SDK, which requests ads for that
     * placement.
     */
    public NativeAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                } else if (INVENTORY.isEmpty()) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                } else {
                    ad = INVENTORY.remove(0);
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return ad != null;
    }

    public String getAdTitle() {
        return ad[0];
    }

    public String getAdSocialContext() {
        return ad[1];
    }

    public String getAdBody() {
        return ad[2];
    }

    public String getAdCallToAction() {
        return ad[3];
    }

    public Image getAdIcon() {
        return new Image(ad[4]);
    }

    Image getAdCoverImage() {
        return new Image(ad[5]);
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        Picasso.with(view.getContext()).load(image.url).into(view);
    }

    /**
     * This stub never calls onLoggingImpression, which the real SDK reports once the registered ad
     * is shown.
     */
    public void registerViewForInteraction(View container, List<View> views) {
        registered = views;
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad[6])));
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }

    public void unregisterView() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
    }

    public void destroy() {
        unregisterView();
        listener = null;
        ad = null;
    }

    public static class Image {

        final String url;

        Image(String url) {
            this.url = url;
        }
    }
}
