package zenrono.eidmubarak.photo.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;
import zenrono.eidmubarak.photo.frame.Activity.SplashActivity;

/**
 * The start command's host (not a test): serves the stub server's files, launches SplashActivity
 * with the launcher intent, lets the main looper run through the splash timers, then starts each
 * activity that the app starts, as Android would, printing its name and saving a PNG of its screen
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        // The server stays up for the whole walk, and the finally stops it even when a step
        // throws.
        StubServer.start(18765);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("zenrono.eidmubarak.photo.frame", SplashActivity.class.getName());
            Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            // At most 10 screens, so activities that keep starting each other still end the run.
            for (int step = 0; step < 10 && activity != null; step++) {
                System.out.println("Activity: " + activity.getClass().getSimpleName());
                // Gives each screen 11 s of looper clock before its picture is taken.
                runLooper(11000);
                screenshot(activity);
                Intent next = shadowOf(activity).getNextStartedActivity();
                // Ends at the first screen that starts nothing, or starts an intent with no
                // component, which cannot be built here.
                if (next == null || next.getComponent() == null) {
                    break;
                }
                // asSubclass throws if the started class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Built from the started intent itself, so the new screen sees its extras.
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
        } finally {
            StubServer.stop();
        }
    }

    /** Runs the main looper for the given time of Robolectric's clock, letting network threads answer. */
    private static void runLooper(long millis) throws InterruptedException {
        // Steps of 100 ms: 11000 ms is 110 steps, with about 1.1 s of real sleep.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets background threads post their replies between steps. idleFor
            // only moves the clock.
            Thread.sleep(10);
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Falls back to 480x800 when the window was never laid out.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        // Measures and lays out again at that size so draw has bounds to render into.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Named after the class, so a screen shown twice overwrites its earlier picture.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getPath());
    }
}
