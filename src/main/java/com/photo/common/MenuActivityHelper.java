package com.photo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** The gallery pick and the temporary file that the crop screen writes for the editor. */
public class MenuActivityHelper
{
    private static File cameraTempFile;

    /** Starts the device's image picker; its result (request 201) has the picked image's Uri. */
    public static void callGalleryApp(Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 201);
    }

    /** The temporary image file, as a file:// Uri. */
    public static Uri getCameraTempFile(Context context)
    {
        cameraTempFile = new File(context.getCacheDir(), "camera_temp.png");
        return Uri.fromFile(cameraTempFile);
    }

    /** Deletes the temporary image file, so that an old crop is never loaded. */
    public static void clearCameraTempFile()
    {
        if (cameraTempFile != null)
        {
            cameraTempFile.delete();
        }
    }
}
