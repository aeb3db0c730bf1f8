/*
 * Turns a drawable resource into a circular bitmap ringed in white, used as the avatar placeholder
 * and error image.
 */
package free.real.instant.likes.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class AvatarUtils {
    public static BitmapDrawable generateCircularImage(int drawable, Activity activity, int borderWidth) {
        Bitmap avatar = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), drawable);
        // decodeResource returns null for resources it cannot decode as a bitmap; the caller then
        // gets null instead of a drawable.
        if (avatar != null && !avatar.isRecycled()) {
            return new BitmapDrawable(activity.getResources(), drawCircularImage(avatar, borderWidth));
        }
        return null;
    }

    /**
     * Draws the bitmap as a circle with a white ring of borderWidth.
     */
    public static Bitmap drawCircularImage(Bitmap avatar, int borderWidth) {
        // The canvas grows by borderWidth in total. For example, 100×80 with 15 gives 115×95 and a
        // radius of 95/2 = 47.5.
        int width = avatar.getWidth() + borderWidth;
        int height = avatar.getHeight() + borderWidth;

        Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The shader draws the avatar from the top-left with CLAMP. The extra borderWidth strip on
        // the right and bottom repeats the edge pixels.
        final BitmapShader shader = new BitmapShader(avatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        Canvas canvas = new Canvas(roundedBitmap);
        float radius = width > height ? height : width;
        radius = radius / 2f;
        canvas.drawCircle(width / 2, height / 2, radius, paint);
        // Clearing the shader makes the ring solid white instead of image-filled.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(borderWidth);
        // borderWidth / 2 is integer division: 15 / 2 = 7, so with radius 47.5 the 15-wide stroke
        // is centered at 40.5 and spans 33 to 48.
        canvas.drawCircle(width / 2, height / 2, radius - borderWidth / 2, paint);

        return roundedBitmap;
    }
}
