/*
 * Robolectric tests of the start screen's interstitial chain. Each test seeds default preferences
 * with a chain of network codes and that network's ids. startShowsAdThenMain then builds
 * StartActivity, presses start, and requires that nothing is started by the click itself;
 * MainActivity may only appear after a further looper pass, with the start screen finishing. chain
 * returns an uncommitted editor, so callers add their ids to it and must commit before the
 * activity is built.
 */
package zenrono.eidmubarak.photo.frame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenrono.eidmubarak.photo.frame.Activity.MainActivity;
import zenrono.eidmubarak.photo.frame.Activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class AdChainTest {

    /** Stores the start screen's chain the way SplashActivity writes it ("0,1," and its length). */
    private static SharedPreferences.Editor chain(int... codes) {
        StringBuilder list = new StringBuilder();
        for (int code : codes) {
            list.append(code).append(',');
        }
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("str_adnetwork_skip", list.toString())
                .putInt("len_adnetwork_skip", codes.length);
    }

    /** Presses start once the chain has settled; the ad must be showing, and its close opens MainActivity. */
    private static void startShowsAdThenMain() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // This idle runs whatever the activity posted during setup before the click, so start acts
        // on the state the chain has reached.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.btn_start).performClick();
        // Going straight on would mean no ad was shown: only the ad's close may open MainActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Idling lets the ad's close run; that close is what must start MainActivity and finish
        // the start screen.
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void admobWithoutIdFallsThroughToAudienceNetworkWhoseCloseOpensMain() {
        // Code 0 comes first with an empty AdMob id, so the chain has to move on to code 1, whose
        // Audience Network id is set.
        chain(0, 1).putString("inter_admob", "").putString("inter_fbads", "fb-inter-unit").commit();
        startShowsAdThenMain();
    }

    @Test
    public void readyUnityAdIsShownBeforeMain() {
        // A chain holding only code 4, with both the Unity game id and the placement set.
        chain(4).putString("unity_id", "unity-game").putString("placementidunity", "video").commit();
        startShowsAdThenMain();
    }
}
