package com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.R;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.WorkActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveToStorageUtil
{
    /**
     * Writes the poster as a new PNG file in Pictures/<app name>, never over an earlier one.
     * Throws when the storage is not mounted or the file can't be written.
     */
    public static void saveReal(Bitmap bitmap, Context context) throws IOException
    {
        if (!WorkActivity.isSdPresent())
        {
            throw new IOException("External storage is not mounted");
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        if (!folder.isDirectory() && !folder.mkdirs())
        {
            throw new IOException("Cannot create " + folder);
        }
        File file = File.createTempFile("poster_", ".png", folder);
        FileOutputStream out = new FileOutputStream(file);
        try
        {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
            {
                throw new IOException("Cannot write " + file);
            }
        } finally
        {
            out.close();
        }
    }
}
