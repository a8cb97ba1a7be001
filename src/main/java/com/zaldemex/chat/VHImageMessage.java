/*
 * Holds the views of one image chat row, looking each child up by id once in the constructor so
 * rebinding needs no further searches. manageImageMessage fills user_name_tv, tvmsgtime and
 * attachment_img and aligns and colours main_ll, time_ll and cardView.
 */
package com.zaldemex.chat;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.R;

public class VHImageMessage extends RecyclerView.ViewHolder {

    LinearLayout main_ll, time_ll;
    TextView tvmsgtime;
    ImageView attachment_img, image_r;
    CardView cardView;
    LinearLayout chat_rl;
    TextView user_name_tv;

    /**
     * itemView comes from chat_image_item as inflated by Chat_Adapter, and these lookups use that
     * layout's ids.
     */
    public VHImageMessage(View itemView) {
        super(itemView);
        main_ll = itemView.findViewById(R.id.main_ll);
        time_ll = itemView.findViewById(R.id.time_ll);
        tvmsgtime = itemView.findViewById(R.id.tvmsgtime);
        image_r = itemView.findViewById(R.id.image_r);
        cardView = itemView.findViewById(R.id.cardView);
        chat_rl = itemView.findViewById(R.id.chat_rl);
        user_name_tv = itemView.findViewById(R.id.user_name_tv);
        attachment_img = itemView.findViewById(R.id.attachment_img);
    }
}
