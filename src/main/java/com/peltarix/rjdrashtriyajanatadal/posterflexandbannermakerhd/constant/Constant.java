package com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.constant;

import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.R;

public class Constant
{
    /** Set while back should only hide the tool flipper instead of leaving the editor. */
    public static boolean BACK_ACTION = false;

    /** The built-in backgrounds; the editor starts on a random one of the first 20. */
    public static final int[] sadGallery = {
            R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5,
            R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10,
            R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15,
            R.drawable.bg16, R.drawable.bg17, R.drawable.bg18, R.drawable.bg19, R.drawable.bg20};

    /** The built-in poetry images, shapes on a transparent ground so that recolouring keeps them. */
    public static final int[] sadpoetry = {
            R.drawable.poetry1, R.drawable.poetry2, R.drawable.poetry3, R.drawable.poetry4};
}
