/*
 * Fills a three-column photo picker grid for choosing several photos. Cell 0 is a camera tile, and
 * each later cell shows the LocalPhoto at index position - 1, loaded from folder as a file URI,
 * with a checkbox. Cell size and margins come from the screen width, so three cells and two gaps
 * fill a row. Taps and check changes go through small listener classes that read the three
 * package-visible callback fields, so a callback set later also applies to rows already bound.
 * Each reported position is the adapter position: the photo index is one less, and 0 means the
 * camera.
 */
package com.prisaria.muzhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.LocalPhoto;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

public class MultiPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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
    OnImageClickListener imageClickListener;
    /**
     * Called from MultiPhotoCheckedListener on each later check change of a bound checkbox,
     * including one made by a tap. While it is null, changes are not reported.
     */
    OnCheckedChangeListener checkedListener;
    /**
     * Called only when the checkbox itself is tapped. Unlike checkedListener, it is never reached
     * when a bind sets the checkbox state.
     */
    OnCheckClickListener checkClickListener;

    public MultiPhotoAdapter(Context context, ArrayList<LocalPhoto> photos, String folder) {
        this.photos = photos;
        this.folder = folder;
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
        spacing = AppUtils.dpToPx(context, 2);
        // Two gaps of spacing sit between three cells, so each cell takes a third of what is left.
        // If dpToPx returns 6 on a 1080 px screen, itemSize is (1080 - 12) / 3 = 356.
        itemSize = (metrics.widthPixels - (spacing * 2)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == typeCamera ? new CameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_photo_camera, parent, false)) :
                new MultiPhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_photo_multi, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiPhotoViewHolder) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemSize, itemSize);
            // Margins use the adapter position, camera included, so the first photo sits in the
            // middle of row 0. With spacing 6, integer division gives a left cell 6 * 3 / 4 = 4
            // and the middle cell 6 / 4 = 1, so 5 px separate them. Every row after row 0 adds
            // spacing as its top margin.
            if (position % 3 == 0) {     //left
                if ((position / 3) == 0) { //first row
                    lp.setMargins(0, 0, spacing * 3 / 4, 0);
                } else {
                    lp.setMargins(0, spacing, spacing * 3 / 4, 0);
                }
            } else if (position % 3 == 1) { //middle
                if ((position / 3) == 0) { //first row
                    // The middle cell takes a quarter gap on both sides, so with the outer cells'
                    // three quarters the row holds the two gaps itemSize leaves. Spacing 8 gives
                    // 8 / 4 = 2 px each, and 6 + 2 = 8 between two cells.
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
            ((MultiPhotoViewHolder) holder).frameLayout.setLayoutParams(lp);
            ((MultiPhotoViewHolder) holder).imageView.setImageResource(R.drawable.default_img);
            // Index position - 1 skips the camera tile, and getPath() is taken relative to folder.
            // The default image set just above covers the cell while the load runs, so a recycled
            // holder does not keep showing its old photo.
            ImageLoader.getInstance().displayImage("file://" + folder + "/" + photos.get(position - 1).getPath(), ((MultiPhotoViewHolder) holder).imageView, AppConfig.createImageOptions(0));
            ((MultiPhotoViewHolder) holder).imageView.setOnClickListener(new MultiPhotoImageClickListener(this, position));
            // The checkbox follows getSelected() of the photo on every bind, because the holder
            // may come from another row; that row's checked listener is dropped first, so setting
            // the state reports nothing under the old position.
            ((MultiPhotoViewHolder) holder).checkBox.setOnCheckedChangeListener(null);
            // Once the photo's state is set, the two listeners below capture this bind's position.
            // The click listener reports only taps; the checked listener reports any later change.
            if (photos.get(position - 1).getSelected()) {
                ((MultiPhotoViewHolder) holder).checkBox.setChecked(true);
            } else {
                ((MultiPhotoViewHolder) holder).checkBox.setChecked(false);
            }
            ((MultiPhotoViewHolder) holder).checkBox.setOnClickListener(new MultiPhotoCheckClickListener(this, position));
            ((MultiPhotoViewHolder) holder).checkBox.setOnCheckedChangeListener(new MultiPhotoCheckedListener(this, position));
        } else {
            // Only position 0 reaches this branch. The camera tile gets the left-cell right margin
            // and no top margin, like the first row of photos.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemSize, itemSize);
            lp.setMargins(0, 0, spacing * 3 / 4, 0);
            ((CameraViewHolder) holder).rippleLayout.setLayoutParams(lp);
            ((CameraViewHolder) holder).rippleLayout.setOnClickListener(new MultiPhotoCameraClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of photos, for the camera tile at position 0.
        return photos.size() + 1;
    }

    public void setCheckClickListener(OnCheckClickListener checkClickListener) {
        this.checkClickListener = checkClickListener;
    }

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setCheckedListener(OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the camera tile and every other position is a photo. Both
        // onCreateViewHolder and onBindViewHolder branch on this split.
        return position == 0 ? typeCamera : typeItem;
    }

    private class CameraViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private RelativeLayout rippleLayout;

        public CameraViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_choose_photo_image);
            rippleLayout = (RelativeLayout) itemView.findViewById(R.id.rippleLayout);
        }
    }

    private class MultiPhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private CheckBox checkBox;
        private FrameLayout frameLayout;

        public MultiPhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_choose_photo_image);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_choose_photo_checkbox);
            // Starts unchecked; each bind then sets the real state from the photo.
            checkBox.setChecked(false);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.frameLayout);
        }
    }

    /**
     * Receives the adapter position of a tapped photo, or 0 when the camera tile is tapped.
     */
    public interface OnImageClickListener {
        public void onImageClick(int position);
    }

    public interface OnCheckedChangeListener {
        public void onCheckedChange(int position, boolean isChecked);
    }

    public interface OnCheckClickListener {
        public void onCheckClick(int position);
    }

}
