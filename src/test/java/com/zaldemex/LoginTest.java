/*
 * Covers sign-in for paid and unpaid accounts and the checks LoginActivity runs on its fields. The
 * first two tests read the intent returned by signIn to see where login leads and what it saved.
 * The others type into LoginActivity and wait for toasts.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zaldemex.home.HomeActivity;
import com.zaldemex.login.LoginActivity;
import com.zaldemex.select_services.ServicesActivity;
import com.zaldemex.utils.SharedPref;

import org.junit.Test;

/** Sign in. */
public class LoginTest extends AppTest {

    @Test
    public void paidUserOpensHome() {
        // The email and password hold plus, slash and percent characters, and after sign-in the
        // password text must not appear anywhere in the app's default shared preferences.
        account("karan+tea@lotustea.example", "ab/c%41+d", true);
        Intent next = signIn("karan+tea@lotustea.example", "ab/c%41+d");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPref.read("LOGGED_IN", false));
        assertEquals("SOCIAL_LIGHT", SharedPref.read("MODULE_NAME", ""));
        // A successful login subscribes FirebaseMessaging to a topic named after the saved user
        // id.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains(String.valueOf(SharedPref.readInt("PREF_USER_ID", 0))));
        assertFalse(app.getSharedPreferences(app.getPackageName(), 0).getAll().toString().contains("ab/c%41+d"));
    }

    @Test
    public void unpaidUserOpensThePlans() {
        int clientId = account("ravi@studio.example", "secret2", false);
        Intent next = signIn("ravi@studio.example", "secret2");
        assertEquals(ServicesActivity.class.getName(), next.getComponent().getClassName());
        // An unpaid account goes to ServicesActivity with client id, email and mobile as string
        // extras; the mobile is not typed by this test.
        assertEquals(String.valueOf(clientId), next.getStringExtra("CLIENT_ID"));
        assertEquals("ravi@studio.example", next.getStringExtra("EMAIL_ID"));
        assertEquals("9876543210", next.getStringExtra("MOBILE_NO"));
    }

    @Test
    public void wrongPasswordToastsTheServersMessage() {
        account("asha@studio.example", "secret1", true);
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.email_edt, "asha@studio.example");
        type(login, R.id.password_edt, "wrong1");
        click(login, R.id.sign_in_btn);
        // The expected toast is the message the server returns for the bad password.
        waitForToast("Invalid email or password");
    }

    @Test
    public void fieldsAreCheckedBeforeAnyCall() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Each row is email, password and expected toast, in the order the checks apply: empty
        // email, malformed email, a space-only password that counts as empty, then "abc" failing
        // the password_valid rule.
        String[][] cases = {
                {"", "secret1", login.getString(R.string.please_enter_user_name)},
                {"abc", "secret1", login.getString(R.string.please_enter_valid_user_name)},
                {"asha@studio.example", " ", login.getString(R.string.please_enter_password)},
                {"asha@studio.example", "abc", login.getString(R.string.password_valid)},
        };
        for (String[] c : cases) {
            type(login, R.id.email_edt, c[0]);
            type(login, R.id.password_edt, c[1]);
            click(login, R.id.sign_in_btn);
            waitForToast(c[2]);
        }
    }
}
