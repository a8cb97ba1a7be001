/*
 * Lets the user pick one of four modules, stores the choice as MODULE_NAME in SharedPref, and
 * opens the next screen. SplashActivity routes by this stored value on later launches. Social
 * light opens LoginActivity and keeps this activity. The other three open HomeActivity and finish.
 * Back closes the whole task.
 */
package com.zaldemex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.zaldemex.home.HomeActivity;
import com.zaldemex.login.LoginActivity;
import com.zaldemex.utils.SharedPref;

public class WelComeActivity extends AppCompatActivity {

    private LinearLayout social_light_ll, stories_ll, spot_light_ll, swish_print_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel_come);

        social_light_ll = findViewById(R.id.social_light_ll);
        stories_ll = findViewById(R.id.stories_ll);
        spot_light_ll = findViewById(R.id.spot_light_ll);
        swish_print_ll = findViewById(R.id.swish_print_ll);

        // finish() is not called here, so backing out of the login screen returns to this chooser.
        social_light_ll.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            SharedPref.write("MODULE_NAME", "SOCIAL_LIGHT");
        });

        stories_ll.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            SharedPref.write("MODULE_NAME", "STORIES");
            startActivity(intent);
            finish();
        });

        spot_light_ll.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            SharedPref.write("MODULE_NAME", "SPOT_LIGHT");
            startActivity(intent);
            finish();
        });


        swish_print_ll.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            SharedPref.write("MODULE_NAME", "SWISH_PRINTS");
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }
}
