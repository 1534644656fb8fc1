/*
 * Uses a bitmap as a color lookup map laid over a rectangle: getColor scales a point in that
 * rectangle to the matching bitmap pixel, and getBoundingRect finds the fractional extent of every
 * pixel of one exact color. Bitmaps decoded from resources pass through a static cache shared by
 * all instances. A full pixel copy is made on the first bounding search and dropped whenever the
 * bitmap changes.
 */
package com.renlario.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.LruCache;

public class ColorMap {
    private Bitmap mBitmap;

    //statics
    private static LruCache<Integer, Bitmap> mCache;

    static {
        // LruCache counts entries by default, so capacity 1 keeps only the most recently loaded
        // resource bitmap.
        mCache = new LruCache<Integer, Bitmap>(1);
    }

    public void loadBitmap(Resources resources, int resourceId) {
        setBitmap(resourceId == 0 ? null : loadInputMap(resources, resourceId));
    }

    public void setBitmap(Bitmap bitmap) {
        if (mBitmap == bitmap) {
            return;
        }
        mBitmap = bitmap;
        mPixels = null;
    }

    public int getColor(int x, int y, Rect boundingRect) {
        if (mBitmap == null) {
            return 0;
        }

        if (!boundingRect.contains(x, y)) {
            return 0;
        }

        x -= boundingRect.left;
        y -= boundingRect.top;

        // Proportional scaling: with rectangle left 100 and width 200 over a 50-pixel-wide bitmap,
        // x 150 maps to 50 * 50 / 200 = 12.
        x = x * mBitmap.getWidth() / boundingRect.width();
        y = y * mBitmap.getHeight() / boundingRect.height();

        if (x >= 0 && x < mBitmap.getWidth() && y >= 0 && y < mBitmap.getHeight()) {
            return mBitmap.getPixel(x, y);
        }

        return 0;
    }

    public RectF getBoundingRect(int color) {
        if (mBitmap == null) {
            return null;
        }

        Rect boundingRect = new Rect();
        boundingRect.top = boundingRect.left = Integer.MAX_VALUE;

        int pos = 0;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        if (mPixels == null) {
            mPixels = new int[width * height];
            mBitmap.getPixels(mPixels, 0, width, 0, 0, width, height);
        }

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x, ++pos) {
                if (mPixels[pos] == color) {
                    if (boundingRect.top > y) {
                        boundingRect.top = y;
                    }
                    if (boundingRect.bottom < y + 1) {
                        boundingRect.bottom = y + 1;
                    }
                    if (boundingRect.left > x) {
                        boundingRect.left = x;
                    }
                    if (boundingRect.right < x + 1) {
                        boundingRect.right = x + 1;
                    }
                }
            }
        }

        if (!boundingRect.isEmpty()) {
            // Edges are divided by the bitmap size to give fractions; matches at x 2 to 4 on row 5
            // of a 10 by 10 map give 0.2, 0.5, 0.5, 0.6. No match leaves the rect empty and yields
            // null.
            return new RectF((float)boundingRect.left / width, (float)boundingRect.top / height, (float)boundingRect.right / width, (float)boundingRect.bottom / height);
        }

        return null;
    }

    private int[] mPixels;

    private static Bitmap loadInputMap(Resources resources, int resourceId) {
        Bitmap bitmap = mCache.get(resourceId);
        if (bitmap != null) {
            return bitmap;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // inScaled false keeps the bitmap at the resource's own pixel size rather than scaling it
        // for screen density.
        options.inScaled = false;
        bitmap = BitmapFactory.decodeResource(resources, resourceId, options);
        mCache.put(resourceId, bitmap);
        return bitmap;
    }
}
