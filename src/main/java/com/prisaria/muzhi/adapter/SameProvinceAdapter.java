/*
 * Shows UserProfile entries as RecyclerView rows whose avatar is a square half the screen width,
 * with the username and description. The avatar size is worked out once in the constructor from
 * display metrics and reapplied to each bound row. Each avatar load is given a
 * PaletteBitmapListener holding this adapter and the row's holder. Each tap on the ripple view
 * goes to a SameProvinceClickListener that carries the UserProfile itself rather than a position.
 */
package com.prisaria.muzhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.UserProfile;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;

import java.util.ArrayList;

/**
 * 同省用户适配器
 */
public class SameProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private ArrayList<UserProfile> people;
    private DisplayMetrics metrics;
    private int avatarSize;
    private int avatarSpacing;

    public SameProvinceAdapter(Context context, ArrayList<UserProfile> people) {
        this.context = context;
        this.people = people;
        metrics=context.getResources().getDisplayMetrics();
        avatarSpacing= AppUtils.dpToPx(context,5.0F);
        // Integer pixels: on a screen 1080 px wide each avatar is 540 px square, and an odd width
        // such as 1081 also gives 540.
        avatarSize=(metrics.widthPixels)/2;
    }


    /*ViewHolder类*/
    class SameProvinceViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        /**
         * Unlike avatar and ripple, these fields are package-visible, so other classes in the
         * package that are handed the holder can reach them.
         */
        TextView name;
        TextView description;
        LinearLayout infoLayout;
        private RippleView ripple;
        public SameProvinceViewHolder(View view) {
            super(view);
            // 查找控件
            avatar = (ImageView) view.findViewById(R.id.sameProvineAvatar);
            name = (TextView) view.findViewById(R.id.sameProvinceUsername);
            ripple = (RippleView) view.findViewById(R.id.sameProcinverRippleLayout);
            infoLayout = (LinearLayout) view.findViewById(R.id.sameProvinceInfoLayout);
            description = (TextView) view.findViewById(R.id.sameProvinceDescription);
        }
    }
    /*end ViewHolder类*/


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.same_province_item, parent, false);
        return new SameProvinceViewHolder(view);
    }


    /**
     * Layout params are set on every bind so each recycled row uses the avatar size from the
     * constructor. The ripple takes the avatar's width and wraps its height.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 获取数据
        final UserProfile user = people.get(position);

        ((SameProvinceViewHolder) holder).avatar.setLayoutParams(new LinearLayout.LayoutParams(avatarSize,avatarSize));
        ((SameProvinceViewHolder) holder).ripple.setLayoutParams(new LinearLayout.LayoutParams(avatarSize,RecyclerView.LayoutParams.WRAP_CONTENT));
        ((SameProvinceViewHolder) holder).name.setText(user.getUsername());

        // null, an empty string and the literal text "null" all count as no description. In those
        // cases the description is cleared, as the holder may have shown another user.
        if (!(user.getDescription()==null || user.getDescription().equals("") || user.getDescription().equals("null"))) {
            ((SameProvinceViewHolder) holder).description.setText(user.getDescription());
        } else {
            ((SameProvinceViewHolder) holder).description.setText("");
        }

        ImageLoader.getInstance().displayImage(user.getAvatar(), ((SameProvinceViewHolder) holder).avatar, AppConfig.createAvatarOptions(0), new PaletteBitmapListener(this, (SameProvinceViewHolder) holder));
        ((SameProvinceViewHolder) holder).ripple.setOnClickListener(new SameProvinceClickListener(this, user));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here. It is held by reference, so changes show only after a
        // notify call.
        return people.size();
    }
}
