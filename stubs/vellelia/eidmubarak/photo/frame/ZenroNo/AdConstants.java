// Stand-in for the mediation SDK's banner size constants: BANNER_SIZE is the standard 320x50 dp
// banner (the stand-in only needs its height).
package vellelia.eidmubarak.photo.frame.ZenroNo;

public final class AdConstants {
    public static final AdConstants BANNER_SIZE = new AdConstants(50);

    private final int height;

    private AdConstants(int height) {
        this.height = height;
    }

    /** In dp. */
    public int getHeight() {
        return height;
    }
}
