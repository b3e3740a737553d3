package vellelia.eidmubarak.photo.frame.ZenroNo;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One photo placed in the editor: its view, the view's id, the unmasked bitmap and the shape it
 * is masked to.
 */
public class PhotoItem {

    private ImageView imageView;
    /**
     * This id is kept apart from the view's own id. Setting one does not change the other.
     */
    private int id;
    private Bitmap originalBitmap;
    private Bitmap maskedBitmap;
    private Bitmap sourceBitmap;
    private int shapeIndex;

    public ImageView getImageView() { return imageView; }
    public void setImageView(ImageView imageView) { this.imageView = imageView; }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    /**
     * originalBitmap and sourceBitmap are separate fields. Setting one leaves the other as it was.
     */
    public Bitmap getOriginalBitmap() { return originalBitmap; }
    public void setOriginalBitmap(Bitmap originalBitmap) { this.originalBitmap = originalBitmap; }

    public void setMaskedBitmap(Bitmap maskedBitmap) { this.maskedBitmap = maskedBitmap; }

    /** The bitmap every shape change re-masks from. */
    public Bitmap getSourceBitmap() { return sourceBitmap; }
    public void setSourceBitmap(Bitmap sourceBitmap) { this.sourceBitmap = sourceBitmap; }

    public int getShapeIndex() { return shapeIndex; }
    public void setShapeIndex(int shapeIndex) { this.shapeIndex = shapeIndex; }
}
