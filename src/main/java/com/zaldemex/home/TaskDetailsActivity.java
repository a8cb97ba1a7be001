/*
 * Shows one task's details from the Intent that started it: title, size, note, service type and an
 * image. The image and the type rows are hidden when their extras are missing or empty, and the
 * back arrow closes the screen.
 */
package com.zaldemex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldemex.R;

public class TaskDetailsActivity extends AppCompatActivity {
    private Context mContext;
    private TextView title_tv, select_type_tv, type_tv, set_title_tv, size_tv, content_tv;
    private ImageView back_img, task_img;
    private LinearLayout type_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);

        mContext = this;
        initViews();
    }

    private void initViews() {
        title_tv = findViewById(R.id.title_tv);
        back_img = findViewById(R.id.back_img);
        task_img = findViewById(R.id.task_img);
        select_type_tv = findViewById(R.id.select_type_tv);
        type_ll = findViewById(R.id.type_ll);
        type_tv = findViewById(R.id.type_tv);
        set_title_tv = findViewById(R.id.set_title_tv);
        size_tv = findViewById(R.id.size_tv);
        content_tv = findViewById(R.id.content_tv);

        title_tv.setText("task information");

        Intent intent = getIntent();
        // Read under "Title", where ChatActivity passes on the title TaskAdapter gave it under "Name".
        String title = intent.getStringExtra("Title");
        String size = intent.getStringExtra("Size");
        String note = intent.getStringExtra("Note");
        String type = intent.getStringExtra("Type");
        String image_url = intent.getStringExtra("ImageUrl");

        // A null or empty URL hides the image; otherwise Glide loads it center-cropped, showing
        // social_light while loading and if the load fails.
        if (image_url != null && image_url.length() > 0) {
            Glide.with(mContext).load(image_url).centerCrop().error(R.drawable.social_light).placeholder(R.drawable.social_light).into(task_img);
            // The fade-in starts at once, whether or not the image has loaded yet.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_from_top);
            task_img.startAnimation(animation);
        } else {
            task_img.setVisibility(View.GONE);
        }

        // Without a type, both the value row and its label are hidden.
        if (type != null && type.length() > 0) {
            type_tv.setText(type);
        } else {
            type_ll.setVisibility(View.GONE);
            select_type_tv.setVisibility(View.GONE);
        }
        // These are set as received; a missing extra leaves the TextView empty.
        set_title_tv.setText(title);
        size_tv.setText(size);
        content_tv.setText(note);


        back_img.setOnClickListener(view -> finish());
    }
}
