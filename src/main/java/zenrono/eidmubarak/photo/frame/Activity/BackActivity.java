/*
 * The yes and no buttons share one click handler that branches on the view id. The no button
 * reuses onBackPressed, so it and the system back key take the same route: start StartActivity
 * with a slide transition, then finish this screen.
 */
package zenrono.eidmubarak.photo.frame.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import zenrono.eidmubarak.photo.frame.R;

/**
 * Asks whether to leave the app: yes closes the app's task, no (or back) returns to StartActivity.
 */
public class BackActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_yes) {
            // Finishes this activity and every activity below it in the task that shares its
            // affinity.
            finishAffinity();
        } else if (v.getId() == R.id.btn_no) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Must run before overridePendingTransition, which only applies to the transition just
        // started.
        startActivity(new Intent(getApplicationContext(), StartActivity.class));
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        // Without finishing, this screen would stay on the back stack beneath StartActivity.
        finish();
    }
}
