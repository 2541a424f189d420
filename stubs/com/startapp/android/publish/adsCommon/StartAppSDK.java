// Stand-in for the StartApp ad service's SDK, which is not served here: it keeps no account,
// loads nothing and lets the editor run. Only the members that the editor calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK
{
    public static void init(Context context, String appId, boolean returnAds)
    {
    }
}
