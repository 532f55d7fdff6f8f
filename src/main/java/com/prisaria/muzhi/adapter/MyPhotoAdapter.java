/*
 * Lays a photo list out in a RecyclerView where each row holds up to six tiles of fixed, differing
 * sizes derived from the screen width. getItemCount decides the number of rows. onBindViewHolder
 * walks a row's six slots in order through nested checks and hands each filled slot to a
 * PhotoSlot, which shows, sizes, loads and wires that tile for clicks. All tiles share itemWidth
 * and spacing, which are fixed in the constructor. photos is the caller's own list, so after it
 * changes refresh redraws every row from it.
 */
package com.prisaria.muzhi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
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

/**
 * 我的照片适配器，每行显示六张图片
 */
public class MyPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int REQUEST_PHOTO = 3003;// activity的request请求码
    Fragment fragment;
    Context context;
    /**
     * Held by reference: getItemCount and every bind read its current size.
     */
    ArrayList<Photo> photos;
    private int itemWidth;//单个图片单边长度
    private int spacing;//图片间间隙长度

    public MyPhotoAdapter(Context context, ArrayList<Photo> photos, Fragment fragment) {
        this.context = context;
        this.photos = photos;
        // 计算单个图片单边长度：（手机显示页面宽度-15dp间隔的宽度）/3
        this.itemWidth = (context.getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(context, 15.0F)) / 3;
        this.fragment = fragment;
        // 5dp, or 15 px at density 3. It is the top margin of every tile and the right margin of
        // the second and fourth tiles.
        this.spacing = AppUtils.dpToPx(context, 5.0F);
    }

    /*ViewHolder类*/
    private class PhotoRowViewHolder extends RecyclerView.ViewHolder {
        /**
         * Slots pair by number: PhotoSlot sizes and shows photoN together with rippleN, and the
         * hiding branches act on rippleN.
         */
        private ImageView photo1;
        private ImageView photo2;
        private ImageView photo3;
        private ImageView photo4;
        private ImageView photo5;
        private ImageView photo6;
        private RippleView ripple1;
        private RippleView ripple2;
        private RippleView ripple3;
        private RippleView ripple4;
        private RippleView ripple5;
        private RippleView ripple6;

        public PhotoRowViewHolder(View view) {
            super(view);
            // 查找控件
            photo1 = (ImageView) view.findViewById(R.id.photo1);
            photo2 = (ImageView) view.findViewById(R.id.photo2);
            photo3 = (ImageView) view.findViewById(R.id.photo3);
            photo4 = (ImageView) view.findViewById(R.id.photo4);
            photo5 = (ImageView) view.findViewById(R.id.photo5);
            photo6 = (ImageView) view.findViewById(R.id.photo6);
            ripple1 = (RippleView) view.findViewById(R.id.rippleLayout1);
            ripple2 = (RippleView) view.findViewById(R.id.rippleLayout2);
            ripple3 = (RippleView) view.findViewById(R.id.rippleLayout3);
            ripple4 = (RippleView) view.findViewById(R.id.rippleLayout4);
            ripple5 = (RippleView) view.findViewById(R.id.rippleLayout5);
            ripple6 = (RippleView) view.findViewById(R.id.rippleLayout6);

        }
    }
    /*end ViewHolder类*/

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same six-slot layout; viewType is ignored because there is only
        // one type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_photo, parent, false);
        return new PhotoRowViewHolder(view);
    }

    /**
     * Row n shows photos n*6 through n*6+5, so row 1 covers indices 6 to 11. Each nested switch is
     * entered only when the previous index exists. Once an index is past the end, that slot and
     * every later slot in the row are hidden.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read once per bind; all six index checks compare against this one value.
        int size = photos.size();
        LinearLayout.LayoutParams layoutParams1, layoutParams2, layoutParams3, layoutParams4, layoutParams5, layoutParams6;
        // "index > size - 1" means the index is past the end. With an empty list, row 0 takes case
        // 0 and hides everything.
        switch (position * 6 + 0 > size - 1 ? 0 : 1) {
            // This is also the trailing empty row that getItemCount adds when size is a multiple
            // of six.
            case 0://此行无数据
                ((PhotoRowViewHolder) holder).ripple1.setVisibility(View.GONE);
                ((PhotoRowViewHolder) holder).ripple2.setVisibility(View.GONE);
                ((PhotoRowViewHolder) holder).ripple3.setVisibility(View.GONE);
                ((PhotoRowViewHolder) holder).ripple4.setVisibility(View.GONE);
                ((PhotoRowViewHolder) holder).ripple5.setVisibility(View.GONE);
                ((PhotoRowViewHolder) holder).ripple6.setVisibility(View.GONE);
                break;
            // Example with 8 photos on row 1: indices 6 and 7 exist, so tiles 1 and 2 are bound,
            // and the check for index 8 makes slot 3 INVISIBLE and slots 4 to 6 GONE.
            case 1://此行有数据
                //图一：宽满屏，高为单边长的两倍
                layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (itemWidth * 2));
                layoutParams1.setMargins(0, spacing, 0, 0);   //上方间隔
                // PhotoSlot does all its work in its constructor. It first makes the slot visible
                // again, which a recycled holder needs after an earlier bind hid it.
                new PhotoSlot(position * 6 + 0, ((PhotoRowViewHolder) holder).photo1, ((PhotoRowViewHolder) holder).ripple1, layoutParams1);
                // Only reached when index position*6 exists, so hiding slots 2 to 6 here leaves
                // slot 1 showing.
                switch (position * 6 + 1 > size - 1 ? 0 : 1) {
                    case 0://无数据
                        ((PhotoRowViewHolder) holder).ripple2.setVisibility(View.GONE);
                        ((PhotoRowViewHolder) holder).ripple3.setVisibility(View.GONE);
                        ((PhotoRowViewHolder) holder).ripple4.setVisibility(View.GONE);
                        ((PhotoRowViewHolder) holder).ripple5.setVisibility(View.GONE);
                        ((PhotoRowViewHolder) holder).ripple6.setVisibility(View.GONE);
                        break;
                    case 1://有数据
                        //图二：宽高均为单边长
                        layoutParams2 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                        // The right margin adds spacing after this tile; itemWidth + spacing + 2 *
                        // itemWidth for tiles 2 and 3 is 345 + 15 + 690 = 1050 px in the 1080 px
                        // example.
                        layoutParams2.setMargins(0, spacing, spacing, 0);
                        new PhotoSlot(position * 6 + 1, ((PhotoRowViewHolder) holder).photo2, ((PhotoRowViewHolder) holder).ripple2, layoutParams2);
                        switch (position * 6 + 2 > size - 1 ? 0 : 1) {
                            // Unlike the other empty slots, the third is set INVISIBLE, so it
                            // keeps its layout space instead of being removed.
                            case 0://无数据
                                ((PhotoRowViewHolder) holder).ripple3.setVisibility(View.INVISIBLE);
                                ((PhotoRowViewHolder) holder).ripple4.setVisibility(View.GONE);
                                ((PhotoRowViewHolder) holder).ripple5.setVisibility(View.GONE);
                                ((PhotoRowViewHolder) holder).ripple6.setVisibility(View.GONE);
                                break;
                            case 1://有数据
                                //图三：宽为单边长的两倍，高为单边长
                                layoutParams3 = new LinearLayout.LayoutParams(itemWidth * 2, itemWidth);
                                layoutParams3.setMargins(0, spacing, 0, 0);
                                new PhotoSlot(position * 6 + 2, ((PhotoRowViewHolder) holder).photo3, ((PhotoRowViewHolder) holder).ripple3, layoutParams3);
                                switch (position * 6 + 3 > size - 1 ? 0 : 1) {
                                    case 0://无数据
                                        ((PhotoRowViewHolder) holder).ripple4.setVisibility(View.GONE);
                                        ((PhotoRowViewHolder) holder).ripple5.setVisibility(View.GONE);
                                        ((PhotoRowViewHolder) holder).ripple6.setVisibility(View.GONE);
                                        break;
                                    case 1://有数据
                                        //图四：宽为单边长*2，高为单边长*2+间隔距离
                                        layoutParams4 = new LinearLayout.LayoutParams(itemWidth * 2, itemWidth * 2 + spacing);
                                        layoutParams4.setMargins(0, spacing, spacing, 0);
                                        new PhotoSlot(position * 6 + 3, ((PhotoRowViewHolder) holder).photo4, ((PhotoRowViewHolder) holder).ripple4, layoutParams4);
                                        switch (position * 6 + 4 > size - 1 ? 0 : 1) {
                                            case 0://无数据
                                                ((PhotoRowViewHolder) holder).ripple5.setVisibility(View.GONE);
                                                ((PhotoRowViewHolder) holder).ripple6.setVisibility(View.GONE);
                                                break;
                                            case 1:
                                                //图五：宽高均为单边长
                                                layoutParams5 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                                                layoutParams5.setMargins(0, spacing, 0, 0);
                                                new PhotoSlot(position * 6 + 4, ((PhotoRowViewHolder) holder).photo5, ((PhotoRowViewHolder) holder).ripple5, layoutParams5);

                                                switch (position * 6 + 5 > size - 1 ? 0 : 1) {
                                                    case 0://无数据
                                                        ((PhotoRowViewHolder) holder).ripple6.setVisibility(View.GONE);
                                                        break;
                                                    case 1:
                                                        //图六：宽高均为单边长
                                                        layoutParams6 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                                                        layoutParams6.setMargins(0, spacing, 0, 0);
                                                        // The last slot of the row; the next row starts at
                                                        // index (position + 1) * 6.
                                                        new PhotoSlot(position * 6 + 5, ((PhotoRowViewHolder) holder).photo6, ((PhotoRowViewHolder) holder).ripple6, layoutParams6);
                                                        break;
                                                }
                                                break;
                                        }

                                        break;
                                }
                                break;
                        }
                        break;
                }
                break;
        }

    }

    /**
     * Binds one tile. The object itself is not stored; only the click listener it creates refers
     * to it.
     */
    class PhotoSlot {
        // 图库列表中的位置
        private int photoIndex;
        /**
         * These mirror the constructor arguments and travel with the PhotoSlot object that
         * PhotoClickListener receives.
         */
        private ImageView image;
        private RippleView ripple;
        private LinearLayout.LayoutParams layoutParams;

        private PhotoSlot(final int index, ImageView image, RippleView ripple, LinearLayout.LayoutParams layoutParams) {
            //图片在图库列表中的位置
            this.photoIndex = index;
            this.image = image;
            this.layoutParams = layoutParams;
            this.ripple = ripple;
            image.setVisibility(View.VISIBLE);
            ripple.setVisibility(View.VISIBLE);
            // Size and margins are set on the ripple view, not on the image, and they are replaced
            // on every bind, so a recycled row never keeps an old slot's size.
            ripple.setLayoutParams(layoutParams);
            // index is the photo's position in the whole list, not within the row. It must be
            // below photos.size(), which the caller's checks ensure.
            ImageLoader.getInstance().displayImage(photos.get(index).getUrl(), image, AppConfig.createImageOptions(0));
            image.setClickable(true);
            // setOnClickListener replaces any listener left by the view's previous bind, so a
            // recycled tile acts on the photo it now shows, using the list-wide index.
            image.setOnClickListener(new PhotoClickListener(this, MyPhotoAdapter.this, index));
        }

    }


    /**
     * Ids are the row position.
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id names a row slot and not a photo; after
        // photos shift, id n still means row n.
        return position;
    }

    /**
     * Redraws every row after the photos list changed.
     */
    public void refresh() {
        // Rebinds every row, so each slot's visibility, size and image are recomputed from the
        // list as it is now.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per six photos, plus one. Example: 7 photos give 2 rows, 12 give 3 with the last
        // one empty and hidden, and 0 give 1 empty row.
        return photos.size() / 6 + 1;
    }

}
