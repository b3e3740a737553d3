/*
 * Robolectric tests of StartActivity, BackActivity and MainActivity, driven through default
 * preferences, shadow intents and a main looper that the tests idle by hand. StartActivity's start
 * button, app grid, slider card and back press are each checked against the screen or link they
 * open, and BackActivity's two buttons against theirs. For MainActivity, pickAndCrop answers the
 * gallery request and returns the crop request, so a test can answer that with success or failure.
 * Only the app-grid test starts StubServer, and it stops it in a finally block.
 */
package zenrono.eidmubarak.photo.frame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.crop.CropImage;
import com.gartera.crop.CropImageActivity;

import java.net.BindException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import zenrono.eidmubarak.photo.frame.Activity.BackActivity;
import zenrono.eidmubarak.photo.frame.Activity.EditActivity;
import zenrono.eidmubarak.photo.frame.Activity.MainActivity;
import zenrono.eidmubarak.photo.frame.Activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Expected links are compared against this base, even when the grid test had to serve on
     * another port.
     */
    private static final String STUB = "http://127.0.0.1:18765/";

    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static void putPref(String key, String value) {
        // commit writes synchronously, so the value is already there when the activity is built
        // next.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(key, value).commit();
    }

    private static String target(Intent intent) {
        // Implicit intents such as ACTION_VIEW carry no component, so they give null here.
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /**
     * A depth-first search for a TextView whose text equals text exactly. It finds a Snackbar's
     * message anywhere under the content view.
     */
    private static boolean showsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void startButtonWithNoAdOpensMain() {
        StartActivity activity = start();
        activity.findViewById(R.id.btn_start).performClick();
        // With fresh preferences holding no ad ids, start goes straight to MainActivity and
        // finishes.
        assertEquals(MainActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startButtonOfflineShowsSnackbarAndStays() {
        StartActivity activity = start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_start).performClick();
        shadowOf(getMainLooper()).idle();
        // The message must show under the content view, and nothing may be started.
        assertTrue(showsText(activity.findViewById(android.R.id.content), "Please Check your Internet.!!"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void appGridIsFilledFromServedJsonAndTapOpensLink() throws Exception {
        // 18765 is the stub's port; when another test run on this machine holds it, the next free one.
        int port = 18765;
        // Tries ports 18765 to 18774. The check ++port < 18775 fails the test once all ten have
        // been tried.
        while (true) {
            try {
                StubServer.start(port);
                break;
            } catch (BindException busy) {
                assertTrue(++port < 18775);
            }
        }
        try {
            putPref("app_activity_visibility", "visible");
            // adsdata names whichever port was bound, so the activity fetches apps.json from this
            // server.
            putPref("adsdata", "http://127.0.0.1:" + port + "/apps.json");
            StartActivity activity = start();
            // appAdapter is set once the list arrives. The loop allows up to 200 rounds of 50 ms,
            // about 10 seconds.
            for (int i = 0; i < 200 && activity.appAdapter == null; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            // A further half second lets the RecyclerView lay out its rows, so that getChildAt(0)
            // exists.
            shadowOf(getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            RecyclerView grid = activity.findViewById(R.id.app_recycler);
            assertNotNull("no app list arrived", grid.getAdapter());
            // The served list must give three entries, the first titled "Eid Cards"; tapping it
            // must open the app.html link.
            assertEquals(3, grid.getAdapter().getItemCount());
            View first = grid.getChildAt(0);
            assertEquals("Eid Cards", ((TextView) first.findViewById(R.id.app_title)).getText().toString());
            first.performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(STUB + "app.html", open.getDataString());
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void gridStaysEmptyUnlessVisible() {
        putPref("app_activity_visibility", "hidden");
        putPref("adsdata", STUB + "apps.json");
        StartActivity activity = start();
        shadowOf(getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // With visibility set to "hidden", no adapter is ever attached, even though adsdata names
        // a URL.
        assertNull(((RecyclerView) activity.findViewById(R.id.app_recycler)).getAdapter());
    }

    @Test
    public void sliderShowsFiveSlidesAndTapOpensLinkInCustomTab() {
        putPref("qureka_top_visibility", "visible");
        putPref("qureka_link", STUB + "app.html");
        String[] keys = {"one", "two", "three", "four", "five"};
        // Each of the five slides gets its own title and image key, suffixed "one" to "five".
        for (String k : keys) {
            putPref("qureka_title_" + k, "Slide " + k);
            putPref("qureka_image_" + k, STUB + "slide.png");
        }
        StartActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qurekaadview).getVisibility());
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            activity.sliderLayout.setCurrentPosition(i);
            titles.add(activity.sliderLayout.getCurrentSlider().getDescription());
        }
        // Collecting the descriptions in a set shows that the five positions hold five distinct
        // slides.
        assertEquals(5, titles.size());
        activity.sliderLayout.getCurrentSlider().getView().performClick();
        // The click must open the link as a Chrome custom tab: an ACTION_VIEW intent aimed at
        // com.android.chrome that carries the custom-tabs session extra.
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(STUB + "app.html", tab.getDataString());
        assertEquals("com.android.chrome", tab.getPackage());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void sliderCardHiddenByDefault() {
        // Without qureka_top_visibility set, the card stays GONE.
        assertEquals(View.GONE, start().findViewById(R.id.qurekaadview).getVisibility());
    }

    @Test
    public void backOpensBackActivityWhoseAnswersDoWhatTheySay() {
        StartActivity activity = start();
        activity.onBackPressed();
        // Back leaves StartActivity for BackActivity and finishes the start screen.
        assertEquals(BackActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
        assertTrue(activity.isFinishing());

        BackActivity no = Robolectric.buildActivity(BackActivity.class).setup().get();
        no.findViewById(R.id.btn_no).performClick();
        assertEquals(StartActivity.class.getName(), target(shadowOf(no).getNextStartedActivity()));
        assertTrue(no.isFinishing());

        BackActivity yes = Robolectric.buildActivity(BackActivity.class).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        assertNull(shadowOf(yes).getNextStartedActivity());
        // "No" returns to StartActivity, while "yes" only finishes and starts nothing.
        assertTrue(yes.isFinishing());
    }

    private static ShadowActivity.IntentForResult pickAndCrop(MainActivity main, Uri photo) {
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.btn_pick).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), target(crop.intent));
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        assertEquals(photo, crop.intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));
        return crop;
    }

    @Test
    public void pickThenCropOpensEditWithFinalUri() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult crop = pickAndCrop(main, Uri.parse("content://media/external/images/media/7"));
        Uri cropped = Uri.fromFile(new java.io.File(main.getCacheDir(), "cropped1.jpg"));
        Intent result = new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT",
                new CropImage.ActivityResult(null, cropped, null, null, null, 0, 1));
        // The cropped URI in the result must reach EditActivity as the string extra FINAL_URI.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, result);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), target(edit));
        assertEquals(cropped.toString(), edit.getStringExtra("FINAL_URI"));
    }

    @Test
    public void failedCropShowsToastAndOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult crop = pickAndCrop(main, Uri.parse("content://media/external/images/media/8"));
        // A 204 reply must produce the crop_failed toast. The only started intent left to read is
        // the crop request itself, so no EditActivity was opened.
        shadowOf(main).receiveResult(crop.intent, 204, new Intent());
        assertEquals(CropImageActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        assertEquals(main.getString(R.string.crop_failed), ShadowToast.getTextOfLatestToast());
    }
}
