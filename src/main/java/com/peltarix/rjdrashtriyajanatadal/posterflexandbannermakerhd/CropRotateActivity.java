/*
 * Loads the image named by the launching intent's data Uri into the image field, which both
 * handlers share. Rotate and Crop each replace that field with a new bitmap and then show it. Done
 * writes the current bitmap as a PNG to MenuActivityHelper's temp file, sets RESULT_OK and
 * finishes. If decoding or writing fails, an alert is shown and the screen stays open. A caller
 * that sees no RESULT_OK gets Activity's default cancelled result.
 */
package com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.photo.common.MenuActivityHelper;
import com.photo.common.PhotoConstant;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the picked image (the intent's data Uri); Rotate turns it by 90 degrees, Crop keeps its
 * centred square, Done writes it to the camera temp file and finishes with RESULT_OK.
 */
public class CropRotateActivity extends Activity implements View.OnClickListener
{
    /**
     * Null when the Uri could not be read or decoded; onClick then ignores every button.
     */
    private Bitmap image;
    private ImageView cropImage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_rotate);
        cropImage = findViewById(R.id.cropImage);
        findViewById(R.id.rotateBtn).setOnClickListener(this);
        findViewById(R.id.cropBtn).setOnClickListener(this);
        findViewById(R.id.doneBtn).setOnClickListener(this);
        try
        {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            // decodeStream returns null for data that is not an image, so that case and an
            // IOException both end at the null check below.
            image = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e)
        {
            image = null;
        }
        if (image == null)
        {
            PhotoConstant.errorAlert(this);
            return;
        }
        cropImage.setImageBitmap(image);
    }

    @Override
    public void onClick(View v)
    {
        // After a failed load every button does nothing, so the user can only back out.
        if (image == null)
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.rotateBtn:
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // This makes a new bitmap with width and height swapped, for example 200x100
                // becomes 100x200. Later crops work on the rotated image.
                image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                break;
            case R.id.cropBtn:
                // The square side is the shorter edge.
                int side = Math.min(image.getWidth(), image.getHeight());
                // The offsets centre the square. For 100x200 the side is 100, x starts at 0 and y
                // at 50, which keeps rows 50 to 149.
                image = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
                break;
            case R.id.doneBtn:
                try
                {
                    // getCameraTempFile also records the file so that clearCameraTempFile can
                    // delete it later; the editor reads the result from this same path.
                    OutputStream out = new FileOutputStream(MenuActivityHelper.getCameraTempFile(this).getPath());
                    // PNG is lossless and ignores the quality value, so rotate and crop are the
                    // only changes written.
                    image.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    setResult(RESULT_OK);
                } catch (IOException e)
                {
                    PhotoConstant.errorAlert(this);
                    return;
                }
                // finish() is reached only after a successful write; a failed write returns early
                // and leaves the screen open.
                finish();
                return;
        }
        // Only Rotate and Crop get here, since Done always returns above.
        cropImage.setImageBitmap(image);
    }
}
