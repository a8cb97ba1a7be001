/*
 * Taps each module tile on the welcome screen. Social Light must start Login and store
 * SOCIAL_LIGHT as the module name. Spot Light must start Home, which shows a
 * SpotLightWebViewFragment in its content frame with the module's url and an app bar of zero
 * height.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zaldemex.home.HomeActivity;
import com.zaldemex.home.SpotLightWebViewFragment;
import com.zaldemex.login.LoginActivity;
import com.zaldemex.utils.SharedPref;

import org.junit.Test;

/** Social Light opens Login; the web modules open Home with their page. */
public class WelcomeTest extends AppTest {

    @Test
    public void socialLightOpensLogin() {
        WelComeActivity welcome = start(WelComeActivity.class, new Intent());
        click(welcome, R.id.social_light_ll);
        waitForStart(welcome, LoginActivity.class);
        assertEquals("SOCIAL_LIGHT", SharedPref.read("MODULE_NAME", ""));
    }

    @Test
    public void spotLightOpensHomeWithItsWebModule() {
        WelComeActivity welcome = start(WelComeActivity.class, new Intent());
        click(welcome, R.id.spot_light_ll);
        // Home is created from the intent the welcome screen started, so that intent's extras
        // reach it.
        HomeActivity home = start(HomeActivity.class, waitForStart(welcome, HomeActivity.class));
        waitFor("the web module", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        Fragment module = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(module instanceof SpotLightWebViewFragment);
        assertEquals("http://www.site-two.example/", module.getArguments().getString("Url"));
        assertEquals(0, home.findViewById(R.id.app_bar_layout).getLayoutParams().height);
    }
}
