/*
 * Binds an ArrayList of UserProfile to rows inflated from item_success_contact, filling in the
 * username, the description and the avatar. Each bind creates three listeners that capture the row
 * position and forward to the shared listener field. A tap on the avatar goes to onItemClick, a
 * tap on the frame goes to onActionClick, and a long press on the frame goes to onItemLongClick.
 * The list reference is stored, not copied, so changes to the list reach the screen only once the
 * adapter is notified.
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
import com.prisaria.muzhi.bean.UserProfile;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<UserProfile> contacts;
    /**
     * Package-private so the three click listener classes can read it when a tap happens rather
     * than when they are created. A listener set after rows are bound therefore still receives
     * their clicks, and null means taps are ignored.
     */
    OnContactActionListener listener;
    private Context context;
    // inflater用来填充列表视图项
    private LayoutInflater inflater;
    private String indexChars = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public ContactAdapter(Context context, ArrayList<UserProfile> contacts) {
        inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's layout params be resolved.
        return new ContactViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_success_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserProfile contact = contacts.get(position);
        // A contact with no description shows text from AppUtils.randomDescription instead.
        if (AppUtils.isEmptyValue(contact.getDescription())) {
            ((ContactViewHolder) holder).descriptionText.setText(AppUtils.randomDescription(context));
        } else {
            ((ContactViewHolder) holder).descriptionText.setText(contact.getDescription());
        }
        ((ContactViewHolder) holder).usernameText.setText(contact.getUsername());
        // New listener objects are built on every bind, so each one carries the position this
        // holder is showing now and not one from an earlier bind.
        ImageLoader.getInstance()
                .displayImage(contact.getAvatar(),
                        ((ContactViewHolder) holder).avatarView,
                        AppConfig.createAvatarOptions(0));
        ((ContactViewHolder) holder).avatarView.setOnClickListener(new ContactItemClickListener(this, position));
        ((ContactViewHolder) holder).frameLayout.setOnClickListener(new ContactActionClickListener(this, position));
        ((ContactViewHolder) holder).frameLayout.setOnLongClickListener(new ContactItemLongClickListener(this, position));
        //last item don't need to show divider, then the background color of frameLayout will be seen;
        if (position == contacts.size() - 1)
            ((ContactViewHolder) holder).dividerView.setVisibility(View.GONE);
        else ((ContactViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the position as the id, so ids follow positions, not contacts. After a removal, the
     * contact that moves up takes over the old id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public void setOnContactActionListener(OnContactActionListener listener) {
        this.listener = listener;
    }

    /**
     * All three callbacks receive the index into contacts as it was when the row was bound.
     */
    public interface OnContactActionListener {
        void onActionClick(int position);

        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView usernameText;
        private TextView descriptionText;
        private ImageView dividerView;
        private FrameLayout frameLayout;

        public ContactViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.success_avatar);
            usernameText = (TextView) itemView.findViewById(R.id.success_username);
            descriptionText = (TextView) itemView.findViewById(R.id.success_decription);
            dividerView = (ImageView) itemView.findViewById(R.id.divider);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.frameLayout);
        }
    }

}
