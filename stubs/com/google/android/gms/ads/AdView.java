/* Stand-in for the ad service, which no registry here serves: no network, nothing drawn. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner: an empty view that takes the size it was given. */
public class AdView extends View {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /**
     * Does nothing; the library's loadAd requests an ad and shows it.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /** Destroys the banner. */
    public void a() {
    }

    /** Pauses the banner. */
    public void c() {
    }

    /** Resumes the banner. */
    public void d() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
