/*
 * Shows the user's photos in a list as a child of a parent fragment (ProfileFragment's third page)
 * and uploads new ones. On creation it shows any photo JSON cached in SharedPreferences, then
 * starts PhotoLoadRunnable on a background thread; the result comes back through PhotoHandler,
 * which caches it and parses it into photos. The picker is started through the parent fragment's
 * startActivityForResult, so results reach this class only through ProfileFragment's forwarding.
 * Each chosen file gets a placeholder row, a progress thread and an upload thread, which share one
 * per-upload slot in AppConfig's notification lists until PhotoHandler ends it.
 */
package com.prisaria.muzhi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Choose_Photo_Multi;
import com.prisaria.muzhi.adapter.MyPhotoAdapter;
import com.prisaria.muzhi.bean.Photo;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.rey.material.widget.FloatingActionButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的照片实现类
 *
 */
public class MyPhotoFragment extends Fragment{

    //上传图片返回码
    private static final int REQUEST_UPLOAD_IMAGE = 3001;

    private static final int REQUEST_MY_PHOTO_DETAIL=3002;

    private static final int REQUEST_PHOTO_VIEW=3004;

    // 图片
    private Uri photoUri;

    private int unusedIndex;

    public ObservableRecyclerView photoList;

    private TextView emptyView;

    private MyPhotoAdapter photoAdapter;

    View loadingView;

    private View rootView;

    //相册照片
    private ArrayList<Photo> photos;

    // 添加按钮
    private FloatingActionButton addButton;

    /**
     * Scale animations around the button's centre, 0 to 1 to show and 1 to 0 to hide, 500 ms each;
     * showAddButton and hideAddButton check that both have ended before starting another.
     */
    private ScaleAnimation showAddAnimation, hideAddAnimation;

    public boolean isEditing = false;

    /**
     * 删除照片回调code
     */
    private static final int REQUEST_DELETE_PHOTOS = 3003;
    /**
     * 选择照片回调码
     */
    private static final int REQUEST_CHOOSE_PHOTOS = 3005;
    /**
     * 初次加载成功回调码
     */
    int MSG_LOAD_SUCCESS = 1;
    /**
     * 初次加载失败回调码
     */
    int MSG_LOAD_FAILURE = 2;
    /**
     * 上传图片成功回调码
     */
    int MSG_UPLOAD_SUCCESS = 3;
    /**
     * 上传图片失败回调码
     */
    int MSG_UPLOAD_FAILURE = 4;
    /**
     * 上传进度回调码
     */
    int MSG_UPLOAD_PROGRESS = 5;
    /**
     * 上传进度刷新回调码
     */
    int MSG_UPLOAD_TICK = 6;

    /**
     * Id of the list view, passed to UiUtil toasts; ProfileFragment looks up the same id to find
     * the current page's scrollable.
     */
    int scrollViewId;

    //回调
    Handler handler = new PhotoHandler(this);
    //加载照片线程
    private Thread thread = null;
    private Thread refreshThread = null;
    private String accessKey;

	/*统计页面代码*/

    private String pageName = "fragment_my_photo";

    /**
     * Account preferences; the key "photos" holds the last photo JSON, which PhotoHandler saves on
     * a load success and initViews reads back.
     */
    SharedPreferences prefs;

    /**
     * Cleared by the first parsePhotos call, so the loading view fades out only once, whether the
     * first data came from the cache or the network.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_my_photo,container,false);
        initViews();
        return rootView;
    }

    private void initViews(){
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        prefs = getActivity().getSharedPreferences(AppConfig.ACCOUNT_KEY, getActivity().MODE_PRIVATE);
        scrollViewId = R.id.scroll;
        loadingView = rootView.findViewById(R.id.loadingView);
        //初始化列表
        photoList = (ObservableRecyclerView)rootView. findViewById(R.id.scroll);
        photoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = (TextView) rootView.findViewById(R.id.my_photo_null);

        // photos is created once here; afterwards it is only cleared, refilled or edited in place,
        // never replaced.
        photos = new ArrayList<Photo>();
        loadingView = rootView.findViewById(R.id.loadingView);
        photoAdapter = new MyPhotoAdapter(getActivity(),photos,getParentFragment());
        photoList.setAdapter(photoAdapter);

        //宿主Activity实现了滚动回调时，交给它处理列表滚动
        getParentFragment();
        // Precondition: this fragment is nested in a parent fragment. If the activity hosting the
        // parent implements ObservableScrollViewCallbacks, list scroll events go to it.
        FragmentActivity parentActivity=getParentFragment().getActivity();
        if (parentActivity instanceof ObservableScrollViewCallbacks) {
            photoList.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
        }
        //设置FAB
        showAddAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAddAnimation.setDuration(500L);
        hideAddAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hideAddAnimation.setDuration(500L);
        addButton = (FloatingActionButton)rootView.findViewById(R.id.my_photo_add);
        addButton.setOnClickListener(new AddButtonClickListener(this));

        //启动加载线程
        String cachedJson=prefs.getString("photos","");
        // With cached JSON the list is filled at once and the refresh runs with useCache true, so
        // the loading view is not faded in. With an empty cache the loading view fades in until
        // the first result arrives.
        if (!"".equals(cachedJson)){
            parsePhotos(cachedJson);
            loadPhotos( true);
        }else {
            loadPhotos(false);
        }
    }

    /**
     * 显示FAB
     */
    public void showAddButton() {
        // Acts only when the button is hidden and no scale animation is pending or running (none
        // attached, or both have ended), so rapid calls do not restart an animation midway.
        if (addButton.getVisibility() == View.GONE &&
                (addButton.getAnimation() == null || hideAddAnimation.hasEnded() && showAddAnimation.hasEnded())) {
            addButton.clearAnimation();
            addButton.setAnimation(showAddAnimation);
            showAddAnimation.start();
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏FAB
     */
    public void hideAddButton() {
        // Mirror of showAddButton: it starts only from VISIBLE and uses the same idle check.
        if (addButton.getVisibility() == View.VISIBLE &&
                (addButton.getAnimation() == null || hideAddAnimation.hasEnded() && showAddAnimation.hasEnded())) {
            addButton.clearAnimation();
            addButton.setAnimation(hideAddAnimation);
            hideAddAnimation.start();
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * 加载用户已有的照片
     */
    private void loadPhotos( boolean useCache) {
        // useCache only decides whether the loading view fades in; the network load runs either
        // way.
        if (!useCache) {
            // 动画
            AppUtils.fadeIn(loadingView);
        }
        // At most one load thread runs at a time. A call made while the previous thread is alive
        // starts nothing.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(new PhotoLoadRunnable(this));
            thread.start();
        }
    }

    /**
     * 解析获取的用户图片数据
     *
     * @param jsonArray 图片数据的JSON
     */
    void parsePhotos(String jsonArray) {
        if (firstLoad) {
            firstLoad = false;
            //停止动画
            AppUtils.fadeOut(loadingView);
        }
        // Runs on the handler's thread or directly from initViews. A string that is not a JSON
        // array leaves the list untouched. A bad element stops the filling part-way, and no
        // refresh follows.
        try {
            JSONArray photosArray;
            photosArray = new JSONArray(jsonArray);
            // An empty array empties the list and shows the hint.
            if (photosArray.length() == 0) {
                // 没有数据时显示提示信息
                emptyView.setVisibility(View.VISIBLE);
                photos.clear();
                photoAdapter.refresh();
            } else {
                // 有数据显示并加载数据，隐藏提示信息
                emptyView.setVisibility(View.GONE);
                // 清空列表，加载Adapter
                photos.clear();
                // 遍历数据
                for (int i = 0; i < photosArray.length(); i++) {
                    // Elements are converted by AppUtils.parsePhoto in array order, so the list
                    // keeps the server's order.
                    JSONObject obj = photosArray.getJSONObject(i);
                    Photo photo = AppUtils.parsePhoto(obj);
                    photos.add(photo);
                }
                photoAdapter.refresh();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds no items itself; ProfileFragment calls this with the menu whenever this is the
        // current page.
        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_photo_add is handled: it records an analytics event and opens the picker.
        // Every item still goes on to the superclass result.
        switch (item.getItemId()) {
            case R.id.action_photo_add:
                //上传照片
                MobclickAgent.onEvent(getActivity(), "my_photo_add");
                openPhotoPicker();
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * 上传图片到服务器
     *
     * @param paths 待上传的图片路径列表
     */
    private void uploadPhotos(ArrayList<String> paths) {
        // 检测网络是否开启
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            // Without a network nothing is queued: no placeholder, no notification slot and no
            // threads.
            UiUtil.showToastMessageWithDuration(getActivity(), getResources().getString(R.string.no_network_connection),
                    scrollViewId);
        } else {
            // 遍历所有图片，上传
            for (String filePath : paths) {
                NotificationCompat.Builder builder;
                builder = new NotificationCompat.Builder(getActivity());
                // The three AppConfig lists grow together, one slot per upload: a progress value
                // starting at 0, a running flag set to true, and the builder. They are appended
                // before the threads start, so both threads find their slot.
                AppConfig.notificationIds.add(0);
                AppConfig.notificationFlags.add(true);
                AppConfig.notificationBuilders.add(builder);
                // The id is the new list size, so it is 1-based and its slot index is id - 1. For
                // example, after two earlier uploads the lists reach size 3, so the id is 3 and
                // the slot is index 2.
                int notificationId = AppConfig.notificationFlags.size();
                Photo photo = new Photo();
                // Placeholder row with the local file URI, inserted at the top. On upload success,
                // parsePhotos clears the list and refills it from the server's array, which
                // removes this row.
                photo.setUrl("file://" + filePath);
                Logger.d("upload photo--path" + filePath + "--size--" + photos.size());
                photos.add(0, photo);
                Logger.d("----in upload size---" + photos.size());
                photoAdapter.refresh();
                // The progress thread updates the notification until PhotoHandler clears this
                // slot's flag; the upload thread posts the result message that leads to that.
                new Thread(new UploadProgressRunnable(this,notificationId)).start();
                new Thread(new UploadRunnable(this, filePath, notificationId)).start();
            }
        }
    }

    /**
     * 启动图片选择
     */
    public void openPhotoPicker() {
        // isAdded guards against calls after detach, when getActivity would return null.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), Activity_Choose_Photo_Multi.class);
            // Started from the parent fragment, so the result arrives in
            // ProfileFragment.onActivityResult, which forwards codes 3001–3999 (3005 here) to its
            // third page.
            getParentFragment().startActivityForResult(intent, REQUEST_CHOOSE_PHOTOS);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_PHOTOS:
                    // The picker returns the chosen file paths as a serializable ArrayList under
                    // the key "path".
                    ArrayList<String> photoPaths = (ArrayList<String>) data.getSerializableExtra("path");
                    Log.d(AppConfig.LOG_TAG, "path--" + photoPaths.size());
                    Log.d(AppConfig.LOG_TAG, "path------" + photoPaths);


                    uploadPhotos(photoPaths);
                    // The analytics event carries the number of photos picked in this batch, as a
                    // string.
                    Map<String,String> photoCount = new HashMap<String, String>();
                    photoCount.put("myPhotoUploadNumEach",String.valueOf(photoPaths.size()));
                    MobclickAgent.onEvent(getActivity(), "myPhotoUploadEach",photoCount);
                    break;
                // 删除照片
                case REQUEST_DELETE_PHOTOS:
                    // Each entry in nums is unboxed to int, so remove(int) removes by position.
                    // The adapter is refreshed once, after all removals.
                    ArrayList<Integer> nums = (ArrayList<Integer>) data.getSerializableExtra("nums");
                    if (nums.size() > 0) {
                        for (int i = 0; i < nums.size(); i++) {
                            int num = nums.get(i);
                            // 删除
                            photos.remove(num);
                        }
                        photoAdapter.refresh();
                    }


                    break;

                default:
                    break;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are paired in onResume and onPause under pageName for the
        // analytics library.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }


}
