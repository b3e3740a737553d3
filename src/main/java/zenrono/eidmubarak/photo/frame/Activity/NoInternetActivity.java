package zenrono.eidmubarak.photo.frame.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import zenrono.eidmubarak.photo.frame.R;

/**
 * Opened by the splash when there is no connection. Retry goes back to the splash, which fetches
 * the config and checks the connection again.
 */
public class NoInternetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        Button retry = findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh splash is started and this screen is finished, so repeated retries leave
                // no copies of this screen in the back stack.
                startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }
}
