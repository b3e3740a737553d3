/*
 * Runs a two-step flow whose results both return through onActivityResult. A gallery pick under
 * PICK_IMAGE feeds the crop library's activity, whose result returns under
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE. The request code tells the two results apart. Any result that
 * is not OK stops the flow before either branch runs. This activity stays on the back stack under
 * EditActivity, so back returns to the picker button.
 */
package zenrono.eidmubarak.photo.frame.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gartera.crop.CropImage;
import com.gartera.crop.CropImageView;

import vellelia.eidmubarak.photo.frame.ZenroNo.ToastUtils;
import zenrono.eidmubarak.photo.frame.R;

/**
 * Picks a photo from the gallery, has it cropped square and opens EditActivity with the cropped
 * file's uri string as the "FINAL_URI" extra.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that marks the gallery result when it comes back to onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pick) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            try {
                // Throws ActivityNotFoundException when no installed app can handle the pick
                // intent.
                startActivityForResult(galleryIntent, PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showResToast(this, R.string.no_gallery);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers a cancel or failure from either the gallery or the crop screen.
        if (resultCode != RESULT_OK) {
            // 204 is the crop screen's error result; a cancel just stays here.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == 204) {
                ToastUtils.showResToast(this, R.string.crop_failed);
            }
            return;
        }
        if (requestCode == PICK_IMAGE) {
            // The result intent or its data may be missing, e.g. when the picker returns OK
            // without a uri.
            Uri picked = data == null ? null : data.getData();
            if (picked == null) {
                ToastUtils.showResToast(this, R.string.no_photo);
                return;
            }
            // Fixed 1:1 aspect with guidelines shown; start(this) delivers the crop result back to
            // this activity's onActivityResult.
            CropImage.activity(picked)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setNoOutputImage(false)
                    .setFixAspectRatio(true)
                    .setAspectRatio(1, 1)
                    .start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The uri of the cropped image file the crop library wrote.
            Uri cropped = CropImage.getActivityResult(data).getUri();
            Intent intent = new Intent(this, EditActivity.class);
            // EditActivity reads the key FINAL_URI as a string, so the uri is passed through
            // toString.
            intent.putExtra("FINAL_URI", cropped.toString());
            startActivity(intent);
            // This activity is not finished, so back from the editor returns here.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
