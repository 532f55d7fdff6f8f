/*
 * Popup that lists image folders in a vertical RecyclerView. The constructor hands the content
 * view, size, a true flag and the folder list to BasePopup. initEvents uses the adapter created in
 * initViews, so it must run after it. A row tap goes through DirItemClickListener to the
 * DirSelectListener given by setListener.
 */
package com.prisaria.muzhi.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.adapter.DirAdapter;
import com.prisaria.muzhi.bean.ImageFolder;
import com.prisaria.muzhi.view.BasePopup;

import java.util.List;

public class ImageDirPopup extends BasePopup<ImageFolder> {

    private RecyclerView dirList;
    private DirAdapter dirAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Read by DirItemClickListener, which skips the callback while this is null.
     */
    DirSelectListener listener;

    public ImageDirPopup(int width, int height,
                         List<ImageFolder> datas, View contentView) {
        super(contentView, width, height, true, datas);
    }

    @Override
    public void initViews() {
        dirList = (RecyclerView) findViewById(R.id.id_list_dir);
        layoutManager = new LinearLayoutManager(dirList.getContext());
        dirList.setLayoutManager(layoutManager);

        dirAdapter = new DirAdapter(datas);
        dirList.setAdapter(dirAdapter);

    }

    @Override
    protected void beforeInit(Object... params) {

    }

    @Override
    public void initEvents() {
        dirAdapter.setListener(new DirItemClickListener(this));
    }

    @Override
    public void init() {

    }

    public void setListener(DirSelectListener listener) {
        this.listener = listener;
    }

    public interface DirSelectListener {
        public void onDirSelected(ImageFolder dir);
    }
}
