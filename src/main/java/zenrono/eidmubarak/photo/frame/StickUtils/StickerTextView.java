package zenrono.eidmubarak.photo.frame.StickUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import vellelia.eidmubarak.photo.frame.ZenroNo.ResourceData;

/**
 * A text sticker: the caption in its colour and font, optionally with a pattern tiled over it.
 */
public class StickerTextView extends StickerView
{
    private final TextView textView;

    public StickerTextView(Context context, SeekBar opacitySeekBar, View opacityLayout, View navigationMenu, View shapeLayout, View frameLayout)
    {
        super(context, opacitySeekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // SP, so the 36 follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void settext(String text)
    {
        textView.setText(text);
    }

    public void settextcolor(int color)
    {
        textView.setTextColor(color);
    }

    public void settypeface(Typeface typeface)
    {
        textView.setTypeface(typeface);
    }

    /** When on, tiles pattern number index of ResourceData.patterns over the text. */
    public void setshader(int index, boolean on)
    {
        Shader shader = null;
        // Off, a negative index or one past the end of patterns all clear the shader, and the text
        // draws in its own colour again.
        if (on && index >= 0 && index < ResourceData.patterns.size())
        {
            // The pattern is decoded again on every call.
            Bitmap pattern = BitmapFactory.decodeResource(getResources(), ResourceData.patterns.get(index).getDrawableId());
            shader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        // While a shader is set it paints the glyphs instead of the text colour; EditTest expects
        // no green pixels in a patterned caption.
        textView.getPaint().setShader(shader);
        // Changing the paint directly does not redraw the view, so a redraw is asked for here.
        textView.invalidate();
    }

    /**
     * The text screen never turns its colour-combination shader on, so only "off" arrives here,
     * which leaves the colour or pattern set before as it is.
     */
    public void setColorCombinationShaderAddText(int index, boolean on)
    {
    }
}
