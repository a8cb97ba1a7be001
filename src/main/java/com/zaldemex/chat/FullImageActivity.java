/*
 * Shows one chat image full screen. It reads the image location from the "ChatImage" extra written
 * by Chat_Adapter and loads it into chat_image with Picasso, using the launcher icon as
 * placeholder and error image. It closes itself when the back image is tapped.
 */
package com.zaldemex.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.R;
import com.squareup.picasso.Picasso;

public class FullImageActivity extends AppCompatActivity {

    private Context mContext;
    private ImageView back_img, chat_image;
    private TextView title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        mContext = this;

        back_img = findViewById(R.id.back_img);
        chat_image = findViewById(R.id.chat_image);
        title_tv = findViewById(R.id.title_tv);

        title_tv.setText("ChatImage");
        // The key must match the one Chat_Adapter writes; a different key would leave this null.
        String chatImage = getIntent().getStringExtra("ChatImage");
        try {
            Picasso.with(mContext).load(chatImage)
                    .error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(chat_image);
        } catch (Exception e) {
            // An exception is only logged, and because the catch does not return, the back image
            // still gets its listener below.
            e.printStackTrace();
        }

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

    }
}
