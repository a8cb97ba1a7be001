/*
 * Tests the forgot-password screen. A registered email gets its password by SMS and the screen
 * closes. Empty, malformed and unknown emails, and failed requests, are each toasted and leave the
 * screen open.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zaldemex.forgot_password.ForgotPasswordActivity;
import com.zaldemex.server.StubServer;

import org.junit.Test;

/** Forgot password. */
public class ForgotPasswordTest extends AppTest {

    @Test
    public void passwordIsSentBySmsAndTheScreenCloses() {
        account("asha@studio.example", "secret1", true);
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, new Intent());
        type(forgot, R.id.email_edt, "asha@studio.example");
        click(forgot, R.id.sign_in_btn);
        waitForToast("Your password has been sent to your registered mobile number");
        assertTrue(forgot.isFinishing());
        // The SMS goes to the account's number, 9876543210, and carries the password the account
        // was made with.
        assertEquals("Your password is secret1", StubServer.smsTo("9876543210").get(0));
    }

    @Test
    public void emailIsCheckedAndAnUnknownOneToasted() {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, new Intent());
        click(forgot, R.id.sign_in_btn);
        waitForToast(forgot.getString(R.string.please_enter_email));
        // asha@studio has no dot in its domain, so it fails the email check.
        type(forgot, R.id.email_edt, "asha@studio");
        click(forgot, R.id.sign_in_btn);
        waitForToast(forgot.getString(R.string.please_enter_valid_email));
        type(forgot, R.id.email_edt, "nobody@studio.example");
        click(forgot, R.id.sign_in_btn);
        waitForToast("This email is not registered");
        assertTrue(!forgot.isFinishing());
    }

    @Test
    public void aFailedRequestIsToasted() {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, new Intent());
        type(forgot, R.id.email_edt, "asha@studio.example");
        // failsVisibly clicks once while the server answers errors and once while it is down, and
        // both times the error toast must show.
        failsVisibly(() -> click(forgot, R.id.sign_in_btn));
        assertTrue(!forgot.isFinishing());
    }
}
