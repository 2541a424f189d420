package com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.dragListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows its image (the poster's background) and draws every shown overlay over it, so that the
 * drawing cache holds the whole poster. A finger put down on an overlay makes it the active one
 * and drags it. Overlays keep their index for the life of the view, hidden or not.
 */
public class DraggableImageView extends ImageView
{
    private final ArrayList<DraggableBitmap> overlays = new ArrayList<DraggableBitmap>();
    private int activeIndex = -1;
    private boolean dragging;
    private float lastX, lastY;

    public DraggableImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Adds the overlay in the middle of the view, makes it the active one and returns its index. */
    public int addOverlayBitmap(DraggableBitmap d)
    {
        RectF bounds = bounds(d);
        d.x = (getWidth() - bounds.width()) / 2;
        d.y = (getHeight() - bounds.height()) / 2;
        overlays.add(d);
        activeIndex = overlays.size() - 1;
        invalidate();
        return activeIndex;
    }

    /** Puts d in the place of overlay index, where it was moved to, and shows it. */
    public void replaceOverlayBitmap(DraggableBitmap d, int index)
    {
        DraggableBitmap old = overlays.get(index);
        d.x = old.x;
        d.y = old.y;
        overlays.set(index, d);
        invalidate();
    }

    /** Takes overlay index off the screen; replaceOverlayBitmap shows it again. */
    public void undoBitmap(int index)
    {
        overlays.get(index).hidden = true;
        invalidate();
    }

    public void removeAll()
    {
        overlays.clear();
        activeIndex = -1;
        invalidate();
    }

    public int getActiveBitmapIndex()
    {
        return activeIndex;
    }

    /** Where d is drawn: at its place, scaled down when larger than the view. */
    private RectF bounds(DraggableBitmap d)
    {
        float scale = Math.min(1f, Math.min((float) getWidth() / d.bitmap.getWidth(), (float) getHeight() / d.bitmap.getHeight()));
        return new RectF(d.x, d.y, d.x + d.bitmap.getWidth() * scale, d.y + d.bitmap.getHeight() * scale);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        for (DraggableBitmap d : overlays)
        {
            if (!d.hidden)
            {
                canvas.drawBitmap(d.bitmap, null, bounds(d), null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                for (int i = overlays.size() - 1; i >= 0 && !dragging; i--)
                {
                    if (!overlays.get(i).hidden && bounds(overlays.get(i)).contains(event.getX(), event.getY()))
                    {
                        activeIndex = i;
                        dragging = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging)
                {
                    DraggableBitmap d = overlays.get(activeIndex);
                    d.x += event.getX() - lastX;
                    d.y += event.getY() - lastY;
                    invalidate();
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return dragging;
    }
}
