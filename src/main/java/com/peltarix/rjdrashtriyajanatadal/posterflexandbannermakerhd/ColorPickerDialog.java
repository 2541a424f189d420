/*
 * Shows a dialog holding a single row of 32 dp swatches: the initial colour comes first, then the
 * eight palette colours in array order. A palette colour equal to the initial one is skipped, so
 * no colour is listed twice. Each swatch's click listener holds its own colour; a tap passes that
 * colour to the one listener given to the constructor and then dismisses the dialog.
 */
package com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/** A row of colour swatches, the initial colour first; a tap hands its colour on and closes. */
public class ColorPickerDialog extends Dialog
{
    public interface OnColorSelectedListener
    {
        void onColorSelected(int color);
    }

    /**
     * The palette in the order it appears after the initial colour.
     */
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.WHITE, Color.BLACK};

    private final LinearLayout swatches;
    /**
     * Every swatch reports to this one listener.
     */
    private final OnColorSelectedListener listener;

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener)
    {
        super(context);
        this.listener = listener;
        setTitle("Pick a colour");
        // A new LinearLayout lays its children out horizontally, so the swatches form one row.
        swatches = new LinearLayout(context);
        addSwatch(initialColor);
        for (int color : COLORS)
        {
            // This skips the duplicate when the initial colour is in the palette. With RED the row
            // has 8 swatches, starting RED, YELLOW; with an off-palette colour it has 9.
            if (color != initialColor)
            {
                addSwatch(color);
            }
        }
        setContentView(swatches);
    }

    private void addSwatch(final int color)
    {
        // Converts 32 dp to pixels, so the swatch is the same physical size on any screen; at
        // density 2.0 it is 64 px.
        int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
        View swatch = new View(getContext());
        swatch.setBackgroundColor(color);
        swatch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener runs before dismiss(), so it sees the choice while the dialog is
                // still open.
                listener.onColorSelected(color);
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // These margins are raw pixels, not dp.
        params.setMargins(2, 2, 2, 2);
        swatches.addView(swatch, params);
    }
}
