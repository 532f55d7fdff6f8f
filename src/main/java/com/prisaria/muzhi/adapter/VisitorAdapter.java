/*
 * Binds Visitor records to rows inflated from visitor_item, showing the avatar, the username, the
 * formatted visit time and an undealText marker for unknown visitors. Each bind attaches a new
 * VisitorClickListener to the row's frame layout, giving it this adapter, the visitor and the
 * holder.
 */
package com.prisaria.muzhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.Visitor;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.DateUtil;

import java.util.ArrayList;

public class VisitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private, unlike the other fields, so other classes in the package can reach it
     * through the adapter.
     */
    Context context;
    private ArrayList<Visitor> visitors;
    private LayoutInflater inflater;

    public VisitorAdapter(Context context, ArrayList<Visitor> visitors) {
        this.context = context;
        this.visitors = visitors;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_item, parent, false);
        return new VisitorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each bind sets the avatar, the date, the name and the marker's visibility, so none of
        // these carry over from a recycled row's previous visitor.
        Visitor visitor = visitors.get(position);
        // The avatar comes from getAvatar(), the name from getUsername(), and the date from getDateline()
        // formatted by DateUtil.
        ImageLoader.getInstance().displayImage(visitor.getAvatar(), ((VisitorViewHolder) holder).avatarView, AppConfig.createAvatarOptions(0));
        ((VisitorViewHolder) holder).dateText.setText(DateUtil.formatTime(visitor.getDateline()));
        ((VisitorViewHolder) holder).nameText.setText(visitor.getUsername());
        // Compared as a string: only exactly "0" shows undealText and any other value hides it.
        // getIsKnown() must not return null, or this call throws.
        if (visitor.getIsKnown().equals("0")) {
            ((VisitorViewHolder) holder).undealText.setVisibility(View.VISIBLE);
        } else {
            ((VisitorViewHolder) holder).undealText.setVisibility(View.GONE);
        }
        ((VisitorViewHolder) holder).layout.setOnClickListener(new VisitorClickListener(this, visitor, ((VisitorViewHolder) holder)));
    }

    /**
     * The position doubles as the id, so ids follow rows, not visitors.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    /**
     * Its fields are package-private, so other classes in the package, such as
     * VisitorClickListener, which is handed this holder, can reach its views.
     */
    class VisitorViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameText;
        TextView dateText;
        TextView undealText;
        View divider;
        FrameLayout layout;

        public VisitorViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.visitor_avatar);
            nameText = (TextView) itemView.findViewById(R.id.visitor_username);
            dateText = (TextView) itemView.findViewById(R.id.visitor_dateline);
            divider = itemView.findViewById(R.id.visitor_divider);
            undealText = (TextView) itemView.findViewById(R.id.people_list_undeal);
            layout = (FrameLayout) itemView.findViewById(R.id.visitorLayout);
        }
    }
}
