package com.zalneza.fakecalllogapp.bansi2;

import android.app.Activity;

// The app's start screen; its own content is not part of this project.
public class gm_TapToStart extends Activity {

    // The Facebook Audience Network placement id of the exit screen's native ad.
    public static String str7;
}
