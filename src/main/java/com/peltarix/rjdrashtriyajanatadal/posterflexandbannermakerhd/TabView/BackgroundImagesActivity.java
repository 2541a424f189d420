/*
 * Builds a ScrollView holding a vertical LinearLayout with one ImageView per entry of images(), in
 * array order. A tap records page 0 through savePage(), then finishes with the tapped position.
 * Subclasses change only images() and savePage(), which pick the array and the preference key; the
 * layout and the result format stay the same. Backing out finishes with no result intent.
 */
package com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.TabView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.constant.Constant;

/**
 * Lists the built-in backgrounds (page 0, the only page here); a tap finishes with RESULT_OK and
 * the picked index as the String extra "result". PoetryActivity does the same for poetry.
 */
public class BackgroundImagesActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int[] images = images();
        for (int i = 0; i < images.length; i++)
        {
            // A final per-iteration copy, so each listener returns its own position rather than
            // the loop's final value.
            final int position = i;
            ImageView image = new ImageView(this);
            image.setImageResource(images[i]);
            image.setAdjustViewBounds(true);
            image.setPadding(8, 8, 8, 8);
            image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The page is saved before the result is set, so it is already recorded when
                    // the caller handles the result.
                    savePage(0);
                    // The index is sent as a String, not an int; the third image gives "2".
                    setResult(RESULT_OK, new Intent().putExtra("result", String.valueOf(position)));
                    finish();
                }
            });
            // The child order matches the array index, which lets a caller reach image i as child
            // i.
            list.addView(image);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }

    /**
     * Override hook that picks which drawables are listed.
     */
    protected int[] images()
    {
        return Constant.sadGallery;
    }

    /**
     * Override hook that picks which preference the page goes to.
     */
    protected void savePage(int page)
    {
        PreferenceData.setIMAGEPOS(this, page);
    }
}
