/*
 * Robolectric tests of how SplashActivity fetches remote config and which screen it opens next.
 * serve starts StubServer with a chosen directory, launch builds the splash, and waitFor idles the
 * main looper until a preference or field shows the response has been handled. Advancing the
 * looper eleven seconds then runs the splash timers, and assertNext checks which screen was
 * started and that the sender is finishing. variant serves an edited copy of config.json so one
 * field can be changed or one key dropped. The After hook stops the server between tests.
 */
package zenrono.eidmubarak.photo.frame;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StubServer;
import zenrono.eidmubarak.photo.frame.Activity.NoInternetActivity;
import zenrono.eidmubarak.photo.frame.Activity.SplashActivity;
import zenrono.eidmubarak.photo.frame.Activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private SharedPreferences prefs;

    @Before
    public void prefs() {
        // The splash writes its parsed config into the default preferences, so the tests read and
        // seed those.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Serves dir on the port stringFromJNI names; waits a little if another run holds the port. */
    private static void serve(Path dir) throws Exception {
        // Tries 61 times with half a second between tries, about 30 seconds in all, then rethrows
        // the last BindException.
        for (int i = 0; ; i++) {
            try {
                StubServer.start(18765, dir);
                return;
            } catch (BindException e) {
                if (i == 60) throw e;
                Thread.sleep(500);
            }
        }
    }

    /** A copy of the stub config with one piece of text replaced. */
    private static Path variant(String from, String to) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(StubServer.FILES_DIR, "config.json")), UTF_8);
        // Fails early if the text to replace is absent, because replace would otherwise serve the
        // config unchanged.
        assertTrue(json.contains(from));
        Path dir = Files.createTempDirectory("splash");
        // Only config.json is written into the new temporary directory.
        Files.write(dir.resolve("config.json"), json.replace(from, to).getBytes(UTF_8));
        return dir;
    }

    /** Volley answers on its own threads and posts to the main looper: idle it until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 rounds of 50 ms, roughly 15 seconds, before failing.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("config never arrived", done.getAsBoolean());
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void assertNext(android.app.Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Also requires the screen that did the starting to be finishing.
        assertTrue(from.isFinishing());
    }

    @Test
    public void configFromStubServerFillsPrefsThenStartOpens() throws Exception {
        serve(Paths.get(StubServer.FILES_DIR));
        SplashActivity splash = launch();
        // The appearance of this key marks the response as applied to preferences.
        waitFor(() -> prefs.contains("str_adnetwork_edit"));
        // Lists are stored as comma-terminated strings with their element count in a separate int,
        // for example "2,0," with length 2.
        assertEquals("2,0,", prefs.getString("str_adnetwork_edit", null));
        assertEquals(2, prefs.getInt("len_adnetwork_edit", 0));
        assertEquals("0,1,2,", prefs.getString("str_banner_priority", null));
        assertEquals(3, prefs.getInt("len_banner_priority", 0));
        // The config's URLs point at the local server on port 18765.
        assertEquals("http://127.0.0.1:18765/apps.json", prefs.getString("adsdata", null));
        assertEquals("http://127.0.0.1:18765/slide5.png", prefs.getString("qureka_image_five", null));
        assertEquals("stub-admob-interstitial", prefs.getString("inter_admob", null));

        // Eleven seconds of looper time runs the splash timers, after which StartActivity must
        // have been started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNext(splash, StartActivity.class);
    }

    @Test
    public void offlineOpensNoInternetWhoseRetryReopensSplash() {
        SplashActivity splash = launch();
        ConnectivityManager cm = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The disconnected Wi-Fi network is set after launch but before the timers fire, and the
        // splash must then choose NoInternetActivity.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNext(splash, NoInternetActivity.class);

        NoInternetActivity noInternet = Robolectric.buildActivity(NoInternetActivity.class).setup().get();
        // Retry starts SplashActivity again and finishes the no-internet screen.
        noInternet.findViewById(R.id.retry).performClick();
        assertNext(noInternet, SplashActivity.class);
    }

    @Test
    public void newAppFlagShowsUpdateDialogWhoseButtonOpensTheLink() throws Exception {
        // Only newappflag changes, from "0" to "1"; everything else is served as before.
        serve(variant("\"newappflag\": \"0\"", "\"newappflag\": \"1\""));
        SplashActivity splash = launch();
        // newAppFlag is read straight from the activity, so the wait ends once the parsed flag is
        // "1".
        waitFor(() -> "1".equals(splash.newAppFlag));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));

        // After the timers the update dialog is showing. Its okay button must open the configured
        // link with ACTION_VIEW and finish the splash.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.okay).performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18765/app.html", view.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void configMissingAKeyLeavesPrefsAsTheyWere() throws Exception {
        // Renaming the key leaves the response without banner_priority.
        serve(variant("\"banner_priority\"", "\"banner_order\""));
        // Values seeded before launch must survive the response unchanged, including fields that
        // are read before the missing key.
        prefs.edit().putString("str_adnetwork_edit", "1,").putInt("len_adnetwork_edit", 1)
                .putString("inter_admob", "old").commit();
        SplashActivity splash = launch();
        // banner_priority is read last: once the splash list is parsed, the response has been handled.
        waitFor(() -> splash.adNetworkOrderText != null);
        assertEquals("1,", prefs.getString("str_adnetwork_edit", null));
        assertEquals(1, prefs.getInt("len_adnetwork_edit", 0));
        assertEquals("old", prefs.getString("inter_admob", null));
        // Keys that never existed must still be absent afterwards.
        assertTrue(!prefs.contains("str_banner_priority") && !prefs.contains("adsdata"));
    }
}
