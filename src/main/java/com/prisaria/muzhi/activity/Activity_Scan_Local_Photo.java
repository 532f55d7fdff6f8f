/*
 * Shows one directory's photos full screen in a swipeable pager and lets the user mark photos up
 * to a fixed limit. The caller passes the start position, the directory, the photo list and the
 * already-selected paths as intent extras. The adapter builds a page per photo. The checkbox adds
 * the current photo's full path to selectedPaths or removes it from that list. The list goes back
 * to the caller as the "path" result extra, on back press or when the swipe-back gesture passes
 * its threshold.
 */
package com.prisaria.muzhi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.adapter.ImagePagerAdapter;
import com.prisaria.muzhi.bean.LocalPhoto;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.view.GalleryViewPager;
import com.prisaria.muzhi.view.ScrollEdgeHelper;
import com.rey.material.widget.CheckBox;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class Activity_Scan_Local_Photo extends BaseActivity implements CompoundButton.OnCheckedChangeListener, SwipeBackLayout.SwipeListener {

    private GalleryViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private ScrollEdgeHelper currentImageView;
    private int position;
    String dirPath;
    ArrayList<LocalPhoto> photos;
    private Intent intent;
    private String currentPath;
    View loadingView;
    private Toolbar toolbar;
    private ActionBar actionBar;
    View checkBoxContainer;
    CheckBox checkBox;
    TextView numberText;
    int currentIndex;
    ArrayList<String> selectedPaths;
    private int pendingSelection;
    /**
     * Analytics page name: onResume starts this page and onPause ends it, so the two calls stay
     * paired.
     */
    private String pageName = "activity_photo_detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_local_photo);

        initViews();
    }

    /**
     * Reads all the intent extras and wires the toolbar, checkbox and pager; onCreate calls it
     * right after the layout is inflated so every findViewById call can succeed.
     */
    private void initViews() {
        intent = getIntent();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // The toolbar is made transparent so it sits over the photo without hiding it.
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.toolBarShadow).setVisibility(View.GONE);
        }

        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("");
        getSwipeBackLayout().addSwipeListener(this);

        loadingView = findViewById(R.id.photo_loading);

        position = getIntent().getIntExtra("position", 0);
        dirPath = getIntent().getStringExtra("dirPath");
        numberText = (TextView) findViewById(R.id.photo_num);
        checkBox = (CheckBox) findViewById(R.id.photo_scan_checkbox);
        checkBox.setOnCheckedChangeListener(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.toolbar_height));
        // The counter text gets full width and exactly the toolbar's height, which lines it up
        // with the toolbar.
        numberText.setLayoutParams(params);


        photos = (ArrayList<LocalPhoto>) getIntent().getSerializableExtra("photos");
        // The "photosChoose" extra must be present, because its size is read on the next lines for
        // the label; if it is missing, this screen fails before it shows anything.
        selectedPaths = (ArrayList<String>) getIntent().getSerializableExtra("photosChoose");
        checkBoxContainer = findViewById(R.id.loadingView);
        // The label shows the selected count over AppConfig.GRID_COLUMNS, which also serves as the
        // most photos that can be selected.
        checkBox.setText("选择（" + selectedPaths.size() + "/" + AppConfig.GRID_COLUMNS + "）");
        viewPager = (GalleryViewPager) findViewById(R.id.view_pager);
        adapter = new PhotoPagerAdapter(this, photos);
        adapter.setOnPageSelectedListener(new ScanPhotoPageListener(this));
        viewPager.setAdapter(adapter);
        // The pager opens on the photo the caller tapped, or on the first photo if no "position"
        // extra was given.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A photo's full path is dirPath, a slash, then its path. For example, "/sdcard/DCIM" and
        // "a.jpg" give "/sdcard/DCIM/a.jpg". currentIndex must point at the photo on screen.
        final String path = dirPath + "/" + photos.get(currentIndex).getPath();
        if (isChecked) {
            // At the cap, checking a new photo is refused by unchecking the box. That call fires
            // this listener again with isChecked false, and since the path is not in the list,
            // nothing changes. A path already in the list is never added twice.
            if (selectedPaths.size() >= AppConfig.GRID_COLUMNS && !selectedPaths.contains(path)) {
                checkBox.setChecked(false);
            } else if (!selectedPaths.contains(path)) {
                selectedPaths.add(path);
                checkBox.setText("选择（" + selectedPaths.size() + "/" + AppConfig.GRID_COLUMNS + "）");
            }
        } else {
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
                checkBox.setText("选择（" + selectedPaths.size() + "/" + AppConfig.GRID_COLUMNS + "）");
            }
        }
    }

    /**
     * The adapter returns each page's view as its own key object, so isViewFromObject can compare
     * by identity and destroyItem can remove the object directly.
     */
    class PhotoPagerAdapter extends ImagePagerAdapter {
        final Activity_Scan_Local_Photo activity = Activity_Scan_Local_Photo.this;
        private Context context;
        private ArrayList<LocalPhoto> photos;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        public PhotoPagerAdapter(Context context, ArrayList<LocalPhoto> photos) {
            this.context = context;
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        public View createPage(ViewGroup container, int position) {
            // currentImageView is overwritten for every page built, so it points at the most
            // recently created page and not always at the one on screen.
            currentImageView = new ScrollEdgeHelper(container.getContext());
            container.addView(currentImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            currentImageView.setImageResource(R.drawable.default_img);
            ImageLoader.getInstance().displayImage("file://" + dirPath + "/" + photos.get(position).getPath(), currentImageView, AppConfig.createImageOptions(0), new ScanPhotoImageListener(this));
            return currentImageView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            ((GalleryViewPager) container).scrollHelper = (ScrollEdgeHelper) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be rebuilt whenever notifyDataSetChanged is called,
            // rather than the pager reusing views it already has.
            return PagerAdapter.POSITION_NONE;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the selection.
        intent.putExtra("path", selectedPaths);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {

    }

    @Override
    public void onEdgeTouch(int edgeFlag) {

    }

    /**
     * 滑动返回超过阈值时，返回当前选中的照片
     */
    @Override
    public void onScrollOverThreshold() {
        Log.d(AppConfig.LOG_TAG, "thread hold");
        Intent intent = new Intent();
        // Uses the same "path" key as onBackPressed, so the caller reads the selection the same
        // way whichever way the user leaves.
        intent.putExtra("path", selectedPaths);
        setResult(RESULT_OK, intent);
    }


}
