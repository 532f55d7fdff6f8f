/*
 * Fills a three-column photo picker grid for choosing a single picture. Cell 0 is a camera tile,
 * and each later cell shows the LocalPhoto at index position - 1 from folder, with no checkbox.
 * Sizes and margins follow the same screen-width arithmetic as the multi-select grid. Both tile
 * kinds report taps through the one imageClickListener with the adapter position, so a callback
 * sees 0 for the camera and the photo index + 1 otherwise.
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
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.LocalPhoto;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;

import java.util.ArrayList;

public class SinglePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /*adapter type*/
    private int typeCamera = 1, typeItem = 2;
    /*photo folder*/
    private String folder;
    /*pictures*/
    private ArrayList<LocalPhoto> photos;
    /*context*/
    private Context context;
    /*screen info*/
    private DisplayMetrics metrics;
    /*space*/
    private int spacing;
    /*width*/
    private int itemSize;
    /*click listener*/
    OnSingleImageClickListener imageClickListener;

    public SinglePhotoAdapter(Context context, ArrayList<LocalPhoto> photos, String folder) {
        this.photos = photos;
        this.folder = folder;
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
        spacing = AppUtils.dpToPx(context, 2);
        // For example, with spacing 6 px on a 720 px wide screen, itemSize is (720 - 12) / 3 =
        // 236.
        itemSize = (metrics.widthPixels - (spacing * 2)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == typeCamera ? new SingleCameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_photo_camera, parent, false)) :
                new SinglePhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_photo_single, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SinglePhotoViewHolder) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
            // Position counts the camera tile, so row 0 holds the camera and the first two photos.
            // Left cells take three quarters of spacing on the right, middle cells a quarter on
            // each side, and right cells three quarters on the left. Rows after the first add
            // spacing on top. With spacing 4 that gives 3 + 1 = 4 px between cells.
            if (position % 3 == 0) {     //left
                if ((position / 3) == 0) { //first row
                    lp.setMargins(0, 0, spacing * 3 / 4, 0);
                } else {
                    lp.setMargins(0, spacing, spacing * 3 / 4, 0);
                }
            } else if (position % 3 == 1) { //middle
                if ((position / 3) == 0) { //first row
                    lp.setMargins(spacing / 4, 0, spacing / 4, 0);
                } else {
                    lp.setMargins(spacing / 4, spacing, spacing / 4, 0);
                }
            } else {   //right
                if ((position / 3) == 0) { //first row
                    lp.setMargins(spacing * 3 / 4, 0, 0, 0);
                } else {
                    lp.setMargins(spacing * 3 / 4, spacing, 0, 0);
                }
            }
            ((SinglePhotoViewHolder) holder).imageView.setLayoutParams(lp);
            ((SinglePhotoViewHolder) holder).imageView.setImageResource(R.drawable.default_img);
            ImageLoader.getInstance().displayImage("file://" + folder + "/" + photos.get(position - 1).getPath(), ((SinglePhotoViewHolder) holder).imageView, AppConfig.createImageOptions(0));
            ((SinglePhotoViewHolder) holder).imageView.setOnClickListener(new SinglePhotoImageClickListener(this, position));
        } else {
            // Only position 0 comes here. The camera tile gets the left-cell right margin and no
            // top margin.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemSize, itemSize);
            lp.setMargins(0, 0, spacing * 3 / 4, 0);
            ((SingleCameraViewHolder) holder).rippleLayout.setLayoutParams(lp);
            ((SingleCameraViewHolder) holder).rippleLayout.setOnClickListener(new SinglePhotoCameraClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        // Includes the camera tile at position 0.
        return photos.size() + 1;
    }

    public void setImageClickListener(OnSingleImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? typeCamera : typeItem;
    }

    private class SingleCameraViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private RelativeLayout rippleLayout;
        public SingleCameraViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_choose_photo_image);
            rippleLayout = (RelativeLayout) itemView.findViewById(R.id.rippleLayout);
        }
    }

    private class SinglePhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public SinglePhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_choose_photo_image);
        }
    }

    /**
     * Receives the adapter position: 0 for the camera tile, the photo index + 1 otherwise.
     */
    public interface OnSingleImageClickListener {
        public void onImageClick(int position);
    }
}
