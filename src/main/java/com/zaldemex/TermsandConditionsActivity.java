/*
 * Shows a web page in a WebView, chosen by the required "fromScreen" extra, which also sets the
 * title and whether the WhatsApp button is visible. The "PayNow" case loads whatever URL arrived
 * in the optional "paymentUrl" extra. A non-cancelable progress dialog appears before the first
 * load and again for each in-page navigation. It is dismissed when a page finishes. The WhatsApp
 * button opens a chat directly if that app is installed; otherwise it opens the store listing.
 */
package com.zaldemex;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class TermsandConditionsActivity extends AppCompatActivity {
    private WebView web_view;
    private ProgressDialog progressDialog;
    /**
     * Stays empty when fromScreen matches none of the cases below, and that empty string is then
     * loaded.
     */
    private String web_url = "";
    private TextView title_tv;
    private ImageView back_img , whatsapp_img;
    Context mContext;
    /**
     * Defaults to empty when the intent carries no "paymentUrl" extra.
     */
    String paymentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsand_conditions);

        title_tv = findViewById(R.id.title_tv);
        back_img = findViewById(R.id.back_img);
        web_view = findViewById(R.id.web_view);
        whatsapp_img = findViewById(R.id.whatsapp_img);

        mContext = this;

        // fromScreen must be present, because equalsIgnoreCase is called on it directly below.
        String fromScreen = getIntent().getStringExtra("fromScreen");
        if(getIntent().hasExtra("paymentUrl")){
            paymentUrl = getIntent().getStringExtra("paymentUrl");
        }

        // Matches are case-insensitive, so "faq" selects the FAQ page. An unmatched value leaves
        // the title and the WhatsApp button as the layout defines them.
        if(fromScreen.equalsIgnoreCase("TermsandConditions")){
            whatsapp_img.setVisibility(View.GONE);
            title_tv.setText("terms and conditions");
            web_url = "http://www.info-site.example/app-tnc.php";
        }else if(fromScreen.equalsIgnoreCase("FAQ")){
            whatsapp_img.setVisibility(View.GONE);
            title_tv.setText("faq's");
            web_url = "http://www.info-site.example/app-faq.php";
        }else if(fromScreen.equalsIgnoreCase("AboutApp")){
            whatsapp_img.setVisibility(View.GONE);
            title_tv.setText("about app");
            web_url = "http://www.info-site.example/app-aboutapp.php";
        }else if(fromScreen.equalsIgnoreCase("FeedBack")){
            // Feedback is the only case that shows the WhatsApp button.
            whatsapp_img.setVisibility(View.VISIBLE);
            title_tv.setText(getString(R.string.feedback_queries));
            web_url = "http://www.info-site.example/app-feedback.php";
        }else if(fromScreen.equalsIgnoreCase("PlanInfo")){
            whatsapp_img.setVisibility(View.GONE);
            title_tv.setText("plan info");
            web_url = "http://www.info-site.example/app-services.php";
        }else if(fromScreen.equalsIgnoreCase("PayNow")){
            whatsapp_img.setVisibility(View.GONE);
            title_tv.setText("pay now");
            // With no paymentUrl extra, this loads an empty URL.
            web_url = paymentUrl;
        }

        // Not cancelable, so the dialog closes only through onPageFinished.
        progressDialog = ProgressDialog.show(mContext, "Loading","Please wait...", true);
        progressDialog.setCancelable(false);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport fits the page to the screen width.
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setUseWideViewPort(true);
        web_view.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL here keeps every link inside this WebView. The
            // dialog is re-shown for each new navigation.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progressDialog.show();
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // Runs for every page that finishes, so the dialog shown by each link is closed.
                progressDialog.dismiss();
            }
        });

        web_view.loadUrl(web_url);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        whatsapp_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();

            }
        });
    }

    /**
     * When installed, launches the Conversation activity directly with a jid built from the fixed
     * number plus the WhatsApp domain. Otherwise it shows a toast and opens the package's store
     * page through a market: URI.
     */
    private void openWhatsApp() {
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("915550100000") + "@s.whatsapp.net");
            startActivity(sendIntent);
        } else {
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            startActivity(goToMarket);
        }

    }

    /**
     * The argument is used as a package name. A NameNotFoundException from the package manager is
     * treated as not installed.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
