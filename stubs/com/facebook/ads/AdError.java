// Stand-in for the Facebook Audience Network ad service: why a load failed.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError("No fill");

    public final String message;

    AdError(String message) {
        this.message = message;
    }
}
