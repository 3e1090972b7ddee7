// Stand-in for the StartApp ad service: native ads, served from INVENTORY, which stands for
// the ad network's server and which a run fills.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class StartAppNativeAd extends Ad {

    public static final List<NativeAdDetails> INVENTORY = new ArrayList<>();

    private final ArrayList<NativeAdDetails> ads = new ArrayList<>();

    public StartAppNativeAd(Context context) {
        super(context);
    }

    /**
     * Serves ads from INVENTORY instead of StartApp's servers, honoring only the preferences' ads
     * count.
     */
    public void loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ads.clear();
                while (ads.size() < preferences.adsNumber && !INVENTORY.isEmpty()) {
                    ads.add(INVENTORY.remove(0));
                }
                if (ads.isEmpty()) {
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                } else {
                    listener.onReceiveAd(StartAppNativeAd.this);
                }
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return ads;
    }
}
