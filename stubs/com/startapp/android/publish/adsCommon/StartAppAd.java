// Stand-in for the StartApp ad service's interstitial ad, which is not served here: it shows no
// ad. Only the members that the editor calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd
{
    public StartAppAd(Context context)
    {
    }

    public void showAd()
    {
    }
}
