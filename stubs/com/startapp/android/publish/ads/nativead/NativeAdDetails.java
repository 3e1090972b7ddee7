// Stand-in for the StartApp ad service: one native ad.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class NativeAdDetails {

    private final String title, link;
    private final Bitmap image;
    public int impressions;

    public NativeAdDetails(String title, Bitmap image, String link) {
        this.title = title;
        this.image = image;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImageBitmap() {
        return image;
    }

    /**
     * Only counts calls, unlike StartApp, which reports the impression to its server.
     */
    public void sendImpression(Context context) {
        impressions++;
    }

    public void sendClick(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
