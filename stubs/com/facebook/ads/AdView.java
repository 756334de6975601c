// Stand-in for the ad network's banner, which is not rebuilt here: it loads no ad and shows
// nothing, so the screen runs without the ad service.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void destroy() {
    }
}
