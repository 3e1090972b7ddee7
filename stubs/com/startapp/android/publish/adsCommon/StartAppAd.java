// Stand-in for the StartApp ad service: its full-screen ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
        super(context);
    }
}
