/*
 * Starts SplashActivity with different values saved in SharedPref and checks which activity it
 * opens. Nothing saved leads to WelComeActivity, SOCIAL_LIGHT without login leads to
 * LoginActivity, and STORIES or a logged-in SOCIAL_LIGHT leads to HomeActivity.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zaldemex.home.HomeActivity;
import com.zaldemex.login.LoginActivity;
import com.zaldemex.utils.SharedPref;

import org.junit.Test;

/** After its 4 s the splash opens Welcome, Login or Home by what is saved. */
public class LaunchTest extends AppTest {

    /**
     * Starts the splash with an empty intent, so only saved preferences decide the target.
     */
    private void splashLeadsTo(Class<? extends android.app.Activity> expected) {
        waitForStart(start(SplashActivity.class, new Intent()), expected);
    }

    @Test
    public void firstStartOpensWelcome() {
        splashLeadsTo(WelComeActivity.class);
    }

    @Test
    public void socialLightLoggedOutOpensLogin() {
        SharedPref.write("MODULE_NAME", "SOCIAL_LIGHT");
        splashLeadsTo(LoginActivity.class);
    }

    @Test
    public void savedModuleOrLoginOpensHome() {
        SharedPref.write("MODULE_NAME", "STORIES");
        splashLeadsTo(HomeActivity.class);
        SharedPref.write("MODULE_NAME", "SOCIAL_LIGHT");
        SharedPref.write("LOGGED_IN", true);
        splashLeadsTo(HomeActivity.class);
    }
}
