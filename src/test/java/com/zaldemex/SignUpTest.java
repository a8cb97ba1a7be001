/*
 * Tests sign-up against the stub server. Pressing sign up asks for an OTP, whose digits are read
 * back from the SMS the stub server holds for the form's number and typed in to verify. On success
 * the plans screen opens with the new account's email, mobile number and client id, and the
 * account can then sign in. Other cases cover a wrong OTP, an email already taken, a failed OTP
 * request and each form check. typed fills the five fields, and fill also presses sign up and
 * waits for the OTP row.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.zaldemex.login.LoginActivity;
import com.zaldemex.select_services.ServicesActivity;
import com.zaldemex.server.StubServer;
import com.zaldemex.sign_up.SignUpActivity;

import org.junit.Test;

import java.util.List;

/** Create an account with the OTP sent by SMS, then choose a plan. */
public class SignUpTest extends AppTest {

    private SignUpActivity typed(String email) {
        SignUpActivity signUp = start(SignUpActivity.class, new Intent());
        type(signUp, R.id.name_edt, "Meera");
        type(signUp, R.id.company_edt, "Meera Bakes");
        type(signUp, R.id.email_edt, email);
        type(signUp, R.id.mobile_edt, "9123456780");
        type(signUp, R.id.password_edt, "cake12");
        return signUp;
    }

    private SignUpActivity fill(String email) {
        SignUpActivity signUp = typed(email);
        click(signUp, R.id.sign_up_btn);
        // Waiting on the OTP row's visibility ties the test to the screen's reaction to the OTP
        // request instead of to a fixed delay.
        waitFor("the OTP field", () -> signUp.findViewById(R.id.otp_ll).getVisibility() == View.VISIBLE);
        return signUp;
    }

    private static String otpFromSms() {
        List<String> texts = StubServer.smsTo("9123456780");
        // Takes the latest SMS to the number and keeps only its digits, so "Your OTP is 4821"
        // gives "4821"; any other digit in the text would be kept too.
        return texts.get(texts.size() - 1).replaceAll("\\D", "");
    }

    @Test
    public void newUserReachesThePlansAndCanSignIn() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.create_account_tv);
        waitForStart(login, SignUpActivity.class);

        SignUpActivity signUp = fill("meera@bakes.example");
        type(signUp, R.id.otp_edt, otpFromSms());
        click(signUp, R.id.verify_btn);
        Intent plans = waitForStart(signUp, ServicesActivity.class);
        assertEquals("meera@bakes.example", plans.getStringExtra("EMAIL_ID"));
        assertEquals("9123456780", plans.getStringExtra("MOBILE_NO"));
        // The client id must be a whole number in text with no decimal point, for example "42" and
        // not "42.0".
        assertFalse(plans.getStringExtra("CLIENT_ID").contains("."));
        // signIn's result is an intent, and a fresh account is expected to land on the plans
        // screen.
        assertEquals(ServicesActivity.class.getName(), signIn("meera@bakes.example", "cake12").getComponent().getClassName());
    }

    @Test
    public void wrongOtpAndTakenEmailAreRefused() {
        // The email is registered first, with another password, so the taken-email refusal can be
        // reached after a correct OTP.
        account("meera@bakes.example", "other1", false);
        SignUpActivity signUp = fill("meera@bakes.example");
        String otp = otpFromSms();
        // The wrong OTP is any four digits other than the real one: "1000", or "1001" when the
        // real one is "1000".
        type(signUp, R.id.otp_edt, otp.equals("1000") ? "1001" : "1000");
        click(signUp, R.id.verify_btn);
        waitForToast("please enter the valid OTP");
        // The right OTP is typed next, so the refusal that follows comes from the email check and
        // not from the OTP.
        type(signUp, R.id.otp_edt, otp);
        click(signUp, R.id.verify_btn);
        waitForToast("This email is already registered");
    }

    @Test
    public void aFailedOtpRequestIsToasted() {
        SignUpActivity signUp = typed("meera@bakes.example");
        // With the OTP request failing inside failsVisibly, the OTP row has to stay gone.
        failsVisibly(() -> click(signUp, R.id.sign_up_btn));
        assertEquals(View.GONE, signUp.findViewById(R.id.otp_ll).getVisibility());
    }

    @Test
    public void fieldsAreChecked() {
        SignUpActivity signUp = start(SignUpActivity.class, new Intent());
        // Each row holds the five field values in the order of fields, then the toast that is
        // expected. Each row breaks one rule: an empty value, a three-letter name, "a@b" as the
        // email, a five-digit mobile number or a three-letter password.
        String[][] cases = {
                {"", "Co", "a@b.example", "9123456780", "cake12", signUp.getString(R.string.please_enter_user_name)},
                {"Mee", "Co", "a@b.example", "9123456780", "cake12", signUp.getString(R.string.please_enter_valid_user_name)},
                {"Meera", "", "a@b.example", "9123456780", "cake12", "please enter company name"},
                {"Meera", "Co", "", "9123456780", "cake12", signUp.getString(R.string.please_enter_email)},
                {"Meera", "Co", "a@b", "9123456780", "cake12", signUp.getString(R.string.please_enter_valid_email)},
                {"Meera", "Co", "a@b.example", "91234", "cake12", "please enter a valid 10 digit mobile number"},
                {"Meera", "Co", "a@b.example", "9123456780", "", signUp.getString(R.string.please_enter_password)},
                {"Meera", "Co", "a@b.example", "9123456780", "cak", signUp.getString(R.string.password_valid)},
        };
        int[] fields = {R.id.name_edt, R.id.company_edt, R.id.email_edt, R.id.mobile_edt, R.id.password_edt};
        // All five fields are retyped for every case, so no value carries over from the case
        // before.
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                type(signUp, fields[i], c[i]);
            }
            click(signUp, R.id.sign_up_btn);
            waitForToast(c[5]);
        }
        // No case got past the checks, so not a single SMS reached the number.
        assertEquals(0, StubServer.smsTo("9123456780").size());
    }
}
