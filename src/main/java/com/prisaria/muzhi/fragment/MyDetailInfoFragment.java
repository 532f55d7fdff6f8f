/*
 * Shows the account's profile in a scrollable page inside a parent fragment and lets the user edit
 * it field by field. initViews finds the views, reads the cached birthday into birthYear,
 * birthMonth and birthDay, and binds the cached values from the account SharedPreferences. It then
 * starts a background profile fetch. Tapping a row opens one of four things: a text editor
 * activity through the parent fragment, a ChooseDialogFragment in the child fragment manager, a
 * date picker, or a confirm dialog. Results come back through onActivityResult or
 * applyEditedValue. Each edit updates its TextView at once and sends only the changed field
 * through uploadInfo on a new background thread.
 */
package com.prisaria.muzhi.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Edit_Info;
import com.prisaria.muzhi.activity.Activity_Heart_Zone;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.DataUtil;
import com.prisaria.muzhi.util.UiUtil;
import com.prisaria.muzhi.view.ParallaxObservableScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

/**
 * The fragment is its own click listener, so onClick handles every row and the avatar button by
 * switching on the view id.
 */
public class MyDetailInfoFragment extends Fragment implements View.OnClickListener {

    final static String TMP_DIR = AppConfig.TMP_DIR;
    private com.enrique.stackblur.StackBlurManager blurHelper;

    int MSG_PROFILE_LOADED = 7, MSG_PROFILE_FAILED = 8,
            MSG_INFO_UPDATED = 9, MSG_INFO_UPDATE_FAILED = 10, MSG_AVATAR_UPDATED = 11, MSG_AVATAR_UPDATE_FAILED = 12, MSG_NO_TOAST = 13;
    /**
     * Tags for the ChooseDialogFragment instances shown in the child fragment manager, one per
     * chooser type, so each dialog can be found by tag there.
     */
    private String TAG_HEIGHT = "stringChooseHeightFragment", TAG_WEIGHT = "stringChooseWeightFragment",
            TAG_DEGREE = "stringChooseDegreeFragment", TAG_LOCATION = "stringChooseLocationFragment";
    /**
     * Opened in initViews before bindData runs. bindData, the editor prefill in onClick and the
     * birthday fields all read from it, so it must be set before any of them.
     */
    SharedPreferences userPrefs;
    String userId;
    /**
     * Kept so refreshInfo can check whether a fetch is still running. It stays null until the
     * first fetch starts.
     */
    private Thread fetchThread = null;
    private Thread uploadThread = null;
    private String PAGE_NAME = "fragment_my_detail_information";
    private View rootView;

    /**
     * Request codes for startActivityForResult. They must stay distinct, because onActivityResult
     * picks its branch by requestCode alone.
     */
    static final int REQUEST_USERNAME = 2001,
            REQUEST_QQ = 2003,
            REQUEST_SCHOOL = 2006,
            REQUEST_MAJOR = 2007,
            REQUEST_DESCRIPTION = 2008,
            REQUEST_RESERVED_2009 = 2009,
            REQUEST_RESERVED_2010 = 2010,
            REQUEST_RESERVED_2011 = 2011,
            REQUEST_AVATAR = 2019,
            REQUEST_SELF_JUDGE = 2016,
            REQUEST_REQUIREMENT = 2017,
            REQUEST_WECHAT = 2018;

    /**
     * Clickable rows. initViews registers this fragment as the click listener on each one, and
     * onClick tells them apart by view id.
     */
    private RelativeLayout
        genderLayout,
        qqLayout,
        birthdayLayout,
        heightLayout,
        weightLayout,
        degreeLayout,
        schoolLayout,
        majorLayout,
        locationLayout,
        descriptionLayout,
        selfJudgeLayout,
        requirementLayout,
        wechatLayout,
        heartNumLayout,
        usernameLayout;

    private ImageButton avatarButton;
    /**
     * The *UnderAvatar views repeat the username, gender and age over the avatar header. Each edit
     * that changes one of those must update both views, as the username branch of onActivityResult
     * does.
     */
    private TextView usernameText,
        genderText,
        wechatText,
        qqText,
        selfJudgeText,
        requirementText,
        heartNumText,
        usernameUnderAvatarText,
        genderUnderAvatarText,
        degreeText,
        schoolText,
        majorText,
        locationText,
        descriptionText;
        TextView birthdayText;
        TextView birthdayUnderAvatarText;
    private TextView heightText;
    private TextView weightText;
    /**
     * Read in initViews before bindData, which uses widthPixels to size the avatar header.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Assigned in initViews. scrollToOffset uses it, so scrolling before the view exists has no
     * target.
     */
    public ParallaxObservableScrollView scrollView;

    private GestureDetector gestureDetector;
    private InfoEditListener infoEditListener;

    View loadingView;
    int frameLayoutId;
    /**
     * Built when the fragment object is created, before any view exists.
     */
    Handler uiHandler = new ProfileHandler(this);

    public boolean loading = false;

    /**
     * Inflates the layout, then wires and binds it through initViews. The view is returned
     * unattached, and the container attaches it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_me_detail_info, container, false);
        // initViews looks everything up through rootView, so rootView must be assigned first.
        initViews();
        return rootView;
    }

    /**
     * The order matters here. userPrefs and the view lookups come before bindData, displayMetrics
     * is read before bindData sizes the avatar, and refreshInfo runs last, so the cached profile
     * is visible while the fetch runs.
     */
    private void initViews() {
        loadingView = rootView.findViewById(R.id.loadingView);
        // Container id handed to the toast helper, so messages are shown inside this layout.
        frameLayoutId = R.id.frameLayout;

        userPrefs = getActivity().getSharedPreferences(AppConfig.ACCOUNT_KEY, getActivity().MODE_PRIVATE);
        // The birthday is stored as year-month-day joined by dashes. With no stored birthday, the
        // default "00-00-00" gives year 0, which the birthday picker treats as unset.
        birthYear = DataUtil.parseIntOrDefault(userPrefs.getString("birthday", "00-00-00").split("-")[0], 0);
        // A month that cannot be parsed falls back to 1, so it becomes 0 after the shift. The
        // default's month "00" gives -1, which the birthday picker takes as unset.
        birthMonth = DataUtil.parseIntOrDefault(userPrefs.getString("birthday", "00-00-00").split("-")[1], 1) - 1;
        birthDay = DataUtil.parseIntOrDefault(userPrefs.getString("birthday", "00-00-00").split("-")[2], 0);
        // An empty string when no uid is stored.
        userId = userPrefs.getString("uid", "");

        scrollView = (ParallaxObservableScrollView) rootView.findViewById(R.id.scroll);

        getParentFragment();
        if (getParentFragment().getActivity() instanceof com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks) {
        }

        avatarButton = (ImageButton) rootView.findViewById(R.id.me_info_avatar);

        genderLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_gender);
        usernameLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_username);
        wechatLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_wechat);
        qqLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_qq_num);
        birthdayLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_birthday);
        heightLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_height);
        weightLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_weight);
        degreeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_degree);
        schoolLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_school);
        majorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_major);
        locationLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_location);
        descriptionLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_description);
        selfJudgeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_self_judge);
        requirementLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_requirement);
        heartNumLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_heart_num);

        genderText = (TextView) rootView.findViewById(R.id.me_info_gender);
        wechatText = (TextView) rootView.findViewById(R.id.me_info_wechat);
        qqText = (TextView) rootView.findViewById(R.id.me_info_qq_num);
        birthdayText = (TextView) rootView.findViewById(R.id.me_info_birthday);
        heightText = (TextView) rootView.findViewById(R.id.me_info_height);
        weightText = (TextView) rootView.findViewById(R.id.me_info_weight);
        degreeText = (TextView) rootView.findViewById(R.id.me_info_degree);
        schoolText = (TextView) rootView.findViewById(R.id.me_info_school);
        majorText = (TextView) rootView.findViewById(R.id.me_info_major);
        locationText = (TextView) rootView.findViewById(R.id.me_info_location);
        descriptionText = (TextView) rootView.findViewById(R.id.me_info_description);
        usernameText = (TextView) rootView.findViewById(R.id.me_info_username);
        usernameUnderAvatarText = (TextView) rootView.findViewById(R.id.me_info_username_under_blur_avatar);
        genderUnderAvatarText = (TextView) rootView.findViewById(R.id.me_info_gender_under_blur_avatar);
        birthdayUnderAvatarText = (TextView) rootView.findViewById(R.id.me_info_birthday_under_blur_avatar);
        selfJudgeText = (TextView) rootView.findViewById(R.id.me_info_self_judge);
        requirementText = (TextView) rootView.findViewById(R.id.me_info_requirement);
        heartNumText = (TextView) rootView.findViewById(R.id.me_info_heart_num);

        // Every row except the username row is registered here. The username row and the avatar
        // button are handled by the same onClick.
        genderLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        degreeLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        majorLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        descriptionLayout.setOnClickListener(this);
        selfJudgeLayout.setOnClickListener(this);
        requirementLayout.setOnClickListener(this);
        heartNumLayout.setOnClickListener(this);
        avatarButton.setOnClickListener(this);

        usernameLayout.setOnClickListener(this);

        // Must be read before bindData, which divides its widthPixels to size the avatar.
        displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Shows the cached preferences right away, so the page is filled before any network result
        // arrives.
        bindData();

        // Lets the scroll view move the avatar button at a parallax rate as the page scrolls.
        scrollView.setImageViewToParallax(avatarButton);
        // The argument is false, and refreshInfo does not read it. The fetch starts only when the
        // network is up and no earlier fetch is still alive.
        refreshInfo(false);
    }

    /**
     * Starts a profile fetch on a background thread. When the device is offline, it only shows a
     * toast and starts nothing.
     */
    private void refreshInfo(boolean forceRefresh) {
        if(!AppUtils.isNetworkAvailable(getActivity())) {
            UiUtil.showToastMessageWithDuration(getActivity(), getResources().getString(R.string.no_network_connection), frameLayoutId);
        } else if (fetchThread == null || !fetchThread.isAlive()) {
            // The loading view fades in before the thread starts. This method does not hide it
            // again.
            AppUtils.fadeIn(loadingView);
            fetchThread = new Thread(new ProfileFetchRunnable(MyDetailInfoFragment.this));
            fetchThread.start();
        }
    }

    /**
     * Passes the text and its target view to AppUtils.bindTextOrDefault and returns the string it
     * produces. The caller then sets that string on the same view.
     */
    private String resolveText(String text, TextView textView){
        return AppUtils.bindTextOrDefault(getActivity(), text, textView);
    }

    private String resolveText(int count, TextView textView) {
        return AppUtils.bindCountOrDefault(getActivity(), count, textView);
    }


    /**
     * Fills every row from userPrefs. It reads only the local cache, not the network, so it shows
     * whatever was stored last.
     */
    final void bindData() {
        // The avatar header is three quarters of the screen width tall. For example, a
        // 1080-pixel-wide screen gives an 810-pixel-tall header.
        avatarButton.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                displayMetrics.widthPixels * 3 / 4));

        ImageLoader.getInstance().displayImage(userPrefs.getString("avatar", ""), avatarButton, AppConfig.createAvatarOptions(0));

        new com.enrique.stackblur.StackBlurManager(BitmapFactory.decodeResource(getActivity().getResources(),R.drawable.icon)).process(50);

        // A stored "1", or no stored value at all, shows male in blue. Any other value shows
        // female in pink.
        if (userPrefs.getString("sex", "1").equals("1")) {
            genderText.setText(getActivity().getResources().getString(R.string.gender_male));
            genderUnderAvatarText.setText(getResources().getString(R.string.gender_male));
            genderUnderAvatarText.setTextColor(getResources().getColor(R.color.blue));
        } else {
            genderText.setText(getActivity().getResources().getString(R.string.gender_female));
            genderUnderAvatarText.setText(getResources().getString(R.string.gender_female));
            genderUnderAvatarText.setTextColor(getResources().getColor(R.color.pink));
        }

        // The same name fills the row and the header under the avatar.
        usernameText.setText(userPrefs.getString("username", ""));
        usernameUnderAvatarText.setText(userPrefs.getString("username", ""));

        // The heart count is set as stored, "0" when absent. It does not go through resolveText,
        // so it never shows a placeholder.
        heartNumText.setText("" + userPrefs.getString("point", "0"));

        wechatText.setText(resolveText(userPrefs.getString("wechat", ""), wechatText));
        qqText.setText(resolveText(userPrefs.getString("qq", ""), qqText));
        birthdayText.setText(resolveText(userPrefs.getString("birthday", ""), birthdayText));

        // Age shown under the avatar: current year minus birth year
        birthdayUnderAvatarText.setText(DataUtil.parseIntOrDefault((new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")).format(new Date()).split("-")[0], 2015) -
                DataUtil.parseIntOrDefault(userPrefs.getString("birthday", "").split("-")[0], 1991) + "岁");

        // When the stored height counts as empty, it is passed through bare so resolveText can
        // pick its default. Otherwise " cm" is appended first. The weight below follows the same
        // rule with " kg".
        if (AppUtils.isEmptyValue(userPrefs.getString("height", ""))) {
            heightText.setText(resolveText(userPrefs.getString("height", ""), heightText));
        } else {
            heightText.setText(resolveText(userPrefs.getString("height", "") + " cm", heightText));

        }
        if (AppUtils.isEmptyValue(userPrefs.getString("weight", ""))) {
            weightText.setText(resolveText(userPrefs.getString("weight", ""), weightText));
        } else {
            weightText.setText(resolveText(userPrefs.getString("weight", "") + " kg", weightText));
        }

        // A missing degree defaults to code "3", so an account without one shows the first level
        // instead of the not-filled text.
        final String degree = userPrefs.getString("degree", "3");

        String degreeString;
        // Codes "3" through "7" each map to a fixed education-level label. Any other code falls
        // through to the not-filled string.
        if (degree.equals("3"))
            degreeString = "高中";
        else if (degree.equals("4"))
            degreeString = "专科";
        else if (degree.equals("5"))
            degreeString = "本科";
        else if (degree.equals("6"))
            degreeString = "硕士";
        else if (degree.equals("7"))
            degreeString = "博士";
        else{
            // Only this branch changes the degree colour. A known code keeps the layout's colour
            // until an edit resets it.
            degreeString = getActivity().getResources().getString(R.string.not_full);
            degreeText.setTextColor(getActivity().getResources().getColor(R.color.primary));
        }

        // Degree codes are stored; this value is the display label. applyEditedValue uploads the
        // code and shows the label.
        degreeText.setText(degreeString);
        schoolText.setText(resolveText(userPrefs.getString("school", ""), schoolText));
        majorText.setText(resolveText(userPrefs.getString("major", ""), majorText));
        // The place is shown raw, not through resolveText. It is coloured as a prompt only when it
        // equals the literal placeholder string.
        locationText.setText(userPrefs.getString("place", ""));
        if(userPrefs.getString("place", "").equals("未填写")) {
            locationText.setTextColor(getActivity().getResources().getColor(R.color.primary));
        }
        // Self judge, school, major, wechat, qq and requirement all go through resolveText, so
        // empty values get the helper's default.
        selfJudgeText.setText(resolveText(userPrefs.getString("self_judge", ""), selfJudgeText));
        // Without a saved description, a random one is shown and uploaded
        if (userPrefs.getString("description", "") == null ||
                userPrefs.getString("description", "").equals("null") ||
                userPrefs.getString("description", "").equals(" ") ||
                userPrefs.getString("description", "").equals("")){

            // The new description is uploaded alone, in the twelfth argument of uploadInfo, with
            // every other slot empty.
            String newDescription = AppUtils.randomDescription(getActivity());
            uploadInfo("", "", "", "", "", "", "", "", "", "", "", newDescription, "", "", "", "");
            MobclickAgent.onEvent(getActivity(), "my_detail_info_random_description");
            // The text is set without waiting for the upload thread. When offline, uploadInfo only
            // shows a toast, but the random text is still displayed.
            descriptionText.setText(resolveText(newDescription, descriptionText));
        } else {
            descriptionText.setText(resolveText(userPrefs.getString("description", ""), descriptionText));
        }
        requirementText.setText(resolveText(userPrefs.getString("requirement", ""), requirementText));
    }

    /**
     * Scrolls by the offset relative to the current position, not to an absolute position. A
     * negative offset scrolls up.
     */
    public void scrollToOffset(int offset){
        scrollView.smoothScrollBy(0, offset);
    }

    public interface InfoEditListener {
        public void onConfirm();
        public void onCancel();
    }


    /**
     * Sends one profile update on a new background thread through InfoUploadTask. Callers fill
     * only the field they changed and pass empty strings for the rest. Location fills both
     * province and city.
     */
    final void uploadInfo(String username, String height, String weight, String birthday, String gender, String wechat, String school, String major, String degree, String province,
                          String city, String description, String self_judge, String requirement, String qq, String avatar){
        // When offline, nothing is queued: the change stays visible on screen but is never sent.
        if(!AppUtils.isNetworkAvailable(getActivity())) {
            UiUtil.showToastMessageWithDuration(getActivity(), getResources().getString(R.string.no_network_connection), frameLayoutId);
        } else {
            // InfoUploadTask takes province and city first, then the remaining fields in this
            // method's order. A new field must be added at the matching position in both lists.
            Thread thread = new Thread(new InfoUploadTask(
                    MyDetailInfoFragment.this, province, city, username, height, weight, birthday, gender,
                    wechat, school, major, degree, description, self_judge, requirement, qq, avatar));
            // Each call starts its own thread with no handle kept. Two quick edits therefore
            // upload independently, with no order between them.
            thread.start();
        }
    }

    /**
     * The editors are started through the parent fragment's startActivityForResult, so results
     * arrive at the parent first. They reach this method when the parent passes them on.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // A cancelled or failed editor changes nothing, neither the views nor the upload.
        if (responseCode == getActivity().RESULT_OK) {
            Log.d(AppConfig.LOG_TAG, "fragment my detail onActivityResult");
            Log.d(AppConfig.LOG_TAG, "fragment my detail requestCode" + requestCode);
            // Each text branch follows the same steps: show the returned "content", reset the
            // colour from the not-filled highlight to textColorSecondary, upload only that field,
            // and log an analytics event.
            switch (requestCode) {
                case REQUEST_USERNAME:
                    // A missing "content" extra shows as empty in the TextView. The upload below
                    // receives the string "null", because "" + null concatenates it.
                    usernameText.setText(data.getStringExtra("content"));
                    usernameUnderAvatarText.setText(data.getStringExtra("content"));
                    // Only username and avatar are written back to userPrefs here. The other
                    // fields reach the prefs from the profile that profile/update returns.
                    userPrefs.edit().putString("username", data.getStringExtra("content")).commit();
                    // A local broadcast for the modify-information action, so receivers registered
                    // in this process can refresh the name they show.
                    Intent nicknameBroadCastIntent = new Intent(
                            getResources().getString(R.string.modify_informaiton_broadcast));
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(nicknameBroadCastIntent);
                    // The username goes in the first slot of uploadInfo, with all others empty.
                    uploadInfo("" + data.getStringExtra("content"), "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                    MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_username");
                    break;
                case REQUEST_WECHAT:
                    wechatText.setText(data.getStringExtra("content"));
                    wechatText.setTextColor(getActivity().getResources().getColor(R.color.textColorSecondary));
                    // Wechat goes in the sixth slot. The qq, school, major, description,
                    // self-judge and requirement branches below use their own positions in the
                    // same signature.
                    uploadInfo("", "", "", "", "", "" + data.getStringExtra("content"), "", "", "", "", "", "", "", "", "", "");
                    MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_wechat");
                    break;
                case REQUEST_QQ:
                    qqText.setText(data.getStringExtra("content"));
                    qqText.setTextColor(getActivity().getResources().getColor(R.color.textColorSecondary));
                    uploadInfo("", "", "", "", "", "", "", "", "", "", "", "", "", "", "" + data.getStringExtra("content"), "");
                    MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_qq");
                    break;
                case REQUEST_SCHOOL:
                    schoolText.setText(data.getStringExtra("content"));
                    schoolText.setTextColor(getActivity().getResources().getColor(R.color.textColorSecondary));
                    uploadInfo("", "", "", "", "", "", "" + data.getStringExtra("content"), "", "", "", "", "", "", "", "", "");
                    MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_school");
                    break;
                case REQUEST_MAJOR:
                    majorText.setText(data.getStringExtra("content"));
                    majorText.setTextColor(getActivity().getResources().getColor(R.color.textColorSecondary));
                    uploadInfo("", "", "", "", "", "", "", "" + data.getStringExtra("content"), "", "", "", "", "", "", "", "");
                    MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_major");
                    break;
                case REQUEST_DESCRIPTION:
                    descriptionText.setText(data.getStringExtra("content"));
                    descriptionText.setTextColor(getActivity().getResources().getColor(R.color.textColorSecondary));
                    uploadInfo("", "", "", "", "", "", "", "", "", "", "", "" + data.getStringExtra("content"), "", "", "", "");
                    MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_description");
                    break;
                case REQUEST_SELF_JUDGE:
                    selfJudgeText.setText(data.getStringExtra("content"));
                    selfJudgeText.setTextColor(getActivity().getResources().getColor(R.color.textColorSecondary));
                    uploadInfo("", "", "", "", "", "", "", "", "", "", "", "", "" + data.getStringExtra("content"), "", "", "");
                    MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_self_judge");
                    break;
                case REQUEST_REQUIREMENT:
                    requirementText.setText(data.getStringExtra("content"));
                    requirementText.setTextColor(getActivity().getResources().getColor(R.color.textColorSecondary));
                    uploadInfo("", "", "", "", "", "", "", "", "", "", "", "", "", "" + data.getStringExtra("content"), "", "");
                    MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_requirement");
                    break;
                case REQUEST_AVATAR:
                    MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_avatar");
                    String newImageUrl = data.getStringExtra("path");
                    // The new image is decoded from the local file path and shown before the
                    // network check. When offline, the user still sees it, but it is neither saved
                    // nor uploaded.
                    avatarButton.setImageDrawable(new BitmapDrawable(getResources(), newImageUrl));
                    if (!AppUtils.isNetworkAvailable(getActivity())) {
                        UiUtil.showToastMessageWithDuration(getActivity(), getResources().getString(R.string.no_network_connection), frameLayoutId);
                        // This return skips the prefs write, the broadcast and the upload, so the
                        // next bindData shows the old avatar again.
                        return;
                    }
                    userPrefs.edit().putString("avatar", "file://" + newImageUrl).commit();
                    Intent imgBroadCastIntent = new Intent(
                            getResources().getString(R.string.modify_informaiton_broadcast));
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(imgBroadCastIntent);
                    Logger.d("avatar edit");
                    Thread thread = new Thread(new AvatarUpdateRunnable(MyDetailInfoFragment.this, newImageUrl));
                    thread.start();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Page tracking begins here, paired with the onPageEnd call in onPause under the same
     * PAGE_NAME.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    /**
     * Closes the analytics page view that onResume opened. Without it, the page session would not
     * end.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    /**
     * Called with a chooser result. It shows the new value in its row, resets the row colour and
     * uploads the matching field. The location, height and weight keys each have a branch; every
     * other key is treated as a degree.
     */
    public void applyEditedValue(String key, String value, String code, String province, String city) throws JSONException {
        // When key is "location", value goes into the province slot and code into the city slot of
        // uploadInfo. The province and city parameters are used only for the displayed text.
        if(key.equals("location")) {
            locationText.setText(province + " " + city);
            locationText.setTextColor(getActivity().getResources().getColor(R.color.textColorSecondary));
            uploadInfo("", "", "", "", "", "", "", "", "", value, code, "", "", "", "", "");
            MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_location");
        }
        else if(key.equals("height")) {
            // The value arrives as a bare number, and the unit is added only for display. The
            // upload gets the number without " cm"; weight is handled the same way with " kg".
            heightText.setText(value + " cm");
            heightText.setTextColor(getActivity().getResources().getColor(R.color.textColorSecondary));
            uploadInfo("", value, "", "", "", "", "", "", "", "", "", "", "", "", "", "");
            MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_height");
        }
        else if(key.equals("weight")) {
            weightText.setText(value + " kg");
            weightText.setTextColor(getActivity().getResources().getColor(R.color.textColorSecondary));
            uploadInfo("", "", value, "", "", "", "", "", "", "", "", "", "", "", "", "");
            MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_weight");
        }
        else {
            // The label goes on screen and the code goes in the degree slot of uploadInfo. For
            // example, value is the label and code the level number from the chooser.
            degreeText.setText(value);
            degreeText.setTextColor(getActivity().getResources().getColor(R.color.textColorSecondary));
            uploadInfo("", "", "", "", "", "", "", "", code, "", "", "", "", "", "", "");
            MobclickAgent.onEvent(getActivity(), "my_detail_info_edit_degree");
        }

    }

    /**
     * birthMonth holds a 0-based month index, where -1 means unset; 0 in year or day means unset.
     */
    int birthYear = 0, birthMonth = 0, birthDay = 0;

    /**
     * Runs for every registered row and the avatar button. Ids not listed in the switch do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Built for every click, but only the text-editor branches use it. Each of them fills the
        // "title", "hint" and "content" extras.
        Intent intent = new Intent(getActivity(), Activity_Edit_Info.class);

        switch (id) {
            case R.id.me_info_avatar:
                // The second choice is a plain literal and the first a string resource. The two
                // labels are listed in the order AvatarSourceListener receives them.
                showAvatarOptions(new CharSequence[]{
                        getString(R.string.img_show_avatar),
                        "上传头像"});
                break;

            // Username
            case R.id.layout_info_user_username:
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_info_edit_nickname));
                intent.putExtra("hint", getActivity().getResources().getString(R.string.me_info_please_input) + getActivity().getResources().getString(R.string.me_info_username));
                // The editor is prefilled from prefs, not from the TextView. A field edited on
                // screen but not yet stored in prefs opens with its older value.
                intent.putExtra("content", userPrefs.getString("username", ""));
                // Launched through the parent fragment with REQUEST_USERNAME. onActivityResult
                // matches the result by that code.
                getParentFragment().startActivityForResult(intent, REQUEST_USERNAME);
                break;

            // Gender layout
            case R.id.layout_info_user_gender:
                // The gender change needs confirmation. The positive button hands off to
                // GenderModifyListener, and the negative button only dismisses the dialog.
                android.support.v7.app.AlertDialog.Builder dialog = new  android.support.v7.app.AlertDialog.Builder(getActivity());
                dialog.setTitle(getActivity().getResources().getString(R.string.tip)).setMessage(getActivity().getResources().getString(R.string.modify_gender_tip))
                        .setPositiveButton(getActivity().getResources().getString(R.string.confirm), new GenderModifyListener(this))
                        .setNegativeButton(getActivity().getResources().getString(R.string.cancel), null);
                dialog.create().show();
                break;

            // Heart layout
            case R.id.layout_info_user_heart_num:
                // A plain start with no request code, so nothing comes back to onActivityResult.
                startActivity(new Intent(getActivity(), Activity_Heart_Zone.class));

                MobclickAgent.onEvent(getActivity(), "my_detail_to_heart_zone");

                break;

            // Wechat
            case R.id.layout_info_user_wechat:
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_info_edit_wechat));
                intent.putExtra("hint", getActivity().getResources().getString(R.string.me_info_please_input) + getActivity().getResources().getString(R.string.me_info_wechat));
                intent.putExtra("content", userPrefs.getString("wechat", ""));
                getParentFragment().startActivityForResult(intent, REQUEST_WECHAT);
                break;

            // QQ
            case R.id.layout_info_user_qq_num:
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_info_edit_qq_num));
                intent.putExtra("hint", getActivity().getResources().getString(R.string.me_info_please_input) + getActivity().getResources().getString(R.string.me_info_qq_num));
                intent.putExtra("content", userPrefs.getString("qq", ""));
                getParentFragment().startActivityForResult(intent, REQUEST_QQ);
                break;

            // Birthday
            case R.id.layout_info_user_birthday:


                // An unset birth field (year or day 0, month -1) is replaced by a fixed default. The
                // month argument is passed straight through as the 0-based index DatePickerDialog
                // expects.
                DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), new BirthdayPickerListener(this),
                        birthYear == 0 ? 1991 : birthYear, birthMonth < 0 ? 1 : birthMonth, birthDay == 0 ? 3 : birthDay);
                // With the stored default birthday, the picker opens at year 1991, month index 1
                // and day 3. BirthdayPickerListener receives the date the user sets.
                pickerDialog.show();

                break;

            // Height
            case R.id.layout_info_user_height:
                // The "type" argument tells ChooseDialogFragment which list to show. The weight,
                // degree and location rows below differ only in their type and tag.
                Bundle bundle = new Bundle();
                bundle.putString("type","height");
                ChooseDialogFragment chooseHeightFragment = new ChooseDialogFragment();
                chooseHeightFragment.setArguments(bundle);
                chooseHeightFragment.show(getChildFragmentManager(), TAG_HEIGHT);
                break;

            // Weight
            case R.id.layout_info_user_weight:
                Bundle bundleWeight = new Bundle();
                bundleWeight.putString("type","weight");
                ChooseDialogFragment chooseWeightDialog = new ChooseDialogFragment();
                chooseWeightDialog.setArguments(bundleWeight);
                chooseWeightDialog.show(getChildFragmentManager(), TAG_WEIGHT);
                break;

            // Degree
            case R.id.layout_info_user_degree:
                Bundle bundleDegree = new Bundle();
                bundleDegree.putString("type","degree");
                ChooseDialogFragment chooseDegreeDialog = new ChooseDialogFragment();
                chooseDegreeDialog.setArguments(bundleDegree);
                chooseDegreeDialog.show(getChildFragmentManager(), TAG_DEGREE);
                break;

            // School
            case R.id.layout_info_user_school:
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_info_edit_school));
                intent.putExtra("hint", getActivity().getResources().getString(R.string.me_info_please_input) + getActivity().getResources().getString(R.string.me_info_school));
                intent.putExtra("content", userPrefs.getString("school", ""));
                getParentFragment().startActivityForResult(intent, REQUEST_SCHOOL);
                break;

            // Same editor flow as school, keyed to "major" and REQUEST_MAJOR.
            case R.id.layout_info_user_major:
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_info_edit_major));
                intent.putExtra("hint", getActivity().getResources().getString(R.string.me_info_please_input) + getActivity().getResources().getString(R.string.me_info_major));
                intent.putExtra("content", userPrefs.getString("major", ""));
                getParentFragment().startActivityForResult(intent, REQUEST_MAJOR);
                break;

            // Location
            case R.id.layout_info_user_location:
                Bundle bundleLocation = new Bundle();
                bundleLocation.putString("type","location");
                ChooseDialogFragment chooseLocationFragment = new ChooseDialogFragment();
                chooseLocationFragment.setArguments(bundleLocation);
                chooseLocationFragment.show(getChildFragmentManager(), TAG_LOCATION);
                break;

            // Same editor flow, keyed to "self_judge" and REQUEST_SELF_JUDGE.
            case R.id.layout_info_self_judge:
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_info_edit_self_judge));
                intent.putExtra("hint", getActivity().getResources().getString(R.string.me_info_please_input) + getActivity().getResources().getString(R.string.me_info_self_judge));
                intent.putExtra("content", userPrefs.getString("self_judge", ""));
                getParentFragment().startActivityForResult(intent, REQUEST_SELF_JUDGE);
                break;

            case R.id.layout_info_user_requirement:
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_info_edit_requirement));
                intent.putExtra("hint", getActivity().getResources().getString(R.string.me_info_please_input) + getActivity().getResources().getString(R.string.me_info_requirement));
                intent.putExtra("content", userPrefs.getString("requirement", ""));
                getParentFragment().startActivityForResult(intent, REQUEST_REQUIREMENT);
                break;
            // Same editor flow, keyed to "description" and REQUEST_DESCRIPTION. The result
            // replaces any random description shown by bindData.
            case R.id.layout_info_user_description:
                intent.putExtra("title", getActivity().getResources().getString(R.string.me_info_edit_description));
                intent.putExtra("hint", getActivity().getResources().getString(R.string.me_info_please_input) + getActivity().getResources().getString(R.string.me_info_description));
                intent.putExtra("content", userPrefs.getString("description", ""));
                getParentFragment().startActivityForResult(intent, REQUEST_DESCRIPTION);
                break;

        }
    }

    /**
     * Shows a list dialog of the given labels. AvatarSourceListener handles the picked item by its
     * index, so the array order must match what that listener expects.
     */
    public void showAvatarOptions(CharSequence[] itemChoices){
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
        dialog
                .setItems(itemChoices, new AvatarSourceListener(this));
        dialog.create().show();
    }

}
