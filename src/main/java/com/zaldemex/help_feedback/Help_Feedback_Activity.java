/*
 * Help and feedback menu screen whose four rows all open TermsandConditionsActivity, differing
 * only in the fromScreen extra passed along, while the back image closes the screen. initView
 * wires every clickable view to this activity's single onClick, which dispatches on the view id.
 */
package com.zaldemex.help_feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.R;
import com.zaldemex.TermsandConditionsActivity;

public class Help_Feedback_Activity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back_img;
    private TextView title_tv;
    private LinearLayout faq_ll, terms_conditions_ll, feedback_ll, about_app_ll;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback);
        mContext = this;
        initView();
    }

    private void initView() {
        back_img = findViewById(R.id.back_img);
        title_tv = findViewById(R.id.title_tv);
        faq_ll = findViewById(R.id.faq_ll);
        terms_conditions_ll = findViewById(R.id.terms_conditions_ll);
        feedback_ll = findViewById(R.id.feedback_ll);
        // The click case below checks this same id, so renaming it in the layout means changing
        // both places.
        about_app_ll = findViewById(R.id.about_app_tv);

        back_img.setOnClickListener(this);
        faq_ll.setOnClickListener(this);
        terms_conditions_ll.setOnClickListener(this);
        feedback_ll.setOnClickListener(this);
        about_app_ll.setOnClickListener(this);

        // The title view gets its text in code, from the help_feedback string resource.
        title_tv.setText(getString(R.string.help_feedback));

    }

    @Override
    public void onClick(View view) {
        // Ids without a case fall through the switch and do nothing.
        switch (view.getId()){
            case R.id.back_img:
                finish();
                break;
            case R.id.faq_ll:
                // Each launch builds a fresh Intent. The fromScreen values FAQ, FeedBack,
                // TermsandConditions and AboutApp are the only difference between the four
                // intents, so changing a value's spelling changes what the opened screen receives.
                Intent faqIntent = new Intent(mContext, TermsandConditionsActivity.class);
                faqIntent.putExtra("fromScreen","FAQ");
                startActivity(faqIntent);
                break;
            case R.id.feedback_ll:
                Intent feedbackIntent = new Intent(mContext, TermsandConditionsActivity.class);
                feedbackIntent.putExtra("fromScreen","FeedBack");
                startActivity(feedbackIntent);
                break;
            case R.id.terms_conditions_ll:
                Intent termsIntent = new Intent(mContext, TermsandConditionsActivity.class);
                termsIntent.putExtra("fromScreen","TermsandConditions");
                startActivity(termsIntent);
                break;
            // Despite its id, about_app_tv is a LinearLayout in the layout.
            case R.id.about_app_tv:
                Intent aboutIntent = new Intent(mContext, TermsandConditionsActivity.class);
                aboutIntent.putExtra("fromScreen","AboutApp");
                startActivity(aboutIntent);
                break;
        }
    }
}
