/*
 * Handles the touch gestures shared by all placed items. ACTION_DOWN records the start point and
 * posts the longPress runnable. Moving past the touch slop cancels the long press and drags the
 * view by translation. Lifting without a move or long press performs a click. select deselects
 * every StickerView sibling in the same parent, switches the editor's rows, and rebinds the shared
 * opacity seek bar to this item. The selection mark is a dashed rectangle drawn after the
 * children. Subclasses can redirect opacity by overriding getOpacity and setOpacity.
 */
package zenrono.eidmubarak.photo.frame.StickUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * Base of the items placed over the picture. Dragging moves the view; a tap is passed to its click
 * listener (the editor's); a long press selects it: it shows the selection mark, hides the
 * navigation menu and the shape and frame rows and opens the opacity row, whose seek bar (0 to
 * 255) then sets this view's opacity.
 */
public abstract class StickerView extends FrameLayout
{
    /**
     * The editor's views, handed to every item; each select rewires them for the item being
     * selected.
     */
    private final SeekBar opacitySeekBar;
    private final View opacityLayout, navigationMenu, shapeLayout, frameLayout;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance in pixels a finger may move before a touch counts as a drag, already scaled for
     * screen density.
     */
    private final int touchSlop;
    /**
     * marked means the selection mark is drawn; moved means this gesture passed the slop;
     * longPressed means the long-press runnable has already run.
     */
    private boolean marked, moved, longPressed;
    /**
     * down holds the gesture's start point for the slop test; last holds the previous event's
     * point for the drag step.
     */
    private float downX, downY, lastX, lastY;

    /**
     * Runs on the UI thread after the long-press timeout unless a move, lift or cancel removes it
     * first.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            select();
        }
    };

    public StickerView(Context context, SeekBar opacitySeekBar, View opacityLayout, View navigationMenu, View shapeLayout, View frameLayout)
    {
        super(context);
        this.opacitySeekBar = opacitySeekBar;
        this.opacityLayout = opacityLayout;
        this.navigationMenu = navigationMenu;
        this.shapeLayout = shapeLayout;
        this.frameLayout = frameLayout;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        markPaint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke, e.g. 6 px at density 2.
        markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        markPaint.setColor(Color.WHITE);
        // Dashes of 12 px drawn, then 8 px gaps.
        markPaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
        setWillNotDraw(false);
    }

    /** Opacity of the item, 0 to 255; the view's own alpha unless a subclass keeps it elsewhere. */
    protected int getOpacity()
    {
        // For example, an alpha of 0.5 gives Math.round(127.5) = 128.
        return Math.round(getAlpha() * 255);
    }

    protected void setOpacity(int alpha)
    {
        // For example, 128 gives about 0.502.
        setAlpha(alpha / 255f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay steady while the view itself moves; view-local
                // coordinates would shift under the finger as it is translated.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                moved = longPressed = false;
                // Returning true claims the gesture, so the move and up events are delivered here.
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Small movement stays a tap or long press, e.g. with a slop of 24 px, a move of
                // (10, 10) measures about 14.1 and is ignored.
                if (!moved && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) < touchSlop) return true;
                moved = true;
                // Once dragging starts, a long press can no longer fire for this gesture.
                removeCallbacks(longPress);
                // last still equals down on the first drag step, so the movement made inside the
                // slop is applied too and the view does not lag the finger.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                // A long press has already selected the view, so it must not also count as a
                // click.
                if (!moved && !longPressed) performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel, such as a parent taking over the gesture, drops the pending long press
                // and never clicks.
                removeCallbacks(longPress);
                return true;
        }
        // Other actions, such as extra pointers, go to the default FrameLayout handling.
        return super.onTouchEvent(event);
    }

    /** Marks this view as the selected one and hands it the opacity row. */
    public void select()
    {
        // The loop also reaches this view, which is unmarked and then marked again just below.
        if (getParent() instanceof ViewGroup)
        {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++)
            {
                if (parent.getChildAt(i) instanceof StickerView) ((StickerView) parent.getChildAt(i)).deselect();
            }
        }
        marked = true;
        invalidate();
        navigationMenu.setVisibility(View.GONE);
        shapeLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.VISIBLE);
        // The listener is removed first, so setting the new max and progress does not change the
        // previously selected item's opacity.
        opacitySeekBar.setOnSeekBarChangeListener(null);
        // Max is set before progress, so a value up to 255 is not clamped by an older max.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(getOpacity());
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setOpacity(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /** Hides the selection mark. */
    public void deselect()
    {
        // Redraws only when the mark was actually showing.
        if (marked)
        {
            marked = false;
            invalidate();
        }
    }

    /**
     * Only removes the mark; the rows select changed stay as they are.
     */
    public void setControlItemsHidden()
    {
        deselect();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Children are drawn first, so the mark lies on top of them.
        super.dispatchDraw(canvas);
        if (marked)
        {
            // A stroke is centred on its path, so insetting by half its width keeps it inside the
            // bounds, e.g. a 6 px stroke gives an inset of 3 px.
            float inset = markPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, markPaint);
        }
    }
}
