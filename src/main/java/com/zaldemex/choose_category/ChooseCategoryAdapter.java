/*
 * Binds a JSON array of category objects to rows, each showing a lowercased name and an image
 * loaded with Glide. Each row reads PRODUCTCATEGORYNAME and IMAGEURL from its object, and on a tap
 * also PRODUCTCATEGORYID. A tap passes these to ChooseJobActivity as SERVICE_NAME, IMAGE and
 * SERVICE_ID.
 */
package com.zaldemex.choose_category;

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
import com.zaldemex.choose_job.ChooseJobActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCategoryAdapter extends RecyclerView.Adapter<ChooseCategoryAdapter.ChooseJobViewHolder> {

    private Context mContext;
    private JSONArray array;

    public ChooseCategoryAdapter(Context mContext, JSONArray array) {
        this.mContext = mContext;
        this.array = array;
    }

    @NonNull
    @Override
    public ChooseJobViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView;
        layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_job_item, parent, false);
        return new ChooseJobViewHolder(layoutView);


    }

    @Override
    public void onBindViewHolder(@NonNull ChooseJobViewHolder holder, int position) {
        try {
            // A missing key or a non-object entry throws JSONException, which is only logged, and
            // the rest of that row's binding is skipped.
            JSONObject jsonObject = array.getJSONObject(position);
            holder.name_tv.setText(jsonObject.getString("PRODUCTCATEGORYNAME").toLowerCase());

            // The category drawable shows while loading and when the URL fails.
            Glide.with(mContext)
                    .load(jsonObject.getString("IMAGEURL"))
                    .centerCrop().error(R.drawable.category)
                    .placeholder(R.drawable.category)
                    .into(holder.img);

            // The fade runs on every bind, including when a recycled row scrolls back into view.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_from_top);
            holder.img.startAnimation(animation);
            holder.item_ll.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, ChooseJobActivity.class);
                // If a key is missing, the exception is logged and the extras put before it stay.
                // The activity is still started.
                try {
                    intent.putExtra("SERVICE_ID", jsonObject.getInt("PRODUCTCATEGORYID"));
                    intent.putExtra("SERVICE_NAME", jsonObject.getString("PRODUCTCATEGORYNAME").toLowerCase());
                    intent.putExtra("IMAGE", jsonObject.getString("IMAGEURL"));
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
        // The activity builds this adapter only for non-null, non-empty arrays.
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
