package vellelia.eidmubarak.photo.frame.ZenroNo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

import zenrono.eidmubarak.photo.frame.R;

/**
 * Shared data of the editor screens: the sticker sets, fonts, patterns, colours and shape masks,
 * the photos placed in the editor and the composed picture, plus bitmap helpers.
 */
public class ResourceData {

    // Sticker categories, in the order of SmileyActivity's category ids "1".."7".
    public static Integer[] loveSmileys = {R.drawable.sticker_love_1, R.drawable.sticker_love_2, R.drawable.sticker_love_3,
            R.drawable.sticker_love_4, R.drawable.sticker_love_5, R.drawable.sticker_love_6};

    public static Integer[] foodSmileys = {R.drawable.sticker_food_1, R.drawable.sticker_food_2, R.drawable.sticker_food_3,
            R.drawable.sticker_food_4, R.drawable.sticker_food_5, R.drawable.sticker_food_6};

    public static Integer[] eggSmileys = {R.drawable.sticker_egg_1, R.drawable.sticker_egg_2, R.drawable.sticker_egg_3,
            R.drawable.sticker_egg_4, R.drawable.sticker_egg_5, R.drawable.sticker_egg_6};

    public static Integer[] emojiSmileys = {R.drawable.sticker_emoji_1, R.drawable.sticker_emoji_2, R.drawable.sticker_emoji_3,
            R.drawable.sticker_emoji_4, R.drawable.sticker_emoji_5, R.drawable.sticker_emoji_6};

    public static Integer[] birthdaySmileys = {R.drawable.sticker_birthday_1, R.drawable.sticker_birthday_2, R.drawable.sticker_birthday_3,
            R.drawable.sticker_birthday_4, R.drawable.sticker_birthday_5, R.drawable.sticker_birthday_6};

    public static Integer[] coupleSmileys = {R.drawable.sticker_couple_1, R.drawable.sticker_couple_2, R.drawable.sticker_couple_3,
            R.drawable.sticker_couple_4, R.drawable.sticker_couple_5, R.drawable.sticker_couple_6};

    public static Integer[] healthySmileys = {R.drawable.sticker_healthy_1, R.drawable.sticker_healthy_2, R.drawable.sticker_healthy_3,
            R.drawable.sticker_healthy_4, R.drawable.sticker_healthy_5, R.drawable.sticker_healthy_6};

    // Font files under the assets folder "style/".
    public static String[] fontNames = {"sans_mono_oblique.ttf", "sans_mono_bold_oblique.ttf", "sans_mono_bold.ttf", "serif_condensed_bold.ttf"};

    // Masks and their picker thumbnails share positions.
    public static Integer[] shapeMasks = {R.drawable.shape_mask_1, R.drawable.shape_mask_2, R.drawable.shape_mask_3,
            R.drawable.shape_mask_4, R.drawable.shape_mask_5, R.drawable.shape_mask_6};

    public static Integer[] shapeThumbnails = {R.drawable.shape_thumb_1, R.drawable.shape_thumb_2, R.drawable.shape_thumb_3,
            R.drawable.shape_thumb_4, R.drawable.shape_thumb_5, R.drawable.shape_thumb_6};

    // Filled once by AddtextActivity.
    public static ArrayList<PatternItem> patterns = new ArrayList<>();

    /**
     * Being static, the list outlives any one activity and keeps its photos until it is cleared.
     */
    public static ArrayList<PhotoItem> photoItems = new ArrayList<>();

    /**
     * Static, so it is null until something composes and stores the picture.
     */
    public static Bitmap finalBitmap;

    private static final String[] COLORS = {"#000000", "#ffffff", "#f44336", "#e91e63", "#9c27b0", "#3f51b5",
            "#2196f3", "#00bcd4", "#009688", "#4caf50", "#8bc34a", "#ffeb3b", "#ff9800", "#795548", "#607d8b", "#ffd700"};

    /**
     * Each call returns a new list of 16 colours in the order of COLORS, so a caller may change
     * its copy freely.
     */
    public static ArrayList<Integer> getColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        for (String color : COLORS) {
            colors.add(Color.parseColor(color));
        }
        return colors;
    }

    /**
     * Decodes the image file at the uri's path; null when it is not a readable image.
     */
    public static Bitmap decodeBitmap(Uri uri) {
        // Only a file uri carries a path that decodeFile can open. For other uris, or a file that
        // is not an image, the result is null.
        return BitmapFactory.decodeFile(uri.getPath());
    }

    /**
     * Decodes a drawable subsampled by a power of two so that it stays at least w x h.
     */
    public static Bitmap decodeScaledBitmap(Resources res, int resId, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated for it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        // For example, a 1000 x 800 drawable asked for 200 x 200 gives 2 (500 x 400), then 4 (250
        // x 200), and stops before 8 (125 x 100). A drawable already smaller than w x h decodes at
        // full size.
        while (options.outWidth / (sampleSize * 2) >= w && options.outHeight / (sampleSize * 2) >= h) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Draws the photo layer and then the sticker layer, which lies exactly over it, into one
     * bitmap of the photo layer's size.
     */
    public static Bitmap createBitmapFromLayouts(View photoLayer, View stickerLayer) {
        // Bitmap.createBitmap rejects a zero width or height, so the photo layer must already be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(photoLayer.getWidth(), photoLayer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        photoLayer.draw(canvas);
        // The sticker layer is drawn second so that the stickers end up over the photos.
        stickerLayer.draw(canvas);
        return bitmap;
    }
}
