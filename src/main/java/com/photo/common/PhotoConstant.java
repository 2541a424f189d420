package com.photo.common;

import android.app.Activity;
import android.app.AlertDialog;

public class PhotoConstant
{
    /** Tells the user that the image could not be loaded. */
    public static void errorAlert(Activity activity)
    {
        new AlertDialog.Builder(activity)
                .setTitle("Image error")
                .setMessage("The image could not be loaded. Please pick another one.")
                .setPositiveButton("OK", null)
                .show();
    }
}
