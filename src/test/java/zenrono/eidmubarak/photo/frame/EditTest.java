/*
 * Robolectric tests of EditActivity, started the way MainActivity hands over. openEditor writes a
 * solid 200x200 PNG, passes its URI as FINAL_URI, and waits until the activity has put it into the
 * static ResourceData.photoItems. answer clicks a nav button, takes the intent it started and
 * feeds back a RESULT_OK reply, so the sticker, text, add-photo and crop round trips run without
 * the real screens. Because ResourceData is static, clear() empties it before each test. The
 * compose test then follows the hand-over into FinalActivity and checks that the saved PNG has the
 * same layers.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.crop.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import vellelia.eidmubarak.photo.frame.ZenroNo.PatternItem;
import vellelia.eidmubarak.photo.frame.ZenroNo.ResourceData;
import zenrono.eidmubarak.photo.frame.Activity.EditActivity;
import zenrono.eidmubarak.photo.frame.Activity.FinalActivity;
import zenrono.eidmubarak.photo.frame.ShapeUtils.ShapeView;
import zenrono.eidmubarak.photo.frame.StickUtils.ClipArt;
import zenrono.eidmubarak.photo.frame.StickUtils.StickerTextView;

/** The editor from MainActivity's hand-over: photos, shapes, stickers, text, compose and save. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {
    /**
     * The photo's colour is compared exactly in assertLayers, so it must reach the composed
     * picture unchanged at the sampled pixel.
     */
    private static final int PHOTO = Color.rgb(20, 90, 200);
    private static final int FRAME_1 = Color.rgb(200, 30, 30);      // frame_1.png's border
    private static final int LOVE_1 = Color.rgb(229, 34, 34);       // sticker_love_1.png
    private static final int PATTERN_1 = Color.rgb(242, 109, 109);  // pattern1.png

    @Before
    public void clear() {
        // ResourceData is static and outlives a single test. Without this clearing, photoItems
        // could start non-empty and openEditor's wait for exactly one item would fail.
        ResourceData.photoItems.clear();
        ResourceData.patterns.clear();
        ResourceData.finalBitmap = null;
    }

    private static Uri photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Lossless PNG keeps the solid colour exact, which the equality checks on pixels rely
            // on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 rounds of 20 ms, about six seconds, before the assertion fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling each round runs whatever has been posted to the main looper since the last
            // pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static EditActivity openEditor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("FINAL_URI", photo("cropped.png", PHOTO).toString());
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // The editor adds the handed-over photo to photoItems. Returning before that would leave
        // every later check racing the load.
        waitFor(() -> ResourceData.photoItems.size() == 1);
        // One more idle runs anything posted after the item was added.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks a nav button and answers the screen it opened. */
    private static Intent answer(EditActivity activity, int button, Intent result) {
        activity.findViewById(button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // receiveResult delivers the reply to the activity's onActivityResult as if the started
        // screen had returned RESULT_OK with result.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /**
     * Each sampled point must show exactly one layer's colour, so blending, a colour shift or a
     * wrong stacking order fails the check. It is used for both the in-memory bitmap and the
     * decoded saved file.
     */
    private static void assertLayers(Bitmap picture) {
        assertEquals(300, picture.getWidth());
        assertEquals(FRAME_1, picture.getPixel(5, 150));     // frame 0's border
        assertEquals(PHOTO, picture.getPixel(75, 75));       // the photo inside the frame
        assertEquals(LOVE_1, picture.getPixel(150, 150));    // the sticker in the middle
    }

    @Test
    public void confirmComposesFramePhotoAndSticker_finalSavesThemAsPng() throws Exception {
        EditActivity activity = openEditor();
        // The reply names category "1" and position 0. assertLayers later expects LOVE_1 at the
        // centre, which ties this choice to that sticker.
        Intent smiley = answer(activity, R.id.btn_stickerNAVMENU,
                new Intent().putExtra("CATAGORY_NAME", "1").putExtra("SELECT_SMILEY_POSITION", 0));
        assertTrue(smiley.getComponent().getClassName().endsWith("SmileyActivity"));
        // The added sticker is expected as the second child of stickerLayout, after what the
        // layout already holds.
        assertTrue(activity.stickerLayout.getChildAt(1) instanceof ClipArt);

        // Confirm must fill ResourceData.finalBitmap and start FinalActivity. Both are checked
        // before FinalActivity is built from that intent.
        activity.findViewById(R.id.btn_confirmNAVMENU).performClick();
        assertLayers(ResourceData.finalBitmap);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());

        FinalActivity finalActivity = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
        finalActivity.findViewById(R.id.btn_save).performClick();
        // Saving writes into the app's external Pictures directory. Exactly one file must appear
        // there, and the toast must name its absolute path.
        File[] saved = finalActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertEquals("Saved to " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertLayers(BitmapFactory.decodeFile(saved[0].getPath()));
    }

    @Test
    public void pickedAndCroppedPhotosStopAtThree_shapePickerRemasksTheTappedOne() throws Exception {
        EditActivity activity = openEditor();
        int[] colours = {Color.GREEN, Color.YELLOW};
        // Two rounds of pick then crop take the photo count from the handed-over one to three.
        for (int k = 0; k < 2; k++) {
            Uri picked = photo("picked" + k + ".png", colours[k]);
            Intent pick = answer(activity, R.id.btn_addNAVMENU, new Intent().setData(picked));
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Answering the pick starts the crop screen straight away, with the picked URI as its
            // source.
            Intent crop = shadowOf(activity).getNextStartedActivity();
            assertEquals(picked, crop.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE));
            // The picked URI fills both URI arguments of the result, so the editor loads the same
            // solid-colour file.
            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                    new CropImage.ActivityResult(picked, picked, null, null, null, 0, 1)));
        }
        assertEquals(3, ResourceData.photoItems.size());
        // Each photo also becomes a child of editLayout, so the view count follows photoItems.
        assertEquals(3, activity.editLayout.getChildCount());

        activity.findViewById(R.id.btn_addNAVMENU).performClick();
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
        // A fourth add is refused with a toast, and no picker is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Tap the last photo, open the shape row and pick shape 3, which is clear at a quarter in.
        ShapeView last = (ShapeView) activity.editLayout.getChildAt(2);
        // Clicking the photo selects it as the target of the next shape choice.
        last.performClick();
        activity.findViewById(R.id.btn_shapeNAVMENU).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView shapes = activity.findViewById(R.id.recyclerViewShape);
        // Adapter position 2 is the third shape, and the tapped photo's shape index becomes 2 to
        // match.
        shapes.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals(2, ResourceData.photoItems.get(2).getShapeIndex());
        Bitmap remasked = ((BitmapDrawable) last.getImageView().getBackground()).getBitmap();
        // The remasked bitmap has zero alpha at (50,50) but keeps the photo colour at the centre
        // (100,100). The photo at index 1 still shows green at (50,50), so only the tapped photo
        // changed.
        assertEquals(0, Color.alpha(remasked.getPixel(50, 50)));
        assertEquals(Color.YELLOW, remasked.getPixel(100, 100));
        Bitmap untouched = ((BitmapDrawable) ((ShapeView) activity.editLayout.getChildAt(1)).getImageView().getBackground()).getBitmap();
        assertEquals(Color.GREEN, untouched.getPixel(50, 50));
    }

    /**
     * Draws the view into a bitmap of its own size and counts pixels exactly equal to colour. The
     * view must already be laid out, because a zero width or height makes createBitmap throw.
     */
    private static int count(View view, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) == colour) n++;
        return n;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Every touch lands at (200,125) in the view's own coordinates. The tests rely on that
        // point hitting the text view.
        MotionEvent event = MotionEvent.obtain(now, now, action, 200, 125, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void textResultsDrawColourOrPattern_longPressOpensOpacity_tapClosesIt() throws Exception {
        EditActivity activity = openEditor();
        // Pattern 0 must exist before the reply arrives, because TEXT_PATTERN_POS 0 indexes
        // ResourceData.patterns.
        ResourceData.patterns.add(new PatternItem(R.drawable.pattern1));
        Intent text = new Intent().putExtra("TEXT", "Eid Mubarak").putExtra("TEXT_COLOR", Color.GREEN)
                .putExtra("TEXT_TYPEFACE_POS", 2).putExtra("TEXT_PATTERN_POS", 0);
        Intent started = answer(activity, R.id.btn_textNAVMENU, text);
        assertTrue(started.getComponent().getClassName().endsWith("AddtextActivity"));
        // putExtra changes the same Intent, so the first reply went without the flag. This second
        // reply adds a text drawn with the pattern instead of the colour.
        answer(activity, R.id.btn_textNAVMENU, text.putExtra("TEXT_PATTERN_ENABLED", true));

        StickerTextView plain = (StickerTextView) activity.stickerLayout.getChildAt(1);
        StickerTextView patterned = (StickerTextView) activity.stickerLayout.getChildAt(2);
        // More than 100 green pixels show the plain text is painted in TEXT_COLOR. The patterned
        // text has no green and over 100 PATTERN_1 pixels.
        assertTrue(count(plain, Color.GREEN) > 100);
        assertEquals(0, count(patterned, Color.GREEN));
        assertTrue(count(patterned, PATTERN_1) > 100);

        touch(plain, MotionEvent.ACTION_DOWN);
        // A second of looper time between down and up turns the touch into a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(plain, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, activity.opacityLayout.getVisibility());
        assertEquals(View.GONE, activity.navigationMenu.getVisibility());
        SeekBar seekBar = activity.findViewById(R.id.seekbar_opacity_shape);
        // Progress 51 is expected to give the long-pressed plain text an alpha of 0.2, which is
        // 51/255. The patterned text stays at 1, so the bar acts only on that view.
        seekBar.setProgress(51);
        assertEquals(0.2f, plain.getAlpha(), 0.01f);
        assertEquals(1f, patterned.getAlpha(), 0f);

        // A short tap on another text, with no looper time between down and up, must close the
        // opacity panel and bring the navigation menu back.
        touch(patterned, MotionEvent.ACTION_DOWN);
        touch(patterned, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, activity.opacityLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.navigationMenu.getVisibility());
    }
}
