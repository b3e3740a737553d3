// Stand-in for the Audience Network SDK's AdOptionsView: a small LinearLayout with the "AdChoices"
// label that marks a view as an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout adLayout) {
        super(context);
        TextView label = new TextView(context);
        label.setText("AdChoices");
        addView(label);
    }
}
