/*
 * Shows each service object of a JSON array as a row with its lower-cased name and an image, and
 * opens ChooseJobFormActivity for the tapped row. The adapter reads fields straight from the
 * JSONObject at each position. On a tap it copies the service id, name, image and a set of
 * visibility and label fields into intent extras for the form screen.
 */
package com.zaldemex.choose_job;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldemex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseJobAdapter extends RecyclerView.Adapter<ChooseJobAdapter.ChooseJobViewHolder> {

    private Context mContext;
    /**
     * Backing array; it must not be null, since getItemCount reads its length, and
     * ChooseJobActivity only passes non-empty arrays.
     */
    private JSONArray array;

    public ChooseJobAdapter(Context mContext, JSONArray array) {

        this.mContext = mContext;
        this.array = array;

    }

    @NonNull
    @Override
    public ChooseJobAdapter.ChooseJobViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_job_item, parent, false);

        return new ChooseJobAdapter.ChooseJobViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseJobAdapter.ChooseJobViewHolder holder, int position) {

        try {

            // Any missing key in this block throws JSONException, which skips the rest of the
            // binding for this row, including the image load and the click listener.
            JSONObject jsonObject = array.getJSONObject(position);

            holder.name_tv.setText(jsonObject.getString("SERVICENAME").toLowerCase());
            Glide.with(mContext)
                    .load(jsonObject.getString("IMAGELOCATION"))
                    .centerCrop()
                    .into(holder.img);

            // The fade-in is restarted on every bind, so recycled rows animate again when they
            // scroll back into view.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_from_top);
            holder.img.startAnimation(animation);
            // The lambda captures this row's JSONObject, so the extras come from the item bound
            // here, not from whatever the holder shows later.
            holder.item_ll.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, ChooseJobFormActivity.class);

                try {
                    // Visibility flags are passed on as the strings the server gives; if a key is
                    // missing, the extras after it stay unset but the form screen is still
                    // started.
                    intent.putExtra("SERVICE_ID", jsonObject.getInt("SERVICEID"));

                    intent.putExtra("SERVICE_NAME", jsonObject.getString("SERVICENAME").toLowerCase());

                    intent.putExtra("IMAGE", jsonObject.getString("IMAGELOCATION"));
                    intent.putExtra("SIZEVISIBILITY", jsonObject.getString("SIZEVISIBILITY"));
                    intent.putExtra("REFERENCE", jsonObject.getString("REFERENCEVISIBILITY"));
                    intent.putExtra("TITLE", jsonObject.getString("TITLEOFTHECREATIVEVISIBILITY"));
                    intent.putExtra("CONTENT", jsonObject.getString("CONTENTVISIBILITY"));
                    intent.putExtra("BUDGET", jsonObject.getString("BUDGETPERMONTHVISIBILITY"));
                    intent.putExtra("DURATION", jsonObject.getString("DURATIONVISIBILITY"));
                    intent.putExtra("SIZE", jsonObject.getString("SIZE"));
                    intent.putExtra("TITLEOFTHECREATIVELABEL", jsonObject.getString("TITLEOFTHACREATIVELABEL"));
                    intent.putExtra("CONTENTLABEL", jsonObject.getString("CONTENTLABEL"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mContext.startActivity(intent);

            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return array.length();

    }

    public class ChooseJobViewHolder extends RecyclerView.ViewHolder {

        TextView name_tv;
        LinearLayout item_ll;
        ImageView img;

        public ChooseJobViewHolder(@NonNull View itemView) {
            super(itemView);

            name_tv = itemView.findViewById(R.id.name_tv);
            item_ll = itemView.findViewById(R.id.item_ll);
            img = itemView.findViewById(R.id.img);
        }
    }
}
