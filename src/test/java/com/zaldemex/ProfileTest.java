/*
 * Checks ProfileActivity and ChangePasswordActivity for a paid account signed in before each test.
 * The profile test loads the saved fields, saves a new name and mobile into SharedPref, uploads a
 * picture through a picker result and reloads the screen to see the saved name. The password test
 * walks the field checks in order, then changes the password twice and proves each new password by
 * using it.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.zaldemex.change_password.ChangePasswordActivity;
import com.zaldemex.home.HomeActivity;
import com.zaldemex.profile.ProfileActivity;
import com.zaldemex.utils.SharedPref;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The profile, its picture, and changing the password. */
public class ProfileTest extends AppTest {

    @Before
    public void signedIn() {
        account("asha@studio.example", "secret1", true);
        signIn("asha@studio.example", "secret1");
    }

    /**
     * Text of the EditText with that id; the cast throws if the view is of another type.
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsShownEditedAndGetsAPicture() throws Exception {
        ProfileActivity profile = start(ProfileActivity.class, new Intent());
        // The company field filling in marks the profile as loaded.
        waitFor("the profile", () -> text(profile, R.id.company_edt).equals("Asha Studio"));
        assertEquals("asha@studio.example", text(profile, R.id.email_edt));
        type(profile, R.id.name_edt, "Asha K");
        type(profile, R.id.mobile_edt, "9000000001");
        click(profile, R.id.save_btn);
        waitForToast("Profile updated successfully");
        assertEquals("Asha K", SharedPref.read("PREF_USER_NAME", ""));
        assertEquals("9000000001", SharedPref.read("PREF_PHONE_NO", ""));

        // change_img_tv starts a picker for result, and the picture is copied from the test
        // resources before that result is delivered.
        click(profile, R.id.change_img_tv);
        File picture = new File(app.getCacheDir(), "me.png");
        try (InputStream in = getClass().getResourceAsStream("/images/video.png")) {
            Files.copy(in, picture.toPath());
        }
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The uploaded picture is saved as a URL that begins with host_url.
        waitFor("the stored picture", () -> SharedPref.read("PREF_PROFILE_IMAGE", "").startsWith(profile.getString(R.string.host_url)));
        click(profile, R.id.change_password_tv);
        waitForStart(profile, ChangePasswordActivity.class);
        // A fresh ProfileActivity must show the edited name, so the save outlives the screen that
        // made it.
        ProfileActivity reloaded = start(ProfileActivity.class, new Intent());
        waitFor("the saved name", () -> text(reloaded, R.id.name_edt).equals("Asha K"));
    }

    @Test
    public void passwordChecksRunInOrderThenTheServerChangesIt() {
        ChangePasswordActivity change = start(ChangePasswordActivity.class, new Intent());
        // Each row is old, new and confirm password plus the expected toast; each row fixes one
        // more field, so the toasts show the check order: old empty, old wrong, new empty, new
        // failing password_valid, confirm empty, confirm mismatch.
        String[][] cases = {
                {"", "", "", "please enter old password"},
                {"secret9", "", "", "you entered invalid old password"},
                {"secret1", "", "", "please enter new password"},
                {"secret1", "abc", "", change.getString(R.string.password_valid)},
                {"secret1", "newpass", "", "please re-enter new password"},
                {"secret1", "newpass", "newpasx", "new password and re-enter new password mismatch"},
        };
        for (String[] c : cases) {
            type(change, R.id.old_Password, c[0]);
            type(change, R.id.etPassword, c[1]);
            type(change, R.id.etConfirmPassword, c[2]);
            click(change, R.id.bt_send);
            waitForToast(c[3]);
        }
        // After the mismatch the confirm field is cleared.
        assertEquals("", text(change, R.id.etConfirmPassword));
        type(change, R.id.etConfirmPassword, "newpass");
        click(change, R.id.bt_send);
        // A successful change finishes the activity.
        waitForToast("Password changed successfully");
        assertTrue(change.isFinishing());

        // A second change from the new password, then signIn with the third one, shows the server
        // kept each change.
        ChangePasswordActivity again = start(ChangePasswordActivity.class, new Intent());
        type(again, R.id.old_Password, "newpass");
        type(again, R.id.etPassword, "third1");
        type(again, R.id.etConfirmPassword, "third1");
        click(again, R.id.bt_send);
        waitForToast("Password changed successfully");
        assertEquals(HomeActivity.class.getName(), signIn("asha@studio.example", "third1").getComponent().getClassName());
    }
}
