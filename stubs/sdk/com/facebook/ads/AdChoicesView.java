// Stand-in for Facebook Audience Network 4.x (com.facebook.ads; not served by a registry here), written
// from the project's calls: the AdChoices mark shown on a native ad (here a small label).
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    /**
     * A plain text label with no tap action, unlike the library's view, which opens the AdChoices
     * information on tap.
     */
    public AdChoicesView(Context context, NativeAd ad) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
