/*
 * Reuses the parent's list and tap handling unchanged, so only the drawables and the preference
 * key differ; IMAGEPOS stays untouched.
 */
package com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.TabView;

import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.constant.Constant;

/** The poetry picker: BackgroundImagesActivity over Constant.sadpoetry. */
public class PoetryActivity extends BackgroundImagesActivity
{
    @Override
    protected int[] images()
    {
        return Constant.sadpoetry;
    }

    @Override
    protected void savePage(int page)
    {
        // Stores under PAGERposition, which keeps the poetry pick's page apart from the background
        // pick's.
        PreferenceData.setPAGERposition(this, page);
    }
}
