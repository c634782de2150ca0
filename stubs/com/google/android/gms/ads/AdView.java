/*
 * Stand-in for the AdMob banner view (com.google.android.gms.ads.AdView). No registry here serves
 * the AdMob SDK and ad services are not rebuilt: this view fetches nothing and, once an ad request
 * is loaded into it, shows a plain placeholder banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * This is a TextView; the SDK's AdView is a ViewGroup.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("AD");
    }
}
