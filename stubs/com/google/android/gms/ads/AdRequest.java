/*
 * Stand-in for the AdMob ad request (com.google.android.gms.ads.AdRequest): carries nothing, as no
 * ad service is reached. See AdView.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
