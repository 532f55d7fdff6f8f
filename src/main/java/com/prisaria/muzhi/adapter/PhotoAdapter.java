/*
 * Lays out up to seven photos inside a single RecyclerView item inflated from item_ta_photo,
 * sizing each slot from the screen width. getItemCount is fixed at 1, so onBindViewHolder only
 * runs for position 0 and each index position*7+k reduces to k. Each photo that exists gets a
 * PhotoItem, which loads the image and installs a PhotoItemClickListener; that listener reads mode
 * and listener from this adapter at tap time. getItemOffset and getTotalWidth expose the same
 * itemSize and spacing geometry to callers.
 */
package com.prisaria.muzhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andexert.library.RippleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.Photo;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Photo> photos;
    private int itemSize;
    /**
     * Read when a photo is tapped. A value of 0 turns every tap into onAddClick, and any other
     * value turns it into onPhotoClick.
     */
    public int mode;
    /**
     * Gap in pixels used as the top and right margin between slots and as the step in
     * getItemOffset.
     */
    public int spacing;//水平附近间距
    private Context context;
    /**
     * PhotoItemClickListener calls this without a null check, so it must be set through
     * setOnPhotoClickListener before any photo can be tapped.
     */
    OnPhotoClickListener listener;

    /**
     * itemSize is three equal squares taken from the screen width minus 20 dp, using integer
     * division. For example, if dpToPx(20) gives 60 and dpToPx(5) gives 15 on a 1080-pixel-wide
     * screen, then itemSize = (1080 − 60) / 3 = 340 and spacing = 15.
     */
    public PhotoAdapter(Context context, ArrayList<Photo> photos, int mode) {
        this.context = context;
        this.photos = photos;
        //左右留有10dp的空间
        this.itemSize = (context.getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(context, 20.0F)) / 3;
        this.spacing = AppUtils.dpToPx(context, 5.0F);
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ta_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Slot k is filled only if index k exists (k ≤ size − 1). The first missing index hides
        // its wrapper and every later one, and the nesting stops there. With an empty list, 0 >
        // −1, so all seven are hidden. With 4 photos, slots 1–4 show and slots 5–7 are GONE.
        if (position * 7 + 0 > photos.size() - 1) {
            ((PhotoViewHolder) holder).rippleView1.setVisibility(View.GONE);
            ((PhotoViewHolder) holder).rippleView2.setVisibility(View.GONE);
            ((PhotoViewHolder) holder).rippleView3.setVisibility(View.GONE);
            ((PhotoViewHolder) holder).rippleView4.setVisibility(View.GONE);
            ((PhotoViewHolder) holder).rippleView5.setVisibility(View.GONE);
            ((PhotoViewHolder) holder).rippleView6.setVisibility(View.GONE);
            ((PhotoViewHolder) holder).rippleView7.setVisibility(View.GONE);
        } else {
            // Slots 1 and 2 are squares with a right margin of spacing, and slot 3 is a square
            // with none. Together they span 3·itemSize + 2·spacing, the value getTotalWidth
            // returns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
            params.setMargins(0, spacing, spacing, 0);
            // The PhotoItem is built only for the work its constructor does. No reference to it is
            // kept here.
            new PhotoItem(position * 7 + 0, ((PhotoViewHolder) holder).photoView1, ((PhotoViewHolder) holder).rippleView1, params);

            if (position * 7 + 1 > photos.size() - 1) {
                ((PhotoViewHolder) holder).rippleView2.setVisibility(View.GONE);
                ((PhotoViewHolder) holder).rippleView3.setVisibility(View.GONE);
                ((PhotoViewHolder) holder).rippleView4.setVisibility(View.GONE);
                ((PhotoViewHolder) holder).rippleView5.setVisibility(View.GONE);
                ((PhotoViewHolder) holder).rippleView6.setVisibility(View.GONE);
                ((PhotoViewHolder) holder).rippleView7.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(itemSize, itemSize);
                params2.setMargins(0, spacing, spacing, 0);
                new PhotoItem(position * 7 + 1, ((PhotoViewHolder) holder).photoView2, ((PhotoViewHolder) holder).rippleView2, params2);

                // With exactly two photos, slot 3 becomes INVISIBLE rather than GONE, so it still
                // takes up a square's space.
                if (position * 7 + 2 > photos.size() - 1) {
                    ((PhotoViewHolder) holder).rippleView3.setVisibility(View.INVISIBLE);
                    ((PhotoViewHolder) holder).rippleView4.setVisibility(View.GONE);
                    ((PhotoViewHolder) holder).rippleView5.setVisibility(View.GONE);
                    ((PhotoViewHolder) holder).rippleView6.setVisibility(View.GONE);
                    ((PhotoViewHolder) holder).rippleView7.setVisibility(View.GONE);
                } else {

                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(itemSize, itemSize);
                    params3.setMargins(0, spacing, 0, 0);
                    new PhotoItem(position * 7 + 2, ((PhotoViewHolder) holder).photoView3, ((PhotoViewHolder) holder).rippleView3, params3);

                    if (position * 7 + 3 > photos.size() - 1) {
                        ((PhotoViewHolder) holder).rippleView4.setVisibility(View.GONE);
                        ((PhotoViewHolder) holder).rippleView5.setVisibility(View.GONE);
                        ((PhotoViewHolder) holder).rippleView6.setVisibility(View.GONE);
                        ((PhotoViewHolder) holder).rippleView7.setVisibility(View.GONE);
                    } else {

                        // Slot 4 spans two squares plus the gap between them: 2·340 + 15 = 695
                        // with the numbers above. Adding its right margin and the square of slot 5
                        // gives 695 + 15 + 340 = 1050 again.
                        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(itemSize * 2 + spacing, itemSize);
                        params4.setMargins(0, spacing, spacing, 0);
                        new PhotoItem(position * 7 + 3, ((PhotoViewHolder) holder).photoView4, ((PhotoViewHolder) holder).rippleView4, params4);

                        if (position * 7 + 4 > photos.size() - 1) {
                            ((PhotoViewHolder) holder).rippleView5.setVisibility(View.GONE);
                            ((PhotoViewHolder) holder).rippleView6.setVisibility(View.GONE);
                            ((PhotoViewHolder) holder).rippleView7.setVisibility(View.GONE);
                        } else {

                            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(itemSize, itemSize);
                            params5.setMargins(0, spacing, 0, 0);
                            new PhotoItem(position * 7 + 4, ((PhotoViewHolder) holder).photoView5, ((PhotoViewHolder) holder).rippleView5, params5);

                            if (position * 7 + 5 > photos.size() - 1) {
                                ((PhotoViewHolder) holder).rippleView6.setVisibility(View.GONE);
                                ((PhotoViewHolder) holder).rippleView7.setVisibility(View.GONE);
                            } else {

                                // Slot 6 is a square with a right margin and slot 7 is double
                                // width, so this pair is also 3·itemSize + 2·spacing wide.
                                LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(itemSize, itemSize);
                                params6.setMargins(0, spacing, spacing, 0);
                                new PhotoItem(position * 7 + 5, ((PhotoViewHolder) holder).photoView6, ((PhotoViewHolder) holder).rippleView6, params6);

                                if (position * 7 + 6 > photos.size() - 1) {
                                    ((PhotoViewHolder) holder).rippleView7.setVisibility(View.GONE);
                                } else {
                                    LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(itemSize * 2 + spacing, itemSize);
                                    params7.setMargins(0, spacing, 0, 0);
                                    new PhotoItem(position * 7 + 6, ((PhotoViewHolder) holder).photoView7, ((PhotoViewHolder) holder).rippleView7, params7);

                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 定义照片条目类
     */
    class PhotoItem {
        /**
         * Index into photos that this slot displays and reports when tapped.
         */
        private int position;
        private ImageView imageView;
        private RippleView rippleView;
        private LinearLayout.LayoutParams params;

        /**
         * Both views are made visible to undo a GONE left by an earlier bind. The size goes on the
         * ripple wrapper, and the image comes from photos.get(position).getUrl().
         */
        private PhotoItem(int position, ImageView imageView, RippleView rippleView, LinearLayout.LayoutParams params) {
            this.position = position;
            this.imageView = imageView;
            this.params = params;
            this.rippleView = rippleView;

            this.imageView.setVisibility(View.VISIBLE);
            this.rippleView.setVisibility(View.VISIBLE);
            this.rippleView.setLayoutParams(params);
            //图片存放地址; holder.photoView这个视图组件; 图片加载选项
            ImageLoader.getInstance().displayImage(photos.get(position).getUrl(), this.imageView, AppConfig.createImageOptions(0));
            this.imageView.setClickable(true);
            // The listener receives the slot index 0–6, not the adapter position.
            this.imageView.setOnClickListener(new PhotoItemClickListener(this, PhotoAdapter.this, position));
        }
    }


    /**
     * Always one row, whatever the photo count, so only the first seven photos can ever appear. An
     * empty list still yields a row, with every slot hidden.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Holds seven image views and seven RippleView wrappers, paired by number. Sizes and
     * visibility are set on the wrappers.
     */
    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView photoView1;
        private ImageView photoView2;
        private ImageView photoView3;
        private ImageView photoView4;
        private ImageView photoView5;
        private ImageView photoView6;
        private ImageView photoView7;

        private RippleView rippleView1;
        private RippleView rippleView2;
        private RippleView rippleView3;
        private RippleView rippleView4;
        private RippleView rippleView5;
        private RippleView rippleView6;
        private RippleView rippleView7;


        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView1 = (ImageView) itemView.findViewById(R.id.photo1);
            photoView2 = (ImageView) itemView.findViewById(R.id.photo2);
            photoView3 = (ImageView) itemView.findViewById(R.id.photo3);
            photoView4 = (ImageView) itemView.findViewById(R.id.photo4);
            photoView5 = (ImageView) itemView.findViewById(R.id.photo5);
            photoView6 = (ImageView) itemView.findViewById(R.id.photo6);
            photoView7 = (ImageView) itemView.findViewById(R.id.photo7);

            rippleView1 = (RippleView) itemView.findViewById(R.id.rippleLayout1);
            rippleView2 = (RippleView) itemView.findViewById(R.id.rippleLayout2);
            rippleView3 = (RippleView) itemView.findViewById(R.id.rippleLayout3);
            rippleView4 = (RippleView) itemView.findViewById(R.id.rippleLayout4);
            rippleView5 = (RippleView) itemView.findViewById(R.id.rippleLayout5);
            rippleView6 = (RippleView) itemView.findViewById(R.id.rippleLayout6);
            rippleView7 = (RippleView) itemView.findViewById(R.id.rippleLayout7);
        }
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    /**
     * onAddClick takes no index, because in mode 0 every slot triggers it no matter which one was
     * tapped.
     */
    public interface OnPhotoClickListener {
        void onAddClick();

        void onPhotoClick(int position);
    }

    /**
     * Splits the index into a group of seven (position / 7) and a slot (position % 7). It adds no
     * step for slot 0, one step of itemSize + spacing for slots 1–3, two steps for slots 4–5 and
     * three for slot 6, plus three steps for each earlier group.
     */
    public int getItemOffset(int position) {
        int row = position / 7;
        int rowOffset = row * (itemSize * 3 + spacing * 3);
        int offset;
        // Example with itemSize 340 and spacing 15: position 9 gives group 1, so rowOffset = 1065.
        // Slot 2 adds 355, for a result of 1420.
        switch (position % 7) {
            case 1:
            case 2:
            case 3:
                offset = itemSize + spacing;
                break;
            case 4:
            case 5:
                offset = itemSize * 2 + spacing * 2;
                break;
            case 6:
                offset = itemSize * 3 + spacing * 3;
                break;
            default:
                offset = 0;
        }
        return offset + rowOffset;
    }

    /**
     * Three squares and the two gaps between them, e.g. 3·340 + 2·15 = 1050. The 20 dp subtracted
     * in the constructor is not part of it.
     */
    public int getTotalWidth() {
        return itemSize * 3 + spacing * 2;
    }
}
