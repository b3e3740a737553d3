package vellelia.eidmubarak.photo.frame.ZenroNo;

/**
 * One text pattern: the drawable tiled over the caption.
 */
public class PatternItem {

    /**
     * This is a drawable resource id. The item holds no other state.
     */
    private final int drawableId;

    public PatternItem(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
