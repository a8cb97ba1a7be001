/*
 * Binds each HomeDto in the given list to a task_list_item row showing a status dot, the order
 * code, the title and the date. It keeps the list reference it was given, so the fragment's
 * clear-and-notify on that same list empties the rows. Tapping a row whose status is Pending opens
 * ChatActivity with the task's fields as extras; any other status shows a completed-task dialog
 * instead.
 */
package com.zaldemex.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.R;
import com.zaldemex.chat.ChatActivity;

import java.util.ArrayList;
import java.util.Objects;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    private ArrayList<HomeDto> list;
    private Context mContext;


    public TaskAdapter(Context mContext, ArrayList<HomeDto> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_item, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {

        // Any exception while binding, such as a null field or a date shorter than four
        // characters, is printed and stops the bind there, so a recycled holder keeps what an
        // earlier bind set on the views not yet reached.
        try {
            String status = list.get(position).getOrderStatus();
            // Case-insensitive; every status other than Pending, not only Completed, gets the
            // green ring.
            if (status.equalsIgnoreCase("Pending")) {
                holder.status_circle_tv.setBackgroundResource(R.drawable.stroke_dark_round_yellow);
            } else {
                holder.status_circle_tv.setBackgroundResource(R.drawable.stroke_round_green);
            }

            // An order code of 105 shows as "#stgr105".
            holder.status_tv.setText("#stgr" + list.get(position).getOrderCode());
            holder.name_tv.setText(list.get(position).getTitle_of_creative().toLowerCase());
            // Drops the last four characters, so a 14-character date string shows its first 10.
            holder.date_tv.setText(list.get(position).getDate().substring(0, list.get(position).getDate().length() - 4));
            // The listener captures this bind's status and position and is replaced on the next
            // bind of this holder.
            holder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status.equalsIgnoreCase("Pending")) {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        // The title goes out under "Name", and the date is trimmed the same way as
                        // in the row.
                        intent.putExtra("Name", list.get(position).getTitle_of_creative());
                        intent.putExtra("Date", list.get(position).getDate().substring(0, list.get(position).getDate().length() - 4));
                        intent.putExtra("TaskId", list.get(position).getOrderCode());
                        intent.putExtra("Status", status);
                        intent.putExtra("Type", list.get(position).getType());
                        intent.putExtra("OrderId", list.get(position).getOrderId());
                        intent.putExtra("Size", list.get(position).getSize());
                        intent.putExtra("Note", list.get(position).getNote());
                        intent.putExtra("ImageUrl", list.get(position).getImg_url());
                        mContext.startActivity(intent);
                    } else {
                        showCompletedTaskDialog();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCompletedTaskDialog() {
        final Dialog dialog = new Dialog(mContext);
        // The title feature must be requested before setContentView; requireNonNull throws a
        // NullPointerException at once if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.task_completed_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back and outside taps do nothing; only ok_tv closes it.
        dialog.setCancelable(false);
        dialog.show();

        View ok_tv = dialog.findViewById(R.id.ok_tv);

        ok_tv.setOnClickListener(view1 -> dialog.dismiss());
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty one shows no rows.
        return list.size();
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView status_tv;
        TextView name_tv;
        TextView date_tv;
        TextView status_circle_tv;
        LinearLayout item_ll;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);

            status_tv = itemView.findViewById(R.id.status_tv);
            name_tv = itemView.findViewById(R.id.name_tv);
            date_tv = itemView.findViewById(R.id.date_tv);
            status_circle_tv = itemView.findViewById(R.id.status_circle_tv);
            item_ll = itemView.findViewById(R.id.item_ll);
        }
    }
}
