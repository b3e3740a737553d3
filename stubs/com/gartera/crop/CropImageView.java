// Stand-in for the image-cropper library's CropImageView (its version is served by no registry):
// a small View that loads an image off the main thread, shows a crop window the user moves and
// resizes by touch (kept at a fixed ratio when asked, guidelines when ON), rotates in quarter
// turns, and crops and saves off the main thread.
package com.gartera.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The window is kept in the pixels of the rotated, loaded (maybe sub-sampled) image;
 * getCropRect/setCropRect speak in the rotated image's full-size pixels.
 */
public class CropImageView extends View {

    /**
     * Only OFF and ON exist in this stub, unlike the library's enum, which also has ON_TOUCH to
     * show the guidelines only while the window is being touched.
     */
    public enum Guidelines { OFF, ON }

    /** NONE keeps the cropped size; RESIZE_INSIDE scales it down to fit the requested size. */
    public enum RequestSizeOptions { NONE, RESIZE_INSIDE }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** What a crop produced: the written uri or the error, and where the window was. */
    public static class CropResult {
        private final Uri originalUri, uri;
        private final Exception error;
        private final float[] cropPoints;
        private final Rect cropRect;
        private final int rotation, sampleSize;

        CropResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                   int rotation, int sampleSize) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.sampleSize = sampleSize;
        }

        public Uri getOriginalUri() { return originalUri; }
        public Uri getUri() { return uri; }
        public Exception getError() { return error; }
        public float[] getCropPoints() { return cropPoints; }
        public Rect getCropRect() { return cropRect; }
        public int getRotation() { return rotation; }
        public int getSampleSize() { return sampleSize; }
    }

    private static final int MAX_SIDE = 2048;
    private static final int NONE = 0, MOVE = 1, CORNER = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint dimPaint = new Paint(), linePaint = new Paint(), bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float density;

    private Bitmap bitmap;
    private Uri imageUri;
    private int sampleSize = 1, degrees, loadId;
    private final RectF window = new RectF();
    private Guidelines guidelines = Guidelines.OFF;
    private boolean fixAspectRatio;
    private int ratioX = 1, ratioY = 1;

    // display mapping: view = image * scale + offset
    private float scale = 1, offsetX, offsetY;
    private int touchMode = NONE;
    private float anchorX, anchorY, signX, signY, lastX, lastY;

    private OnSetImageUriCompleteListener setImageListener;
    private OnCropImageCompleteListener cropListener;
    // results that arrived while no listener was set (e.g. activity stopped)
    private Runnable pendingSetImage, pendingCrop;
    private Bundle restoreState;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
    }

    /** Hands the view the options that shape the window. */
    public void setCropWindowOptions(Guidelines guidelines, boolean fixAspectRatio, int ratioX, int ratioY) {
        // The library's view has no combined setter like this; it takes guidelines, fixed ratio
        // and ratio through separate calls.
        this.guidelines = guidelines == null ? Guidelines.OFF : guidelines;
        this.fixAspectRatio = fixAspectRatio;
        this.ratioX = Math.max(1, ratioX);
        this.ratioY = Math.max(1, ratioY);
        resetWindow();
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageListener = listener;
        // A result that arrived while no listener was set waits in the pending runnable and runs
        // as soon as a non-null listener is set. The library's view drops such a result instead of
        // keeping it.
        if (listener != null && pendingSetImage != null) {
            Runnable r = pendingSetImage;
            pendingSetImage = null;
            r.run();
        }
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
        // A pending crop result is kept and handed to the next non-null listener, as for image
        // loads, where the library would not deliver it later.
        if (listener != null && pendingCrop != null) {
            Runnable r = pendingCrop;
            pendingCrop = null;
            r.run();
        }
    }

    /** Decodes the image on a background thread; reports through OnSetImageUriCompleteListener. */
    public void setImageUriAsync(final Uri uri) {
        // A null uri still starts a load here and is reported as an IOException through the
        // listener, while the library's setImageUriAsync ignores a null uri.
        final int id = ++loadId;
        imageUri = uri;
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                int sample = 1, rotation = 0;
                Exception error = null;
                try {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    try (InputStream in = open(context, uri)) {
                        BitmapFactory.decodeStream(in, null, bounds);
                    }
                    // The sample size doubles until both sides fit 2048 pixels; for example, a
                    // 5000 by 3000 image gives 4. The library instead derives the sample size from
                    // the view's size and the device's texture limit.
                    while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
                        sample *= 2;
                    }
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = sample;
                    try (InputStream in = open(context, uri)) {
                        decoded = BitmapFactory.decodeStream(in, null, opts);
                    }
                    if (decoded == null) {
                        throw new IOException("Cannot decode image: " + uri);
                    }
                    rotation = exifRotation(context, uri);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = decoded;
                final int resultSample = sample, resultRotation = rotation;
                final Exception resultError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id == loadId) {
                            onImageLoaded(uri, result, resultSample, resultRotation, resultError);
                        }
                    }
                });
            }
        }, "crop-load").start();
    }

    private void onImageLoaded(final Uri uri, Bitmap loaded, int sample, int rotation, final Exception error) {
        bitmap = loaded;
        sampleSize = sample;
        degrees = rotation;
        resetWindow();
        Bundle restore = restoreState;
        restoreState = null;
        if (restore != null && error == null) {
            // a view restored after recreation takes back its own rotation and window, silently
            degrees = restore.getInt("degrees");
            float[] w = restore.getFloatArray("window");
            window.set(w[0], w[1], w[2], w[3]);
            clampWindow();
            invalidate();
            return;
        }
        pendingSetImage = new Runnable() {
            @Override
            public void run() {
                setImageListener.onSetImageUriComplete(CropImageView.this, uri, error);
            }
        };
        setOnSetImageUriCompleteListener(setImageListener);
    }

    // ---- geometry ----

    private int rotatedWidth() {
        return bitmap == null ? 0 : (degrees % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight());
    }

    private int rotatedHeight() {
        return bitmap == null ? 0 : (degrees % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth());
    }

    /** Maps the loaded bitmap onto the rotated image's pixels (origin at the top left). */
    private Matrix rotationMatrix() {
        Matrix m = new Matrix();
        m.setRotate(degrees);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(bounds);
        m.postTranslate(-bounds.left, -bounds.top);
        return m;
    }

    /** The default window: the whole image, or the largest centred one at the fixed ratio. */
    private void resetWindow() {
        if (bitmap != null) {
            float w = rotatedWidth(), h = rotatedHeight();
            if (fixAspectRatio) {
                float r = ratioX / (float) ratioY;
                float ww = Math.min(w, h * r), hh = ww / r;
                window.set((w - ww) / 2, (h - hh) / 2, (w + ww) / 2, (h + hh) / 2);
            } else {
                window.set(0, 0, w, h);
            }
        }
        invalidate();
    }

    private void clampWindow() {
        float w = rotatedWidth(), h = rotatedHeight();
        window.intersect(0, 0, w, h);
        if (window.width() < 1 || window.height() < 1) {
            resetWindow();
        }
    }

    /** The window in whole pixels of the loaded, rotated image. */
    private Rect windowPixels() {
        Rect r = new Rect(Math.round(window.left), Math.round(window.top),
                Math.round(window.right), Math.round(window.bottom));
        r.intersect(0, 0, rotatedWidth(), rotatedHeight());
        return r;
    }

    public Rect getCropRect() {
        if (bitmap == null) {
            return null;
        }
        Rect r = windowPixels();
        return new Rect(r.left * sampleSize, r.top * sampleSize, r.right * sampleSize, r.bottom * sampleSize);
    }

    public void setCropRect(Rect rect) {
        if (bitmap != null && rect != null) {
            window.set(rect.left / (float) sampleSize, rect.top / (float) sampleSize,
                    rect.right / (float) sampleSize, rect.bottom / (float) sampleSize);
            clampWindow();
            invalidate();
        }
    }

    /** The window's corners in the unrotated source image (full-size pixels). */
    public float[] getCropPoints() {
        if (bitmap == null) {
            return null;
        }
        Rect r = windowPixels();
        float[] p = {r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
        Matrix inverse = new Matrix();
        rotationMatrix().invert(inverse);
        inverse.mapPoints(p);
        for (int i = 0; i < p.length; i++) {
            p[i] = Math.round(p[i]) * sampleSize;
        }
        return p;
    }

    public int getRotatedDegrees() {
        return degrees;
    }

    public void setRotatedDegrees(int newDegrees) {
        rotateImage(newDegrees - degrees);
    }

    /** Turns the image by quarter turns (degrees are rounded to 90); the window turns along. */
    public void rotateImage(int by) {
        // Angles are rounded to whole quarter turns: 100 becomes one turn, -90 becomes three, and
        // 45 rounds to one. The library's view accepts any angle.
        int turns = ((Math.round(by / 90f) % 4) + 4) % 4;
        if (bitmap == null || turns == 0) {
            return;
        }
        for (int i = 0; i < turns; i++) {
            // clockwise: (x, y) -> (height - y, x) in the image before this turn
            float h = rotatedHeight();
            window.set(h - window.bottom, window.left, h - window.top, window.right);
            degrees = (degrees + 90) % 360;
        }
        if (fixAspectRatio && ratioX != ratioY) {
            resetWindow();
        }
        invalidate();
    }

    // ---- cropping ----

    /**
     * Cuts the window out of the rotated image on a background thread and writes it to uri;
     * reports through OnCropImageCompleteListener.
     */
    public void saveCroppedImageAsync(final Uri uri, final Bitmap.CompressFormat format, final int quality,
                                      final int reqWidth, final int reqHeight, final RequestSizeOptions sizeOptions) {
        // No check for a crop listener happens here, unlike the library, which throws
        // IllegalArgumentException when none is set; this stub keeps the result pending instead.
        final Bitmap source = bitmap;
        final Rect area = source == null ? null : windowPixels();
        final Matrix rotate = new Matrix();
        rotate.setRotate(degrees);
        final Matrix toSource = new Matrix();
        if (source != null) {
            rotationMatrix().invert(toSource);
        }
        final float[] points = getCropPoints();
        final Rect cropRect = getCropRect();
        final int rotation = degrees, sample = sampleSize;
        final Uri original = imageUri;
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    if (source == null) {
                        throw new IllegalStateException("No image loaded");
                    }
                    RectF region = new RectF(area);
                    toSource.mapRect(region);
                    Rect r = new Rect(Math.round(region.left), Math.round(region.top),
                            Math.round(region.right), Math.round(region.bottom));
                    r.intersect(0, 0, source.getWidth(), source.getHeight());
                    Bitmap cropped = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height(), rotate, true);
                    cropped = resize(cropped, reqWidth, reqHeight, sizeOptions);
                    try (OutputStream out = "file".equals(uri.getScheme())
                            ? new FileOutputStream(new File(uri.getPath()))
                            : context.getContentResolver().openOutputStream(uri)) {
                        if (!cropped.compress(format, quality, out)) {
                            throw new IOException("Cannot write image: " + uri);
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                final CropResult result = new CropResult(original, error == null ? uri : null, error,
                        points, cropRect, rotation, sample);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pendingCrop = new Runnable() {
                            @Override
                            public void run() {
                                cropListener.onCropImageComplete(CropImageView.this, result);
                            }
                        };
                        setOnCropImageCompleteListener(cropListener);
                    }
                });
            }
        }, "crop-save").start();
    }

    private static Bitmap resize(Bitmap b, int reqWidth, int reqHeight, RequestSizeOptions options) {
        // Only RESIZE_INSIDE scales, and only downward; the library's enum also offers SAMPLING,
        // RESIZE_FIT and RESIZE_EXACT, which this stub lacks.
        if (options != RequestSizeOptions.RESIZE_INSIDE || reqWidth <= 0 || reqHeight <= 0) {
            return b;
        }
        float s = Math.min(reqWidth / (float) b.getWidth(), reqHeight / (float) b.getHeight());
        if (s >= 1) {
            return b;
        }
        return Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * s)),
                Math.max(1, Math.round(b.getHeight() * s)), true);
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image uri");
        }
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(new File(uri.getPath()))
                : context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    private static int exifRotation(Context context, Uri uri) {
        try (InputStream in = open(context, uri)) {
            int o = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception | LinkageError e) {
            return 0;
        }
    }

    // ---- drawing and touch ----

    private void updateMapping() {
        int w = rotatedWidth(), h = rotatedHeight();
        float pad = 16 * density;
        scale = Math.min((getWidth() - 2 * pad) / w, (getHeight() - 2 * pad) / h);
        if (scale <= 0) {
            scale = Math.min(getWidth() / (float) w, getHeight() / (float) h);
        }
        offsetX = (getWidth() - w * scale) / 2;
        offsetY = (getHeight() - h * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateMapping();
        Matrix m = rotationMatrix();
        m.postScale(scale, scale);
        m.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(bitmap, m, bitmapPaint);

        float l = offsetX + window.left * scale, t = offsetY + window.top * scale;
        float r = offsetX + window.right * scale, b = offsetY + window.bottom * scale;
        float il = offsetX, it = offsetY, ir = offsetX + rotatedWidth() * scale, ib = offsetY + rotatedHeight() * scale;
        canvas.drawRect(il, it, ir, t, dimPaint);
        canvas.drawRect(il, b, ir, ib, dimPaint);
        canvas.drawRect(il, t, l, b, dimPaint);
        canvas.drawRect(r, t, ir, b, dimPaint);
        linePaint.setStrokeWidth(2 * density);
        canvas.drawRect(l, t, r, b, linePaint);
        if (guidelines == Guidelines.ON) {
            linePaint.setStrokeWidth(density);
            for (int i = 1; i < 3; i++) {
                float x = l + (r - l) * i / 3, y = t + (b - t) * i / 3;
                canvas.drawLine(x, t, x, b, linePaint);
                canvas.drawLine(l, y, r, y, linePaint);
            }
        }
        float c = 12 * density;
        linePaint.setStrokeWidth(4 * density);
        for (float[] p : new float[][]{{l, t, 1, 1}, {r, t, -1, 1}, {r, b, -1, -1}, {l, b, 1, -1}}) {
            canvas.drawLine(p[0], p[1], p[0] + c * p[2], p[1], linePaint);
            canvas.drawLine(p[0], p[1], p[0], p[1] + c * p[3], linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) {
            return false;
        }
        updateMapping();
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = startTouch(x, y);
                lastX = x;
                lastY = y;
                if (touchMode != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    float dx = Math.max(-window.left, Math.min(x - lastX, rotatedWidth() - window.right));
                    float dy = Math.max(-window.top, Math.min(y - lastY, rotatedHeight() - window.bottom));
                    window.offset(dx, dy);
                } else if (touchMode == CORNER) {
                    dragCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return touchMode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
            default:
                return touchMode != NONE;
        }
    }

    /** A touch near a corner resizes from the opposite corner; inside the window moves it. */
    private int startTouch(float x, float y) {
        // Only the four corners and the inside of the window react to touch here, while the
        // library's overlay also lets single edges be dragged.
        float reach = 24 * density / scale;
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                float[] opposite = corners[(i + 2) % 4];
                anchorX = opposite[0];
                anchorY = opposite[1];
                signX = Math.signum(corners[i][0] - anchorX);
                signY = Math.signum(corners[i][1] - anchorY);
                return CORNER;
            }
        }
        return window.contains(x, y) ? MOVE : NONE;
    }

    private void dragCorner(float x, float y) {
        float min = Math.min(40 * density / scale, Math.min(rotatedWidth(), rotatedHeight()));
        float roomX = signX > 0 ? rotatedWidth() - anchorX : anchorX;
        float roomY = signY > 0 ? rotatedHeight() - anchorY : anchorY;
        float w = Math.max(min, (x - anchorX) * signX), h = Math.max(min, (y - anchorY) * signY);
        if (fixAspectRatio) {
            float r = ratioX / (float) ratioY;
            w = Math.min(Math.max(w, h * r), Math.min(roomX, roomY * r));
            h = w / r;
        } else {
            w = Math.min(w, roomX);
            h = Math.min(h, roomY);
        }
        float ex = anchorX + w * signX, ey = anchorY + h * signY;
        window.set(Math.min(anchorX, ex), Math.min(anchorY, ey), Math.max(anchorX, ex), Math.max(anchorY, ey));
    }

    // ---- state across recreation ----

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putParcelable("uri", imageUri);
        state.putInt("degrees", degrees);
        state.putFloatArray("window", new float[]{window.left, window.top, window.right, window.bottom});
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        Uri uri = bundle.getParcelable("uri");
        if (uri != null && bitmap == null) {
            restoreState = bundle;
            setImageUriAsync(uri);
        }
    }
}
