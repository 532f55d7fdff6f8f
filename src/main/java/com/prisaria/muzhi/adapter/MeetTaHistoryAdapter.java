/*
 * Lists past matches as a RecyclerView of avatars loaded through ImageLoader. Each bind tags the
 * avatar view with its position and attaches a MeetTaHistoryClickListener for that match. The
 * listener uses the fragment and context kept here to open the match's profile for a result.
 */
package com.prisaria.muzhi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.Match;
import com.prisaria.muzhi.config.AppConfig;

import java.util.ArrayList;

public class MeetTaHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Match> items;
    /**
     * Package-visible for MeetTaHistoryClickListener, which casts it to MeetFragment. A fragment
     * of any other class makes a click fail with ClassCastException.
     */
    Fragment fragment;
    Context context;

    public MeetTaHistoryAdapter(ArrayList<Match> items, Context context, Fragment fragment) {

        this.items = items;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meet_ta_history, parent, false);
        return new MeetTaHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Match item = items.get(position);
        ImageLoader.getInstance().displayImage(item.getAvatar(), ((MeetTaHistoryViewHolder) holder).avatar, AppConfig.createAvatarOptions(5));
        // the view id carries the position to the click listener
        ((MeetTaHistoryViewHolder) holder).avatar.setId(position);
        ((MeetTaHistoryViewHolder) holder).avatar.setOnClickListener(new MeetTaHistoryClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class MeetTaHistoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;

        public MeetTaHistoryViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.meet_ta_history_avatar);
        }
    }
}
