/*
 * Binds a list of NavDto entries to drawer rows built from nav_item. Each bind fills the icon and
 * title and sets a click listener that passes the title, not the position, to the
 * NavItemInterface, so the receiver tells entries apart by their title text.
 */
package com.zaldemex.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.R;

import java.util.ArrayList;

/**
 * The drawer's rows, icon and title; a tap hands the row's title to the NavItemInterface.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavViewHolder> {
    private Context mContext;
    /**
     * The caller's list itself is kept, so the row count and the bound rows follow its current
     * contents.
     */
    private ArrayList<NavDto> navList;
    private NavItemInterface navItemInterface;

    public NavigationAdapter(Context mContext, ArrayList<NavDto> navList, NavItemInterface navItemInterface) {
        this.mContext = mContext;
        this.navList = navList;
        this.navItemInterface = navItemInterface;
    }

    @NonNull
    @Override
    public NavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.nav_item, parent, false);
        return new NavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NavViewHolder holder, int position) {
        NavDto navDto = navList.get(position);
        holder.nav_title_tv.setText(navDto.getTitle());
        holder.nav_icon_img.setImageResource(navDto.getIcon());
        // The listener is set again on every bind, replacing the one left from the holder's
        // previous row, so a tap always reports the title now shown.
        holder.nav_item_ll.setOnClickListener(v -> navItemInterface.navItemCallBack(navDto.getTitle()));
    }

    @Override
    public int getItemCount() {
        return navList.size();
    }

    public class NavViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nav_item_ll;
        ImageView nav_icon_img;
        TextView nav_title_tv;

        public NavViewHolder(@NonNull View itemView) {
            super(itemView);
            // The three views are found once per holder, so binding does no lookups.
            nav_item_ll = itemView.findViewById(R.id.nav_item_ll);
            nav_icon_img = itemView.findViewById(R.id.nav_icon_img);
            nav_title_tv = itemView.findViewById(R.id.nav_title_tv);
        }
    }
}
