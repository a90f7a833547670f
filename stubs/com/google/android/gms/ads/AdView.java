/*
 * Stand-in for the ads SDK's banner view: no ads SDK is served and no ad server can be reached,
 * so this view loads nothing and shows nothing. Like the real banner it is a view group, so while it
 * holds no ad it takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
