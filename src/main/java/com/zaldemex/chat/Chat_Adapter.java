/*
 * Renders a chat conversation in a RecyclerView, one row per ChatDto, as either a text bubble or
 * an image bubble. getItemViewType reduces each message type to one of two layouts,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder routes it to
 * manageTextMessage or manageImageMessage. Both bind paths set a bubble's alignment by comparing
 * the sender with the email stored in SharedPref. Tapping an image opens FullImageActivity with
 * the message text as the image location.
 */
package com.zaldemex.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldemex.R;
import com.zaldemex.utils.SharedPref;
import com.zaldemex.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds a list of chat messages, showing IMAGE_TYPE as an image bubble and any other as a text bubble.
 */
public class Chat_Adapter extends RecyclerView.Adapter {


    private Context mContext;
    /**
     * The list is kept by reference, so the row count and row contents follow whatever the list
     * holds when the RecyclerView asks.
     */
    private ArrayList<ChatDto> chatDtoArrayList;

    public Chat_Adapter(Context mContext, ArrayList<ChatDto> chatDtoArrayList) {
        this.mContext = mContext;
        this.chatDtoArrayList = chatDtoArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two values returned by getItemViewType reach this switch, so the null at the
        // end is not reached through this adapter.
        switch (viewType) {
            case ChatDto.TEXT_TYPE: {
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, parent, false);
                return new VHTextMessage(layoutView);
            }
            case ChatDto.IMAGE_TYPE:
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_image_item, parent, false);
                return new VHImageMessage(layoutView);

        }
        return null;
    }

    /**
     * IMAGE_TYPE maps to the image layout; anything else, a voice message too, is shown as text.
     */
    @Override
    public int getItemViewType(int position) {
        ChatDto chat = chatDtoArrayList.get(position);
        switch (chat.getType()) {
            case ChatDto.TEXT_TYPE:
                return ChatDto.TEXT_TYPE;
            case ChatDto.IMAGE_TYPE:
                return ChatDto.IMAGE_TYPE;
            default:
                return ChatDto.TEXT_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, so the holder keeps whatever it showed before.
        ChatDto chatDto = chatDtoArrayList.get(position);
        if (chatDto != null) {
            // The cast matches the holder built in onCreateViewHolder because both switch on the
            // same getItemViewType value.
            switch (getItemViewType(position)) {
                case ChatDto.TEXT_TYPE:
                    manageTextMessage((VHTextMessage) holder, chatDto);
                    break;
                case ChatDto.IMAGE_TYPE:
                    manageImageMessage((VHImageMessage) holder, chatDto);
                    break;

            }
        }
    }

    private void manageTextMessage(VHTextMessage holder, ChatDto chatDto) {
        String message = chatDto.message;
        String time = chatDto.timeStamp;
        String name = chatDto.name;
        holder.tvMessage.setText(message);
        holder.user_name_tv.setText(name);
        holder.tvmsgtime.setText(Utils.getTimeFromMilliseconds(time));
        // The sender match ignores case, so ids that differ only in letter case still count as the
        // user's own. Own messages sit on the right on yellow, and all others sit on the left on
        // chat_back. A null senderId is treated as someone else.
        if (chatDto.senderId!=null && chatDto.senderId.equalsIgnoreCase(SharedPref.read("PREF_EMAIL", ""))) {
            holder.main_ll.setGravity(Gravity.RIGHT);
            holder.time_ll.setGravity(Gravity.RIGHT);
            holder.cardView.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
        } else {
            holder.main_ll.setGravity(Gravity.LEFT);
            holder.time_ll.setGravity(Gravity.LEFT);
            holder.cardView.setBackgroundColor(mContext.getResources().getColor(R.color.chat_back));
        }

    }

    private void manageImageMessage(VHImageMessage holder, ChatDto chatDto) {
        String message = chatDto.message;
        String time = chatDto.timeStamp;
        String name = chatDto.name;
        holder.user_name_tv.setText(name);
        try {
            // For image messages the message field carries the image location. The launcher icon
            // shows while loading and when the load fails.
            Picasso.with(mContext).load(chatDto.message)
                    .error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.attachment_img);
        } catch (Exception e) {
            e.printStackTrace();
            holder.attachment_img.setImageResource(R.mipmap.ic_launcher);
        }
        holder.tvmsgtime.setText(Utils.getTimeFromMilliseconds(time));


        // Only the alignment depends on the sender here; both branches set the same
        // black_opacity_10 background.
        if (chatDto.senderId != null && chatDto.senderId.equalsIgnoreCase(SharedPref.read("PREF_EMAIL", ""))) {
            holder.main_ll.setGravity(Gravity.RIGHT);
            holder.time_ll.setGravity(Gravity.RIGHT);
            holder.cardView.setBackgroundColor(mContext.getResources().getColor(R.color.black_opacity_10));
        } else {
            holder.main_ll.setGravity(Gravity.LEFT);
            holder.time_ll.setGravity(Gravity.LEFT);
            holder.cardView.setBackgroundColor(mContext.getResources().getColor(R.color.black_opacity_10));
        }

        // Each bind sets a new listener, replacing the one from the holder's previous row, so a
        // tap opens the image of the row now shown.
        holder.attachment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty message opens nothing. Otherwise the string goes to
                // FullImageActivity under the "ChatImage" key, which that activity reads back.
                if (chatDto.message != null && chatDto.message.length() > 0) {
                    Intent intent = new Intent(mContext, FullImageActivity.class);
                    intent.putExtra("ChatImage" , chatDto.message);
                    mContext.startActivity(intent);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return chatDtoArrayList.size();
    }


}
