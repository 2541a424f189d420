package com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.dragListener;

import android.graphics.Bitmap;

/** One overlay of the editor: its bitmap, where it stands on the view and whether it is shown. */
public class DraggableBitmap
{
    Bitmap bitmap;
    float x, y;
    boolean hidden;

    public DraggableBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }
}
