/*
 * Shows a list of ImageFolder entries as RecyclerView rows. Each row has the folder name, the
 * image count with a " 张" suffix, a thumbnail loaded from the folder's first image path, and a
 * mark when the folder is selected. Each bind gives the row a new DirItemClickListener holding
 * this adapter and the bound position. On a tap it reads the package-visible listener field and
 * reports that index. The list is kept by reference, so changes to it appear only after the owner
 * calls one of RecyclerView's notify methods.
 */
package com.prisaria.muzhi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.ImageFolder;
import com.prisaria.muzhi.config.AppConfig;

import java.util.List;

/**
 * One row per ImageFolder. The listener may be null; DirItemClickListener checks for it.
 */
public class DirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ImageFolder> dirs;
    /**
     * Package-visible so DirItemClickListener can read it at tap time, which means a listener set
     * after rows are bound still receives their taps.
     */
    OnDirSelectListener listener;
    public DirAdapter(List<ImageFolder> dirs) {
        this.dirs=dirs;
    }
    private class DirViewHolder extends RecyclerView.ViewHolder  {
        private ImageView image;
        private TextView name;
        private TextView count;
        private ImageView chooseIcon;
        private RelativeLayout layout;
        public DirViewHolder(View view) {
            super(view);
            image = (ImageView) view
                    .findViewById(R.id.id_dir_item_image);
            name = (TextView) view.findViewById(R.id.id_dir_item_name);
            count = (TextView) view.findViewById(R.id.id_dir_item_count);
            chooseIcon=(ImageView)view.findViewById(R.id.image_dir_isChoose);
            layout=(RelativeLayout)view.findViewById(R.id.photo_dir_item_layout);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DirViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_dir_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        ((DirViewHolder)holder).name.setText(dirs.get(position).getName());
        ((DirViewHolder)holder).count.setText(dirs.get(position).getCount()+" 张");
        ImageLoader.getInstance().displayImage("file://" + dirs.get(position).getFirstImagePath(), ((DirViewHolder)holder).image,AppConfig.createImageOptions(0));
        ((DirViewHolder)holder).chooseIcon.setVisibility(dirs.get(position).getSelected()? View.VISIBLE:View.INVISIBLE);
        ((DirViewHolder)holder).layout.setOnClickListener(new DirItemClickListener(DirAdapter.this,position));
    }


    @Override
    public int getItemCount() {
        return dirs.size();
    }

    public void setListener(OnDirSelectListener listener) {
        this.listener = listener;
    }

    public interface OnDirSelectListener {
        void onDirClick(int index);
    }
}
