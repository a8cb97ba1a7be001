/*
 * Shows the splash layout, then waits about four seconds on a background thread before picking the
 * next screen. After the wait it checks the network. If the network is up, it hops back to the UI
 * thread and routes by the stored MODULE_NAME and LOGGED_IN values. If not, it shows a no-network
 * toast and stays on the splash screen. SharedPref.init must run before splash(), because
 * callNextScreens reads from SharedPref.
 */
package com.zaldemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.zaldemex.home.HomeActivity;
import com.zaldemex.login.LoginActivity;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.Utils;

public class SplashActivity extends AppCompatActivity {
    private Context mContext;
    private ImageView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_main);
        mContext = this;
        // Initialised here, before the background thread starts, so callNextScreens can read
        // stored values.
        SharedPref.init(mContext);
        splash();
    }

    private void splash() {
        Thread loginTime = new Thread() {
            @Override
            public void run() {
                try {
                    // Sleeps in 100 ms steps, 40 of them, for a total of 4000 ms.
                    int logoTimer = 0;
                    while (logoTimer < 4000) {
                        sleep(100);
                        logoTimer = logoTimer + 100;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // This sits in finally, so routing still happens if the sleep is interrupted
                    // early.
                    if (Utils.isNetworkAvailable(mContext)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips navigation when the activity is already finishing, so no
                                // screen is launched from one being closed.
                                if (!isFinishing()) {
                                    callNextScreens();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // No navigation happens on this branch; the user stays on the
                                // splash screen.
                                Utils.toast(mContext.getResources().getString(R.string.no_network), mContext);
                            }
                        });
                    }
                }
            }
        };
        loginTime.start();
    }

    private void callNextScreens() {
        // An empty default sends the user to WelComeActivity. A match of "SOCIAL_LIGHT", in any
        // case, picks Home or Login by the LOGGED_IN flag. Any other non-empty value, such as
        // "STORIES", goes straight to Home.
        String mModuleName = SharedPref.read("MODULE_NAME", "");
        if (mModuleName!=null && mModuleName.equalsIgnoreCase("SOCIAL_LIGHT")) {
            if (SharedPref.read("LOGGED_IN", false)) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                startActivity(intent);
                // Each branch calls finish() so that pressing back from the next screen does not
                // return to the splash.
                finish();
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (mModuleName!=null && !mModuleName.isEmpty() && mModuleName.length() > 0) {
            Intent intent = new Intent(mContext, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(mContext, WelComeActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
