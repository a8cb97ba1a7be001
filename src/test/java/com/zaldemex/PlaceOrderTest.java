/*
 * Walks the ordering flow from the category list through the services of a category to the order
 * form and its submission, against StubServer data. The account is paid, signed in and holds the
 * storage read permission. formIntent starts ChooseJobActivity for a category, clicks the service
 * row at an index and returns the intent that opens ChooseJobFormActivity, and form starts that
 * intent, so each form test picks a category and service index pair. Tests then fill the form,
 * feed picker and camera results through Robolectric, and check validation toasts, which fields
 * show per service, the expired-subscription path and the fallbacks when lists fail.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldemex.choose_category.ChooseCategoryActivity;
import com.zaldemex.choose_job.ChooseJobActivity;
import com.zaldemex.choose_job.ChooseJobFormActivity;
import com.zaldemex.home.HomeActivity;
import com.zaldemex.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Categories, services, the order form and the order itself. */
public class PlaceOrderTest extends AppTest {
    /**
     * Id of the account made before each test, used to change its subscription days.
     */
    private int clientId;

    @Before
    public void signedIn() {
        clientId = account("asha@studio.example", "secret1", true);
        signIn("asha@studio.example", "secret1");
        // Storage read is granted before every test but CAMERA is not; the camera test grants that
        // itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Item count of the list's adapter, or -1 while it has no adapter or is not VISIBLE, so a
     * hidden list and an empty one differ.
     */
    private static int rows(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        return view.getAdapter() == null || view.getVisibility() != View.VISIBLE ? -1 : view.getAdapter().getItemCount();
    }

    /**
     * Waits until the list has more than index attached children, then returns that child view;
     * children are laid-out views, not adapter items.
     */
    private static View row(Activity activity, int list, int index) {
        RecyclerView view = activity.findViewById(list);
        waitFor("row " + index, () -> view.getChildCount() > index);
        return view.getChildAt(index);
    }

    /** The intent with which the services list opens the form for a service of a category. */
    private Intent formIntent(int category, int service) {
        // category goes in as the SERVICE_ID extra and service is a row index in the resulting
        // list, so form(1, 0) is the first service of category 1.
        ChooseJobActivity services = start(ChooseJobActivity.class, new Intent().putExtra("SERVICE_ID", category));
        waitFor("the services", () -> rows(services, R.id.choose_job_recycler_view) > service);
        assertTrue(row(services, R.id.choose_job_recycler_view, service).performClick());
        // Returns the started intent rather than an activity, so callers can start it later, for
        // example after changing network state.
        return waitForStart(services, ChooseJobFormActivity.class);
    }

    private ChooseJobFormActivity form(int category, int service) {
        return start(ChooseJobFormActivity.class, formIntent(category, service));
    }

    @Test
    public void categoriesAreListedSearchedAndRefreshed() throws Exception {
        ChooseCategoryActivity categories = start(ChooseCategoryActivity.class, new Intent());
        // The stub has three categories: "pr" is rejected as under three characters, "print"
        // narrows the list to one, and refresh brings all three back.
        waitFor("three categories", () -> rows(categories, R.id.choose_job_recycler_view) == 3);
        type(categories, R.id.search_edt, "pr");
        click(categories, R.id.search_img);
        waitForToast("Please enter minimum 3 characters");
        type(categories, R.id.search_edt, "print");
        click(categories, R.id.search_img);
        waitFor("one category", () -> rows(categories, R.id.choose_job_recycler_view) == 1);
        refresh(categories);
        waitFor("three categories again", () -> rows(categories, R.id.choose_job_recycler_view) == 3);
        assertTrue(row(categories, R.id.choose_job_recycler_view, 0).performClick());
        // The first category row passes 1 as SERVICE_ID to the services list.
        assertEquals(1, waitForStart(categories, ChooseJobActivity.class).getIntExtra("SERVICE_ID", 0));
    }

    @Test
    public void orderWithAPictureIsCreatedAndListedOnHome() throws Exception {
        ChooseJobFormActivity form = form(1, 0);
        Spinner types = form.findViewById(R.id.type_spinner);
        Spinner sizes = form.findViewById(R.id.size_spinner);
        // Service 0 of category 1 has two types and two sizes, with single image selected first.
        waitFor("types and their sizes", () -> types.getCount() == 2 && sizes.getCount() == 2);
        assertEquals("single image", types.getSelectedItem());

        click(form, R.id.upload_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_tv).performClick();
        // The picture file only has to exist before the picker result is delivered, not before the
        // picker starts.
        File picture = new File(app.getCacheDir(), "menu.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The chosen file's path is shown in link_tv.
        assertEquals(picture.getPath(), ((TextView) form.findViewById(R.id.link_tv)).getText().toString());

        // Submission checks the title first and then the post text; each missing field gets its
        // own toast before the order is sent.
        click(form, R.id.start_ll);
        waitForToast("please type Title of the post");
        type(form, R.id.creative_edt, "Menu launch");
        click(form, R.id.start_ll);
        waitForToast("please type Text on the post");
        type(form, R.id.content_edt, "New dishes every Friday");
        click(form, R.id.start_ll);
        waitForToast("task successfully created");
        // Waits for the form to start Home, then starts Home with that same intent to see the new
        // task listed.
        HomeActivity home = start(HomeActivity.class, waitForStart(form, HomeActivity.class));
        waitFor("the new task on Home", () -> rows(home, R.id.home_recycler_view) == 1);
        assertEquals("menu launch", ((TextView) row(home, R.id.home_recycler_view, 0).findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void fieldsFollowTheServiceAndAServiceWithoutTypesOffersItsSize() {
        // Service 1 of category 1 has no types: the type spinner and references are hidden, the
        // single size 1200 x 628 is preselected, budget and duration appear, and the content label
        // reads Ad copy.
        ChooseJobFormActivity form = form(1, 1);
        Spinner sizes = form.findViewById(R.id.size_spinner);
        waitFor("the size of the service", () -> sizes.getCount() == 1);
        assertEquals("1200 x 628", sizes.getSelectedItem());
        assertEquals(View.GONE, form.findViewById(R.id.type_spinner_ll).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.references_ll).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.budget_edt).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.duration_edt).getVisibility());
        assertEquals("Ad copy", ((TextView) form.findViewById(R.id.content_tv)).getText().toString());

        // The first service of category 3 hides the type and size rows and the budget field.
        ChooseJobFormActivity video = form(3, 0);
        waitFor("no types", () -> video.findViewById(R.id.type_spinner_ll).getVisibility() == View.GONE);
        assertEquals(View.GONE, video.findViewById(R.id.spinner_ll).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.budget_edt).getVisibility());
    }

    @Test
    public void expiredSubscriptionOffersThePaymentPage() {
        // With 0 days left, submitting opens a dialog, recognised by its email_frgt_pwd view,
        // whose ok_tv reads pay now and opens the payment page.
        StubServer.setSubscriptionDays(clientId, 0);
        ChooseJobFormActivity form = form(2, 0);
        type(form, R.id.creative_edt, "Sale flyer");
        type(form, R.id.content_edt, "Half price");
        click(form, R.id.start_ll);
        waitFor("the pay-now dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.email_frgt_pwd) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("pay now", ((TextView) dialog.findViewById(R.id.ok_tv)).getText().toString());
        dialog.findViewById(R.id.ok_tv).performClick();
        Intent page = waitForStart(form, TermsandConditionsActivity.class);
        assertEquals("PayNow", page.getStringExtra("fromScreen"));
        // The payment URL must start with the host_url string resource.
        assertTrue(page.getStringExtra("paymentUrl").startsWith(form.getString(R.string.host_url)));
    }

    @Test
    public void hiddenFieldsAreNotRequiredAndAnUnloadedSizeIsNotSent() {
        ChooseJobFormActivity video = form(3, 0);
        // content_edt is hidden for this service, so the order goes through with only the title
        // filled.
        assertEquals(View.GONE, video.findViewById(R.id.content_edt).getVisibility());
        type(video, R.id.creative_edt, "Launch teaser");
        click(video, R.id.start_ll);
        waitForToast("task successfully created");

        // The form intent is taken while online; the active network is removed only while the form
        // starts, so its sizes are not loaded, and restored before submitting.
        Intent adIntent = formIntent(1, 1);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo connected = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        ChooseJobFormActivity ad = start(ChooseJobFormActivity.class, adIntent);
        network.setActiveNetworkInfo(connected);
        // spinner_ll stays visible with no sizes loaded, and the order must still succeed without
        // a size.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.spinner_ll).getVisibility());
        type(ad, R.id.creative_edt, "Weekend offer");
        type(ad, R.id.content_edt, "Two for one");
        // Clears earlier toasts so waitForToast cannot match the success toast left by the first
        // order.
        ShadowToast.reset();
        click(ad, R.id.start_ll);
        waitForToast("task successfully created");
    }

    @Test
    public void failedListsAreToldAndFallBack() {
        // The form intent is taken first, while the server still answers.
        Intent instagram = formIntent(1, 0);
        ChooseJobActivity services = start(ChooseJobActivity.class, new Intent().putExtra("SERVICE_ID", 1));
        waitFor("the services", () -> rows(services, R.id.choose_job_recycler_view) == 2);
        // After the failed refresh the services list has no adapter or is hidden, which rows
        // reports as -1.
        failsVisibly(() -> refresh(services));
        assertEquals(-1, rows(services, R.id.choose_job_recycler_view));
        // Cleared so the next wait sees only the form's own error toast.
        ShadowToast.reset();
        ChooseJobFormActivity form = start(ChooseJobFormActivity.class, instagram);
        waitForToast(form.getString(R.string.something_went_wrong));
        Spinner sizes = form.findViewById(R.id.size_spinner);
        // When the form's load fails, the size spinner falls back to the single size 1080 x 1080.
        assertEquals(1, sizes.getCount());
        assertEquals("1080 x 1080", sizes.getSelectedItem());
    }

    @Test
    public void theCameraWaitsForItsPermission() {
        ChooseJobFormActivity form = form(1, 0);
        // Each call removes one recorded start, and the loop ends once the queue is empty.
        while (shadowOf(form).getNextStartedActivityForResult() != null) {
            // earlier starts are not the camera's
        }
        click(form, R.id.upload_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_tv).performClick();
        // Without CAMERA no capture starts and a Permission necessary alert shows; once granted,
        // the same taps start ACTION_IMAGE_CAPTURE.
        assertEquals(null, shadowOf(form).getNextStartedActivityForResult());
        assertEquals("Permission necessary", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(form, R.id.upload_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_tv).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(form).getNextStartedActivityForResult().intent.getAction());
    }
}
