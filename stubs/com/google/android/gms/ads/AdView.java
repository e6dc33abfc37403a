/*
 * Stand-in for the Google Mobile Ads SDK: that SDK and its ad service are not to be had here, so
 * this plain replacement holds only what the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner's place in the layout; with no ad service, a request shows nothing. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
