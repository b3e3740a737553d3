/*
 * Shows a sticker drawable inside a fixed square, with drag, selection and opacity inherited from
 * StickerView. Its constructor lists navigationMenu before opacityLayout, while the super call
 * passes them in the base class's order.
 */
package zenrono.eidmubarak.photo.frame.StickUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/**
 * A sticker image, 100 dp square, placed in the middle of the sticker layer.
 */
public class ClipArt extends StickerView
{
    private static final int SIZE_DP = 100;

    public ClipArt(Context context, Drawable drawable, SeekBar opacitySeekBar, View navigationMenu, View opacityLayout, View shapeLayout, View frameLayout)
    {
        super(context, opacitySeekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout);
        ImageView imageView = new ImageView(context);
        // FIT_CENTER keeps the drawable's aspect inside the square and leaves any spare space
        // empty.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(drawable);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Converts dp to pixels, e.g. on a density of 2.0, 100 dp becomes 200 px on each side.
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // Starts centred, before any drag adds a translation.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }
}
