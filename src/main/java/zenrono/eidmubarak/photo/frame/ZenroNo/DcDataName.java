/*
 * Decodes a frame drawable into a bitmap on request, reading resources through the activity given
 * to the constructor.
 */
package zenrono.eidmubarak.photo.frame.ZenroNo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import zenrono.eidmubarak.photo.frame.R;

/**
 * The editor's frames: getFrame(i) decodes frame i (0 to 13).
 */
public class DcDataName
{
    private static final int[] FRAMES = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4,
            R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9,
            R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14};

    private final Activity activity;

    public DcDataName(Activity activity)
    {
        this.activity = activity;
    }

    public Bitmap getFrame(int i)
    {
        // Index i maps to frame_(i+1). An index outside the table throws
        // ArrayIndexOutOfBoundsException, and nothing here caches the bitmap, so each call decodes
        // the drawable again.
        return BitmapFactory.decodeResource(activity.getResources(), FRAMES[i]);
    }
}
