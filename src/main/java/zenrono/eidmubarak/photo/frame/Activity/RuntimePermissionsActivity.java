package zenrono.eidmubarak.photo.frame.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Base of the screens that need runtime permissions: requestAppPermissions asks only for the
 * missing ones and answers through onPermissionGranted or onPermissionDenied.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity
{
    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionDenied(int requestCode);

    /** Asks for the permissions the subclass needs, usually through requestAppPermissions. */
    public abstract void requestPermissions();

    /**
     * Only permissions that are still missing are shown to the user; the ones already granted
     * count toward the grant.
     */
    public void requestAppPermissions(String[] permissions, int requestCode)
    {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions)
        {
            // From Android 13 the storage permissions are never granted; the picker's uri carries
            // its own read grant, so they are not needed there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))) continue;
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        // When nothing is missing, onPermissionGranted runs at once inside this call, with no
        // dialog. On Android 13 and later, a list of storage permissions alone always ends here.
        if (missing.isEmpty()) onPermissionGranted(requestCode);
        else ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from an interrupted request, starts as false and counts as denied. A
        // single refusal also denies the whole request.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
        {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) onPermissionGranted(requestCode);
        else onPermissionDenied(requestCode);
    }
}
