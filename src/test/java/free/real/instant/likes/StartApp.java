/*
 * Boots the app once under Robolectric with native graphics and reports it on standard output: the
 * mode, the action bar's title, every shown text view under the fragment container, and a PNG of
 * the whole window. print walks the view tree depth-first, skipping hidden subtrees, and labels
 * each TextView as a Field, Button or Text. Unlike AppHost, this sets no system properties, so the
 * services see only what the JVM's command line gives.
 */
package free.real.instant.likes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, run by the README's start command and left out of the test run: Robolectric hosts the
 * app as a device would; this prints what the screen shows and saves its picture as
 * target/screen.png. The stand-ins' settings come from the command line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Picasso's provider is set up before the activity loads images, as in AppHost.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains posted work so the first screen is complete before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Mode: " + (activity.isSafeModeEnabled() ? "safe" : "full"));
        System.out.println("Title: " + ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText());
        View decor = activity.getWindow().getDecorView();
        print(decor.findViewById(R.id.fragmentContainer));
        // Sized to the decor view as laid out during setup; ARGB_8888 keeps transparency.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels; the older mode would leave the picture
        // blank.
        decor.draw(new Canvas(picture));
        // FileOutputStream creates no folders, so target must already exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so returning here skips the
        // whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText is a TextView too, so it is tested first. Other clickable TextViews, such
            // as buttons, print as Button.
            String kind = view instanceof EditText ? "Field" : view.isClickable() ? "Button" : "Text";
            // The hint is printed only when one is set.
            System.out.println(kind + ": " + text.getText() + (text.getHint() == null ? "" : " (hint: " + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
