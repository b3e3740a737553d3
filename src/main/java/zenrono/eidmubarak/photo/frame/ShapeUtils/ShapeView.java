/*
 * Builds on StickerView, so dragging, tap, long-press selection and the opacity seek bar all come
 * from the base class. It records the masked bitmap's pixel size once and uses it in onMeasure to
 * fit the view to the space offered while keeping that aspect. Opacity is kept on the background
 * drawable instead of the view's alpha, so only the photo fades while the selection mark drawn
 * over it stays fully visible.
 */
package zenrono.eidmubarak.photo.frame.ShapeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import zenrono.eidmubarak.photo.frame.StickUtils.StickerView;

/**
 * A photo masked to a shape: the masked bitmap is the background of getImageView(). The view keeps
 * the photo's aspect; the first photo fills the photo layer, later ones start smaller in its
 * middle so the ones beneath stay within reach.
 */
public class ShapeView extends StickerView
{
    private final ImageView imageView;
    /**
     * Pixel size of the masked bitmap; onMeasure uses it only for the aspect and the base scale.
     */
    private final int photoWidth, photoHeight;

    public ShapeView(Context context, Bitmap maskedBitmap, SeekBar opacitySeekBar, View opacityLayout, View navigationMenu, View shapeLayout, View frameLayout)
    {
        super(context, opacitySeekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout);
        photoWidth = maskedBitmap.getWidth();
        photoHeight = maskedBitmap.getHeight();
        imageView = new ImageView(context);
        // Set as the background, the bitmap stretches to the view's bounds; onMeasure keeps those
        // bounds at the bitmap's aspect, so it is not distorted.
        imageView.setBackground(new BitmapDrawable(getResources(), maskedBitmap));
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // WRAP_CONTENT only lets onMeasure decide the size, and CENTER_IN_PARENT centres the
        // result.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    public ImageView getImageView()
    {
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a 1000x800 space and a 500x500 photo give min(2, 1.6) = 1.6, so the photo
        // shows at 800x800. A zero size in either direction leaves scale 1, the bitmap's own size.
        float scale = w > 0 && h > 0 ? Math.min((float) w / photoWidth, (float) h / photoHeight) : 1f;
        // Every child after index 0 shrinks by 0.6; in the example above that gives 0.96, so the
        // photo shows at 480x480.
        if (getParent() instanceof ViewGroup && ((ViewGroup) getParent()).indexOfChild(this) > 0) scale *= 0.6f;
        // EXACTLY specs make the base FrameLayout size the inner ImageView to the full computed
        // size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(photoWidth * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(photoHeight * scale), MeasureSpec.EXACTLY));
    }

    @Override
    protected int getOpacity()
    {
        Drawable background = imageView.getBackground();
        // 255 means fully opaque when there is no background to read.
        return background == null ? 255 : background.getAlpha();
    }

    @Override
    protected void setOpacity(int alpha)
    {
        if (imageView.getBackground() != null) imageView.getBackground().setAlpha(alpha);
    }
}
