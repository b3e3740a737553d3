/*
 * Robolectric tests drive AddtextActivity and SmileyActivity through real clicks and read back
 * what each activity finishes with. The text tests submit the preview's dialog through pressOk,
 * pick style, colour and pattern options by position through option, and then check the extras of
 * the result Intent. The smiley tests tap category buttons and grid rows built by the adapter,
 * press done, and check either the returned category number and position or the toast shown when
 * nothing is selected. Every test builds its own activity with Robolectric.setupActivity, and
 * dialogs and toasts are read from Robolectric's shadow records.
 */
package zenrono.eidmubarak.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import vellelia.eidmubarak.photo.frame.ZenroNo.ResourceData;
import zenrono.eidmubarak.photo.frame.Activity.AddtextActivity;
import zenrono.eidmubarak.photo.frame.Activity.SmileyActivity;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    /**
     * Assumes each horizontal scroll view holds one row ViewGroup as child 0 and returns that
     * row's child at index; an index past the row's end makes getChildAt return null, so the
     * caller's click would throw.
     */
    private static View option(Activity activity, int scrollId, int index) {
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(scrollId)).getChildAt(0);
        return row.getChildAt(index);
    }

    /**
     * Acts on whichever dialog Robolectric recorded last, so it must follow the click that opened
     * the text dialog; idling the main looper after the positive click runs anything the handler
     * posted before the caller checks state.
     */
    private static AlertDialog pressOk(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_addtext)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void textDialogRefusesEmptyTextAndSetsThePreview() {
        AddtextActivity activity = Robolectric.setupActivity(AddtextActivity.class);
        TextView preview = activity.findViewById(R.id.txt_previewtext);
        preview.performClick();
        AlertDialog first = pressOk("");
        assertEquals("* Text Required", ((EditText) first.findViewById(R.id.edt_addtext)).getError().toString());
        // The empty entry puts its error on the first dialog, but a different dialog is now the
        // latest one and is still showing, so a refusal brings up a new dialog; the preview keeps
        // its default "Add Text".
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Add Text", preview.getText().toString());

        // This call fills the newer dialog, since pressOk always takes the latest one.
        pressOk("Eid Mubarak");
        assertEquals("Eid Mubarak", preview.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void doneReturnsFontColourAndPattern() {
        AddtextActivity activity = Robolectric.setupActivity(AddtextActivity.class);
        TextView preview = activity.findViewById(R.id.txt_previewtext);
        activity.findViewById(R.id.btn_colorNAVMENU).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_color).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_navigation_menu_text).getVisibility());
        option(activity, R.id.hscrollview_style, 2).performClick();
        option(activity, R.id.hscrollview_color, 3).performClick();
        option(activity, R.id.hscrollview_pattern, 5).performClick();
        // Picking a pattern shows up as a shader on the preview's paint.
        assertNotNull(preview.getPaint().getShader());
        activity.findViewById(R.id.btn_done_text).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // No text was entered, so TEXT carries the preview's default; the positions echo the
        // indices clicked (style 2, pattern 5), and the colour is entry 3 of the colour list.
        assertEquals("Add Text", result.getStringExtra("TEXT"));
        assertEquals((int) ResourceData.getColors().get(3), result.getIntExtra("TEXT_COLOR", 0));
        assertEquals(2, result.getIntExtra("TEXT_TYPEFACE_POS", -1));
        assertEquals(5, result.getIntExtra("TEXT_PATTERN_POS", -1));
        assertTrue(result.getBooleanExtra("TEXT_PATTERN_ENABLED", false));
        assertFalse(result.getBooleanExtra("TEXT_SHADER_ENABLED", true));
        // Pins the pattern list at 31 entries, so pattern index 5 used above is in range.
        assertEquals(31, ResourceData.patterns.size());
    }

    @Test
    public void colourAfterPatternClearsThePattern() {
        AddtextActivity activity = Robolectric.setupActivity(AddtextActivity.class);
        TextView preview = activity.findViewById(R.id.txt_previewtext);
        // Order matters here: pattern 7 is picked first, then colour 2 removes the shader, sets
        // the text colour to entry 2, and the result reports the pattern as off.
        option(activity, R.id.hscrollview_pattern, 7).performClick();
        option(activity, R.id.hscrollview_color, 2).performClick();
        assertNull(preview.getPaint().getShader());
        assertEquals((int) ResourceData.getColors().get(2), preview.getCurrentTextColor());
        activity.findViewById(R.id.btn_done_text).performClick();
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("TEXT_PATTERN_ENABLED", true));
    }

    @Test
    public void eachCategoryReturnsItsIdAndTheTappedSticker() {
        // buttons and sets are parallel arrays: button c must install exactly the array sets[c]
        // (assertSame), and it returns CATAGORY_NAME as c + 1, e.g. btn_egg at c = 2 gives "3".
        int[] buttons = {R.id.btn_love, R.id.btn_foods, R.id.btn_egg, R.id.btn_emojis, R.id.btn_birthday, R.id.btn_couples, R.id.btn_healthy};
        Integer[][] sets = {ResourceData.loveSmileys, ResourceData.foodSmileys, ResourceData.eggSmileys, ResourceData.emojiSmileys,
                ResourceData.birthdaySmileys, ResourceData.coupleSmileys, ResourceData.healthySmileys};
        for (int c = 0; c < buttons.length; c++) {
            // A fresh activity is needed for each category because done finishes the previous one.
            SmileyActivity activity = Robolectric.setupActivity(SmileyActivity.class);
            activity.findViewById(buttons[c]).performClick();
            GridView grid = activity.findViewById(R.id.gridview_smiley);
            assertSame(sets[c], ((SmileyActivity.SmileyGridAdapter) grid.getAdapter()).smiley_array);
            // Every set shows six items, so row c % 6 stays within 0..5; for example c = 6
            // (btn_healthy) taps row 0 and expects position 0 back.
            assertEquals(6, grid.getAdapter().getCount());
            // A row built with a null convertView is new and not attached to the grid, yet
            // clicking it still reaches the activity's selection.
            View row = grid.getAdapter().getView(c % 6, null, grid);
            row.performClick();
            activity.findViewById(R.id.btn_done_smiley).performClick();

            assertTrue("category " + (c + 1), activity.isFinishing());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(String.valueOf(c + 1), result.getStringExtra("CATAGORY_NAME"));
            assertEquals(c % 6, result.getIntExtra("SELECT_SMILEY_POSITION", -1));
        }
    }

    @Test
    public void stickerRowShowsItsImage() throws Exception {
        SmileyActivity activity = Robolectric.setupActivity(SmileyActivity.class);
        GridView grid = activity.findViewById(R.id.gridview_smiley);
        View row = grid.getAdapter().getView(0, null, grid);
        ImageView image = row.findViewById(R.id.img_gridsmiley);
        // The image arrives asynchronously, so each pass sleeps 20 ms of real time and advances
        // the main looper by 100 ms, up to 100 passes, stopping as soon as a drawable is set.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void doneWithoutSelectionToastsAndStays() {
        SmileyActivity activity = Robolectric.setupActivity(SmileyActivity.class);
        GridView grid = activity.findViewById(R.id.gridview_smiley);
        // A second tap clears the selection.
        View row = grid.getAdapter().getView(1, null, grid);
        row.performClick();
        row.performClick();
        activity.findViewById(R.id.btn_done_smiley).performClick();
        assertEquals("Select Atleast 1 Smiley", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Switching category drops the old selection too.
        grid.getAdapter().getView(2, null, grid).performClick();
        // Switching to the foods category after selecting row 2 must drop that selection.
        activity.findViewById(R.id.btn_foods).performClick();
        // Clearing the toast record ensures the next assertion sees a toast raised by this done
        // click and not the earlier one.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_done_smiley).performClick();
        assertEquals("Select Atleast 1 Smiley", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
