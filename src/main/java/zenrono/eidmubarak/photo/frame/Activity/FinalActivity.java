/*
 * Reads the bitmap the editor stored in the static ResourceData.finalBitmap, so the editor must
 * set it before starting this screen. When it is null, the image stays empty and save reports an
 * error. Saving uses app-specific external storage, a name made from the current time in
 * milliseconds, and lossless PNG. The toast shows the full path on success.
 */
package zenrono.eidmubarak.photo.frame.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vellelia.eidmubarak.photo.frame.ZenroNo.ResourceData;
import vellelia.eidmubarak.photo.frame.ZenroNo.ToastUtils;
import zenrono.eidmubarak.photo.frame.R;

/**
 * Shows the picture the editor composed (ResourceData.finalBitmap); save writes it as a PNG into
 * the app's pictures folder.
 */
public class FinalActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        ImageView finalImage = findViewById(R.id.image_final);
        // Without this check the layout's own image stays in place.
        if (ResourceData.finalBitmap != null) finalImage.setImageBitmap(ResourceData.finalBitmap);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    private void saveImage()
    {
        Bitmap bitmap = ResourceData.finalBitmap;
        // This can be null when shared storage is not mounted. It is app-specific, so writing here
        // needs no storage permission.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Short-circuit order: mkdirs is only tried when the folder does not exist yet.
        if (bitmap == null || dir == null || (!dir.isDirectory() && !dir.mkdirs()))
        {
            ToastUtils.showResToast(getApplicationContext(), R.string.error_went_wrong);
            return;
        }
        // A millisecond timestamp keeps each save from overwriting an earlier one, e.g.
        // frame_<millis>.png.
        File file = new File(dir, "frame_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream even when writing throws.
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastUtils.showToast(getApplicationContext(), getString(R.string.saved_to, file.getAbsolutePath()));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ToastUtils.showResToast(getApplicationContext(), R.string.error_went_wrong);
        }
    }
}
