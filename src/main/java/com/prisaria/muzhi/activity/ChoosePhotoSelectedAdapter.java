/*
 * Feeds a horizontal-strip RecyclerView from items, which is the caller's list itself and not a
 * copy, so changes to it show once the adapter is notified. Every row inflates the single-photo
 * layout and forces its image to a fixed square before binding loads the file.
 */
package com.prisaria.muzhi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.LocalPhoto;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;

import java.util.List;

/**
 * The selected bar of Activity_Choose_Photo_Multi: one thumbnail per picked photo, whose path is
 * the photo's full path.
 */
class ChoosePhotoSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	final List<LocalPhoto> items;

	ChoosePhotoSelectedAdapter(List<LocalPhoto> items) {
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_photo_single, parent, false);
		ImageView image = (ImageView) view.findViewById(R.id.item_choose_photo_image);
		// At 64 dp and density 3 this is 192 px, and size / 16 gives a 12 px top and left margin.
		int size = AppUtils.dpToPx(parent.getContext(), 64);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.setMargins(size / 16, size / 16, 0, 0);
		image.setLayoutParams(lp);
		// An empty anonymous holder is enough because onBindViewHolder looks the image up again
		// from itemView.
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ImageView image = (ImageView) holder.itemView.findViewById(R.id.item_choose_photo_image);
		ImageLoader.getInstance().displayImage("file://" + items.get(position).getPath(), image, AppConfig.createImageOptions(0));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
