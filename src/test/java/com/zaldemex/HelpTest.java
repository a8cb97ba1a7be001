/*
 * Tests that each of the four help entries opens the web page screen with its own title and page.
 * Only the feedback page may show the WhatsApp button.
 */
package com.zaldemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaldemex.help_feedback.Help_Feedback_Activity;

import org.junit.Test;

/** Each help entry opens the web page screen with its title and page. */
public class HelpTest extends AppTest {

    @Test
    public void entriesOpenTheirPages() {
        Help_Feedback_Activity help = start(Help_Feedback_Activity.class, new Intent());
        // rows and pages are matched by index, so the i-th row must open the i-th title and
        // address.
        int[] rows = {R.id.faq_ll, R.id.feedback_ll, R.id.terms_conditions_ll, R.id.about_app_tv};
        String[][] pages = {
                {"faq's", "http://www.info-site.example/app-faq.php"},
                {help.getString(R.string.feedback_queries), "http://www.info-site.example/app-feedback.php"},
                {"terms and conditions", "http://www.info-site.example/app-tnc.php"},
                {"about app", "http://www.info-site.example/app-aboutapp.php"},
        };
        for (int i = 0; i < rows.length; i++) {
            click(help, rows[i]);
            // waitForStart takes the started intent off the help screen's queue, so the next row's
            // wait sees only its own start.
            TermsandConditionsActivity page = start(TermsandConditionsActivity.class, waitForStart(help, TermsandConditionsActivity.class));
            assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
            assertEquals(pages[i][1], shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            // The WhatsApp button is visible only for feedback and gone for every other page.
            assertEquals(rows[i] == R.id.feedback_ll ? View.VISIBLE : View.GONE, page.findViewById(R.id.whatsapp_img).getVisibility());
        }
    }
}
