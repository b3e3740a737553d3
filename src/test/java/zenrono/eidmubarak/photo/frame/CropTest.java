/*
 * Robolectric tests of CropImageActivity, driven through the intent that CropImage.ActivityBuilder
 * sends. writeQuadrants saves a 300x200 four-colour PNG. open starts the builder from a plain host
 * activity, builds the crop screen from the captured intent and, when asked, waits until the view
 * has a crop rectangle. crop clicks the crop button, waits for the activity to finish and decodes
 * the JPEG its result names. The tests cover the initial square window, a corner drag, rotation,
 * an unreadable source and cancelling.
 */
package zenrono.eidmubarak.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gartera.crop.CropImage;
import com.gartera.crop.CropImageActivity;
import com.gartera.crop.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    /**
     * Both sizes are even, so the quadrants split exactly at x = 150 and y = 100 with no gap or
     * overlap.
     */
    private static final int W = 300, H = 200;

    /** A 300x200 PNG: red top-left, green top-right, blue bottom-left, yellow bottom-right. */
    private Uri writeQuadrants() throws Exception {
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            p.setColor(colors[i]);
            // Multiplication happens before the integer division. For i = 3 (yellow) this gives
            // left 1*300/2 = 150, top 1*200/2 = 100, right 2*300/2 = 300 and bottom 2*200/2 = 200.
            c.drawRect((i % 2) * W / 2, (i / 2) * H / 2, (i % 2 + 1) * W / 2, (i / 2 + 1) * H / 2, p);
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        try (OutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the source quadrants hold their exact colours; only the cropped
            // JPEG needs loose comparison.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms, roughly five seconds, before the final assertion
        // reports a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Anything posted to the main looper only runs when the looper is idled, so each round
            // sleeps and then idles.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the crop screen with the intent the builder sends, and waits for the image. */
    private CropImageActivity open(CropImage.ActivityBuilder builder, boolean waitForImage) throws Exception {
        // A bare Activity is enough to call startActivityForResult on. Its shadow records the
        // intent instead of opening the crop screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        builder.start(host);
        ShadowActivity.IntentForResult sent = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(203, sent.requestCode);
        assertEquals(CropImageActivity.class.getName(), sent.intent.getComponent().getClassName());
        // Building the crop screen from the captured intent gives it exactly the extras the
        // builder put there.
        final CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, sent.intent).setup().get();
        if (waitForImage) {
            final CropImageView view = activity.findViewById(R.id.cropImageView);
            // The crop rectangle stays null until the image has been loaded into the view, so its
            // appearance marks the screen as ready.
            waitFor(() -> view.getCropRect() != null);
        }
        return activity;
    }

    /** Clicks crop, waits for the result and decodes the written file. */
    private Bitmap crop(final CropImageActivity activity) throws Exception {
        activity.findViewById(R.id.crop_cropimage).performClick();
        // The result is set by the time the activity finishes, so finishing is the signal to read
        // the result code and intent.
        waitFor(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CropImageView.CropResult result = CropImage.getActivityResult(shadow.getResultIntent());
        assertNull(result.getError());
        File file = new File(result.getUri().getPath());
        // The written output must be a JPEG whose name starts with "cropped".
        assertTrue(file.getName().startsWith("cropped") && file.getName().endsWith(".jpg"));
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * Each channel may differ by up to 59 from the expected value before the check fails. The
     * failure message shows the actual colour in hex.
     */
    private static void assertColor(int expected, int actual) {
        // JPEG: compare each channel loosely
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 60
                && Math.abs(Color.green(expected) - Color.green(actual)) < 60
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 60);
    }

    private static CropImage.ActivityBuilder editorsBuilder(Uri uri) {
        // Requests a fixed 1:1 ratio with guidelines on and an output image written.
        return CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setNoOutputImage(false)
                .setFixAspectRatio(true).setAspectRatio(1, 1);
    }

    @Test
    public void squareRequestCropsTheCentredSquareWindow() throws Exception {
        CropImageActivity activity = open(editorsBuilder(writeQuadrants()), true);
        CropImageView view = activity.findViewById(R.id.cropImageView);
        // The largest 1:1 window in a 300x200 image is 200x200, centred across the width: left =
        // (300 - 200) / 2 = 50, giving (50, 0, 250, 200).
        assertEquals(new Rect(50, 0, 250, 200), view.getCropRect());

        Bitmap out = crop(activity);
        assertEquals(200, out.getWidth());
        assertEquals(200, out.getHeight());
        // Output (10,10) comes from source (60,10) in the red quadrant, and output (190,190) from
        // source (240,190) in the yellow one.
        assertColor(Color.RED, out.getPixel(10, 10));
        assertColor(Color.YELLOW, out.getPixel(190, 190));
    }

    @Test
    public void draggingACornerKeepsTheWindowSquare() throws Exception {
        CropImageActivity activity = open(editorsBuilder(writeQuadrants()), true);
        CropImageView view = activity.findViewById(R.id.cropImageView);
        // The test models the image as fitted inside a 16 dp margin. pad converts that margin to
        // pixels, scale is the largest factor that fits both sides, and ox and oy centre the
        // scaled image, so source points can be mapped to touch points.
        float pad = 16 * view.getResources().getDisplayMetrics().density;
        float scale = Math.min((view.getWidth() - 2 * pad) / W, (view.getHeight() - 2 * pad) / H);
        float ox = (view.getWidth() - W * scale) / 2, oy = (view.getHeight() - H * scale) / 2;
        // grab the bottom-right corner (250, 200) and pull it to (150, 180)
        touch(view, MotionEvent.ACTION_DOWN, ox + 250 * scale, oy + 200 * scale);
        touch(view, MotionEvent.ACTION_MOVE, ox + 150 * scale, oy + 180 * scale);
        touch(view, MotionEvent.ACTION_UP, ox + 150 * scale, oy + 180 * scale);
        Rect window = view.getCropRect();
        // Pulling the corner to (150,180) would make the window 100 wide and 180 high. With the
        // ratio fixed, the window is instead expected to be 180x180, still anchored at (50,0).
        assertEquals(new Rect(50, 0, 230, 180), window);

        Bitmap out = crop(activity);
        // The output size equals the window measured in source pixels.
        assertEquals(window.width(), out.getWidth());
        assertEquals(window.height(), out.getHeight());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatching through the view runs its own touch handling, as a real gesture would. The
        // event is recycled once it has been handled.
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void rotateTurnsTheOutputAQuarter() throws Exception {
        // With no fixed ratio the output is expected to be the whole image, so after a quarter
        // turn the sizes swap to 200 wide by 300 high.
        CropImageActivity activity = open(CropImage.activity(writeQuadrants()), true);
        activity.findViewById(R.id.rotate_cropimage).performClick();

        Bitmap out = crop(activity);
        assertEquals(H, out.getWidth());
        assertEquals(W, out.getHeight());
        // turned clockwise: red moves to the top right, blue to the top left
        assertColor(Color.RED, out.getPixel(H - 10, 10));
        assertColor(Color.BLUE, out.getPixel(10, 10));
    }

    @Test
    public void unreadableSourceGivesErrorResult() throws Exception {
        File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.png");
        try (OutputStream out = new FileOutputStream(bad)) {
            // A file of plain text bytes cannot be decoded as an image.
            out.write("not an image".getBytes());
        }
        // No wait for the image here, since a crop rectangle would never appear; the test waits
        // for the activity to finish instead.
        final CropImageActivity activity = open(editorsBuilder(Uri.fromFile(bad)), false);
        waitFor(activity::isFinishing);
        // An error finish carries result code 204 and a result whose error is set.
        assertEquals(204, shadowOf(activity).getResultCode());
        assertNotNull(CropImage.getActivityResult(shadowOf(activity).getResultIntent()).getError());
    }

    @Test
    public void backCancels() throws Exception {
        CropImageActivity activity = open(editorsBuilder(writeQuadrants()), true);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes at once with RESULT_CANCELED, and the result intent holds no crop result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(CropImage.getActivityResult(shadowOf(activity).getResultIntent()));
    }
}
