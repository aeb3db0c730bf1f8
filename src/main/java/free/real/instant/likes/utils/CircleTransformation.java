/*
 * Plugs AvatarUtils.drawCircularImage into Picasso's loading pipeline as a Transformation, keyed
 * by its border width.
 */
package free.real.instant.likes.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Crops the loaded image to a circle with a white ring, drawn as AvatarUtils draws the
 * placeholder, so that both match.
 */
public class CircleTransformation implements Transformation {
    private final int borderWidth;

    public CircleTransformation(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap circle = AvatarUtils.drawCircularImage(source, borderWidth);
        // Picasso throws if a transformation returns a new bitmap without recycling the input, so
        // this relies on drawCircularImage returning a fresh bitmap.
        source.recycle();
        return circle;
    }

    @Override
    public String key() {
        // Picasso adds this to its cache key, so circle(4) and circle(8) results are cached apart.
        return "circle(" + borderWidth + ")";
    }
}
