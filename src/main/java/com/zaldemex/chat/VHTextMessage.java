/*
 * Holds the views of one text chat row, found by id once when Chat_Adapter builds the holder from
 * chat_list_item. manageTextMessage writes the message, sender name and time into its text views.
 * It then sets the alignment and background of main_ll, time_ll and cardView depending on who sent
 * the message.
 */
package com.zaldemex.chat;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.R;

public class VHTextMessage extends RecyclerView.ViewHolder {
    TextView tvMessage, tvmsgtime, user_name_tv;
    ImageView image_r;
    LinearLayout main_ll, time_ll;
    CardView cardView;
    LinearLayout chat_rl;

    public VHTextMessage(View itemView) {
        super(itemView);
        main_ll = itemView.findViewById(R.id.main_ll);
        tvMessage = itemView.findViewById(R.id.tvMessage);
        tvmsgtime = itemView.findViewById(R.id.tvmsgtime);
        image_r = itemView.findViewById(R.id.image_r);
        cardView = itemView.findViewById(R.id.cardView);
        chat_rl = itemView.findViewById(R.id.chat_rl);
        user_name_tv = itemView.findViewById(R.id.user_name_tv);
        time_ll = itemView.findViewById(R.id.time_ll);


    }
}
