package vellelia.eidmubarak.photo.frame.ZenroNo;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a string or a string resource.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource; Toast.makeText throws if no resource has that id.
     */
    public static void showResToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
