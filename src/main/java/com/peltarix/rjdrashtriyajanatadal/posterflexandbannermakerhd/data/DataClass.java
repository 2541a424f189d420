package com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.data;

import android.graphics.Bitmap;

/** One editing step: the 1-based overlay slot and the bitmap that was applied to it. */
public class DataClass
{
    public int hashIndex;
    public Bitmap hashBitmap;

    public DataClass(int hashIndex, Bitmap hashBitmap)
    {
        this.hashIndex = hashIndex;
        this.hashBitmap = hashBitmap;
    }
}
