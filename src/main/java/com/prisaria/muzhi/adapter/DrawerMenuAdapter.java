/*
 * Backs a drawer ListView in which row 0 is a profile header and every later row shows the title,
 * icon and new-message dot of the DrawerMenuItem at the same index. The header's avatar and
 * username come from the stored account preferences. getView inflates and fills a new view on
 * every call, so changes to the items list or to the stored account show after the list redraws.
 * getCount counts index 0 even though the header never reads it, so the items list must hold an
 * entry there.
 */
package com.prisaria.muzhi.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.DrawerMenuItem;
import com.prisaria.muzhi.config.AppConfig;

import java.util.ArrayList;

public class DrawerMenuAdapter extends BaseAdapter {

    private ArrayList<DrawerMenuItem> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Fetched once in the constructor. The avatar and username are read from it again on every
     * header bind, so values saved later show on the next redraw.
     */
    private SharedPreferences preferences;

    public DrawerMenuAdapter(ArrayList<DrawerMenuItem> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        preferences = context.getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        DrawerItemViewHolder holder = new DrawerItemViewHolder();
        DrawerProfileViewHolder profileHolder = new DrawerProfileViewHolder();
        // Row 0 is always the header, and its DrawerMenuItem is never read. Missing preference
        // keys fall back to empty text.
        if(position == 0){
            view = inflater.inflate(R.layout.item_drawer_my_profile, null);
            profileHolder.avatar = (ImageView)view.findViewById(R.id.drawer_my_profile_avatar);
            profileHolder.username = (TextView)view.findViewById(R.id.drawer_my_profile_username);
            ImageLoader.getInstance().displayImage(preferences.getString("avatar", ""), profileHolder.avatar, AppConfig.createAvatarOptions(0));
            profileHolder.username.setText(preferences.getString("username", ""));
        } else {
            view = inflater.inflate(R.layout.item_drawer_text, null);
            holder.title = (TextView)view.findViewById(R.id.drawer_list_text);
            holder.newMsgDot = (ImageView)view.findViewById(R.id.drawer_new_msg);
            holder.icon = (ImageView)view.findViewById(R.id.drawer_list_icon);
            holder.divider = (ImageView)view.findViewById(R.id.divider);
            // Only row 1 keeps its divider, stretched to MATCH_PARENT; every later row removes it
            // with GONE.
            if(position == 1){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                holder.divider.setLayoutParams(lp);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            DrawerMenuItem item = items.get(position);
            holder.title.setText(item.getTitle());
            // getIconId() must name a valid drawable resource.
            holder.icon.setImageDrawable(context.getResources().getDrawable(item.getIconId()));
            // INVISIBLE, unlike GONE, keeps the dot's space reserved in the row when no new
            // message is flagged.
            if(item.getNewMsgDot()){
                holder.newMsgDot.setVisibility(View.VISIBLE);
            } else {
                holder.newMsgDot.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    class DrawerItemViewHolder {
        TextView title;
        ImageView newMsgDot,divider;
        ImageView icon;
    }

    class DrawerProfileViewHolder {
        ImageView avatar;
        TextView username;
    }
}
