/*
 * Keeps two ints in the app-private SharedPreferences file "PreferenceData", one per picker. Each
 * getter defaults to 0 when nothing was stored, which is the built-in page. Setters use apply(),
 * which updates the in-memory values at once and writes to disk in the background.
 */
package com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.TabView;

import android.content.Context;
import android.content.SharedPreferences;

/** The picker page that the last background and poetry picks came from; 0 is the built-in images. */
public class PreferenceData
{
    /**
     * Keys inside that file; each getter/setter pair uses one of them.
     */
    private static final String IMAGEPOS = "IMAGEPOS", PAGERposition = "PAGERposition";

    private static SharedPreferences preferences(Context context)
    {
        return context.getSharedPreferences("PreferenceData", Context.MODE_PRIVATE);
    }

    public static int getIMAGEPOS(Context context)
    {
        return preferences(context).getInt(IMAGEPOS, 0);
    }

    public static void setIMAGEPOS(Context context, int page)
    {
        preferences(context).edit().putInt(IMAGEPOS, page).apply();
    }

    public static int getPAGERposition(Context context)
    {
        return preferences(context).getInt(PAGERposition, 0);
    }

    public static void setPAGERposition(Context context, int page)
    {
        preferences(context).edit().putInt(PAGERposition, page).apply();
    }
}
