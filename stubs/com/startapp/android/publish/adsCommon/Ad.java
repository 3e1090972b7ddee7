// Stand-in for the StartApp ad service: the base of its ads, which keeps their context.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class Ad {

    protected final Context context;

    public Ad(Context context) {
        this.context = context;
    }
}
