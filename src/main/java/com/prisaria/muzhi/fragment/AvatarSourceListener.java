/*
 * Handles the choice made in MyDetailInfoFragment's avatar dialog. When external storage is
 * mounted, it first makes sure TMP_DIR exists. Item 0 then opens Activity_Photo showing the stored
 * avatar, and item 1 opens the single-photo picker. When storage is not mounted, it only shows a
 * toast in the fragment's frame layout. A picked photo comes back through the parent fragment's
 * onActivityResult, not to this listener.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.prisaria.muzhi.activity.Activity_Choose_Photo_Single;
import com.prisaria.muzhi.activity.Activity_Photo;
import com.prisaria.muzhi.bean.Photo;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.UiUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class AvatarSourceListener implements DialogInterface.OnClickListener {

	final MyDetailInfoFragment fragment;

	AvatarSourceListener(final MyDetailInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The storage check guards both items, so even viewing the current avatar is refused while
		// storage is unmounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The temporary directory is created if missing.
			File cacheDir = new File(MyDetailInfoFragment.TMP_DIR);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			// Fourteen digits from year down to second, so two taps within the same second produce
			// the same name.
			String info_time = (new SimpleDateFormat("yyyyMMddHHmmss"))
					.format(new Date());
			Log.d(AppConfig.LOG_TAG, "info_time======>" + info_time);
			String fileName = "Muzhi" + info_time + ".jpg";
			String realFileName = "Muzhi" + info_time + ".jpg";
			// which is the index of the tapped dialog item; any index other than 0 or 1 does
			// nothing.
			if (which == 0) {
				// 跳转到自己的照片页面
				List<Photo> photos = new ArrayList<Photo>();
				Photo photo = new Photo();
				// The URL comes from userPrefs with an empty-string default, wrapped in a
				// one-element list so the photo page shows just this image.
				photo.setUrl(fragment.userPrefs.getString("avatar", ""));
				photos.add(photo);
				Intent intent = new Intent(fragment.getActivity(),
						Activity_Photo.class);
				intent.putExtra("from", "avatar");
				// List itself matches no putExtra overload, so the cast selects the ArrayList
				// (Serializable) form.
				intent.putExtra("photos", (ArrayList<Photo>) photos);
				fragment.startActivity(intent);
			} else if (which == 1) {
				// 跳转到选择照片页面
				Intent intent = new Intent(fragment.getActivity(),
						Activity_Choose_Photo_Single.class);
				// Started from the parent fragment with REQUEST_AVATAR, so the result goes to
				// the parent's onActivityResult.
				fragment.getParentFragment().startActivityForResult(intent,
						MyDetailInfoFragment.REQUEST_AVATAR);
			} 
		} else {
			// Shown inside the fragment's frameLayoutId instead of opening either page.
			UiUtil.showToastMessageWithDuration(fragment.getActivity(),
					"无法保存上传的头像，请检查SD卡是否挂载",
					fragment.frameLayoutId);
		}
	}
}
