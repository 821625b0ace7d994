/*
 * Stand-in for the ad banner of the AdMob SDK, an ad service that is not rebuilt here and that no
 * registry serves: a View of the banner's size that a layout can hold, and that serves no ad.
 * Written from ViewResult's calls alone.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    private final AdSize adSize;

    /**
     * Ignores publisherId, which the real AdView requests ads under.
     */
    public AdView(Activity activity, AdSize adSize, String publisherId) {
        super(activity);
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
                resolveSize((int) (adSize.height * density), heightMeasureSpec));
    }

    public void loadAd(AdRequest request) {
        // No ad service here: nothing is loaded or shown.
    }
}
