/*
 * Shows Match records as RecyclerView rows with an avatar, a formatted match time, the username,
 * an unhandled badge and a divider. Each bind creates a PeopleClickListener and a
 * PeopleLongClickListener that carry this adapter and the bound position. They read the
 * package-visible listener field only when the gesture happens. The position they report is the
 * one from the latest bind of that row. The people list is held by reference and read on every
 * bind and count.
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
import com.prisaria.muzhi.bean.Match;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.DateUtil;

import java.util.ArrayList;

/**
 * Lists Match rows. Taps and long presses go to OnPeopleActionListener, which may be left null.
 */
public class PeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Boolean isSelf;
    private Context context;
    private ArrayList<Match> people;
    /**
     * Package-visible so the click classes in this package can read it; it stays null until
     * setListener is called.
     */
    OnPeopleActionListener listener;

    public PeopleAdapter(Context context, ArrayList<Match> people, Boolean isSelf) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.people = people;
        this.isSelf = isSelf;
    }

    /*ViewHolder类*/
    private class PeopleViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private FrameLayout layout;
        private TextView username;
        private TextView matchTime;
        private ImageView divider;
        private TextView undealBadge;

        public PeopleViewHolder(View view) {
            super(view);
            // 查找控件
            avatar = (ImageView) view.findViewById(R.id.my_people_avatar);
            username = (TextView) view.findViewById(R.id.my_people_username);
            matchTime = (TextView) view.findViewById(R.id.my_people_match_time);
            divider = (ImageView) view.findViewById(R.id.divider);
            undealBadge = (TextView) view.findViewById(R.id.people_list_undeal);
            layout = (FrameLayout) view.findViewById(R.id.myPeopleLayout);
        }
    }
    /*end ViewHolder类*/


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take LayoutParams from the
        // RecyclerView, while RecyclerView itself adds the view.
        return new PeopleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_people, parent, false));
    }


    /**
     * Holders are recycled, so badge and divider visibility are set in both branches. Only a
     * row whose isKnown is "0" shows the badge. The divider is hidden only at the last
     * position. Click listeners keep the position from bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 获取数据
        final Match match = people.get(position);
        // 将数据填入控件
        ImageLoader.getInstance().displayImage(match.getAvatar(), ((PeopleViewHolder) holder).avatar, AppConfig.createAvatarOptions(0));
        ((PeopleViewHolder) holder).matchTime.setText(DateUtil.formatTime(match.getDateline()));
        ((PeopleViewHolder) holder).username.setText(match.getUsername());

        //类型为"0"时显示未处理标记
        if("0".equals(match.getIsKnown())){
            ((PeopleViewHolder) holder).undealBadge.setVisibility(View.VISIBLE);
        }else {
            ((PeopleViewHolder) holder).undealBadge.setVisibility(View.GONE);
        }
        //如果是最后一条，分隔线不可见
        if (position == people.size() - 1) {
            ((PeopleViewHolder) holder).divider.setVisibility(View.GONE);
        } else {
            ((PeopleViewHolder) holder).divider.setVisibility(View.VISIBLE);
        }
        ((PeopleViewHolder) holder).layout.setOnClickListener(new PeopleClickListener(this, position));
        ((PeopleViewHolder) holder).layout.setOnLongClickListener(new PeopleLongClickListener(this, position));
    }

    /**
     * Ids are the adapter position, not anything taken from Match.
     */
    @Override
    public long getItemId(int position) {

        // Because the id is the position, an item that moves in the list gets a new id, and
        // different items shown at the same index over time share one id.
        return position;
    }

    @Override
    public int getItemCount() {
        // Also decides which row loses its divider in onBindViewHolder: with three matches, only
        // position 2 hides it.
        return people.size();
    }

    /**
     * Both callbacks receive the adapter position from bind time rather than the Match itself.
     */
    public interface OnPeopleActionListener {
        void onItemClick(int pos);
        void onItemLongClick(int pos);
    }

    /**
     * Can be called before or after binding, since the click classes read the field only when a
     * gesture occurs.
     */
    public void setListener(OnPeopleActionListener listener) {
        this.listener = listener;
    }
}
