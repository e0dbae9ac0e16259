/*
 * Checks that the image screen and the big-image dialog both load a picture from the test backend
 * and that the dialog reacts to taps. The activity gets its address through the IMAGE_URL extra.
 * The test waits until the ZoomImageView has a drawable, because loading does not finish within
 * setup, and then checks the backend logged the GET. The dialog is then shown with a second
 * address. Two quick taps must leave its scale type at MATRIX, and a later single tap must close
 * it.
 */
package com.melnevik.huiyunfu.activity.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.example.baselibrary.baseView.ZoomImageView;
import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class ShowImageActivityTest extends AppTestSupport {

    /** The screen shows the picture of IMAGE_URL; the dialog shows one, zooms on a double tap and closes on a tap. */
    @Test
    public void showsZoomsAndClosesOnTap() {
        // The logged request checked below is "GET /app/files/show.png", so the path of baseUrl is
        // expected to end in "/app/".
        String url = backend.baseUrl() + "files/show.png";
        ShowImageActivity activity = Robolectric.buildActivity(ShowImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                        .putExtra(ShowImageActivity.IMAGE_URL, url)).setup().get();
        ZoomImageView shown = activity.findViewById(R.id.ziv_big);
        // Setup returns before the image is set, so waitFor polls until the view holds a drawable.
        waitFor(() -> shown.getDrawable() != null);
        assertTrue(backend.requests().contains("GET /app/files/show.png"));

        ImageBigDialog dialog = new ImageBigDialog(activity, backend.baseUrl() + "files/big.png");
        dialog.show();
        ZoomImageView big = dialog.findViewById(R.id.ziv_big);
        waitFor(() -> big.getDrawable() != null);
        // Each tap already advances the main looper 100 ms, so these two taps land close together
        // and are checked as a double tap.
        tap(big);
        tap(big);
        assertEquals(ImageView.ScaleType.MATRIX, big.getScaleType());
        assertTrue(dialog.isShowing());
        // A full second passes before the next tap, so it is not paired with the double tap before
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(big);
        // Lets any delayed work the single tap queued run before the dialog is checked as closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    /**
     * Sends a down and an up at the same point (50, 50) with event times 50 ms apart, then runs
     * 100 ms of main-looper time so handlers the view posted can fire.
     */
    private static void tap(ZoomImageView view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
