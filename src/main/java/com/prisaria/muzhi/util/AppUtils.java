/*
 * Static helpers used across the app, in three groups. The first parses server JSON into
 * UserProfile, Photo and FeedbackMessage objects, caches a profile into SharedPreferences, and
 * later checks that cache for completeness. The second fills blank values with a placeholder
 * string or a random description. The third covers UI chores: unit conversion, keyboard, fades,
 * list scrolling, bitmap recoloring, notifications and a counter animation. saveProfile writes the
 * preference keys that isProfileComplete reads, including province_id stored under "pid". fadeOut
 * and smoothScrollTo hand the delayed part of their work to HideOnAnimationEnd and
 * ListViewSelector.
 */
package com.prisaria.muzhi.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.github.premnirmal.textcounter.CounterView;
import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.FeedbackMessage;
import com.prisaria.muzhi.bean.Photo;
import com.prisaria.muzhi.bean.UserProfile;
import com.prisaria.muzhi.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract with only static members, so it works as a namespace and cannot be created
 * directly with new.
 */
public abstract class AppUtils {

	/**
	 * Matches against the class name that RunningServiceInfo reports, so serviceName must be the
	 * fully qualified class name. Integer.MAX_VALUE asks for every entry.
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services.size() > 0) {
			for (int i = 0; i < services.size(); i++) {
				if (services.get(i).service.getClassName().equals(serviceName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Fills the given profile in place. A missing required key throws JSONException to the caller
	 * after some setters have already run, which leaves the profile partly filled.
	 */
	public static void parseProfile(Context context, JSONObject json, UserProfile profile) throws JSONException {
		// The session id is only replaced when present, so a value set earlier survives a response
		// without one.
		if (json.has("api_session_id")) {
			profile.setSessionId(json.getString("api_session_id"));
		}
		JSONObject profileJson = json.getJSONObject("profile");
		profile.setUid(profileJson.getString("uid"));
		profile.setEmail(profileJson.getString("email"));
		profile.setSex(profileJson.getString("sex"));
		profile.setUsername(profileJson.getString("username"));
		profile.setAvatar(profileJson.getString("avatar"));
		profile.setPoint(profileJson.getString("point"));// 积分

		// optString gives "" for a missing key, and withDefaultText turns "", " " and "null" into
		// the not_full placeholder.
		profile.setHeight(withDefaultText(context, profileJson.optString("height")));
		profile.setWeight(withDefaultText(context, profileJson.optString("weight")));
		profile.setBirthday(withDefaultText(context, profileJson.optString("birthday")));
		profile.setPhone(withDefaultText(context, profileJson.optString("phone")));
		profile.setQq(withDefaultText(context, profileJson.optString("qq")));
		profile.setSchool(withDefaultText(context, profileJson.optString("school")));
		profile.setMajor(withDefaultText(context, profileJson.optString("major")));
		profile.setDegree(withDefaultText(context, profileJson.optString("degree")));
		profile.setWechat(withDefaultText(context, profileJson.optString("wechat")));
		profile.setSelfJudge(withDefaultText(context, profileJson.optString("self_judge")));
		profile.setRequirement(withDefaultText(context, profileJson.optString("requirement")));
		// An empty description is replaced with a random canned line rather than the placeholder.
		profile.setDescription(withRandomDescription(context, profileJson.optString("description")));
		profile.setProvinceId(withDefaultText(context, profileJson.optString("province_id")));
		profile.setPlace(withDefaultText(context, profileJson.optString("place")));
		// Unlike the fields above, lastdate uses getString, so a missing key throws instead of
		// becoming the placeholder.
		profile.setLastDate(withDefaultText(context, profileJson.getString("lastdate")));

		// Each Photo holds one photo: its "pid", "uid" and "url".
		JSONArray photos = profileJson.getJSONArray("photos");
		// An empty "photos" array yields a zero-length array, never null.
		Photo[] images = new Photo[photos.length()];
		for (int j = 0; j < photos.length(); j++) {
			JSONObject photoJson = photos.getJSONObject(j);
			images[j] = new Photo();
			images[j].setPid(photoJson.getInt("pid"));
			images[j].setUid(photoJson.getInt("uid"));
			images[j].setUrl(photoJson.getString("url"));
		}
		profile.setPhotos(images);
	}

	/**
	 * Never returns null. A parse error stops the loop at the first bad entry and returns the
	 * users read before it; malformed input gives an empty list.
	 */
	public static ArrayList<UserProfile> parseUserList(Context context, String json) {
		ArrayList<UserProfile> result = new ArrayList<UserProfile>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				UserProfile user = new UserProfile();
				user.setAvatar(object.getString("avatar"));
				user.setUid(object.getString("uid"));
				user.setSex(object.getString("sex"));
				user.setUsername(object.getString("username"));
				user.setSchool(object.getString("school"));
				user.setDescription(object.getString("description"));
				user.setType(object.getString("type"));
				result.add(user);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.d(AppConfig.LOG_TAG, "json2Users exception===" + e.getLocalizedMessage());
		}
		Log.d(AppConfig.LOG_TAG, "json====users size" + result.size());
		return result;
	}

	/**
	 * If "profile" is missing, getJSONObject throws before anything is written, so even the
	 * session id is not saved. All errors are only printed.
	 */
	public static void saveProfile(Context context, String result, SharedPreferences mPref) {
		try {
			JSONObject json = new JSONObject(result);
			JSONObject profile = json.getJSONObject("profile");
			if (json.has("api_session_id")) {
				// Committed in its own edit before the profile fields, so it is kept even if no
				// other key changes.
				mPref.edit().putString("api_session_id", json.optString("api_session_id")).commit();
			}
			// Marks the user as not a guest. "photos" is stored as the raw JSON text of the array,
			// and province_id goes under "pid", the key isProfileComplete reads.
			mPref.edit().putBoolean("isGuest", false)
			  .putString("uid", profile.optString("uid"))
			  .putString("sex", profile.optString("sex"))
			  .putString("username", profile.optString("username"))
			  .putString("email", profile.optString("email"))
			  .putString("avatar", profile.optString("avatar"))
			  .putString("point", profile.optString("point"))

			  .putString("height", profile.optString("height"))
			  .putString("weight", profile.optString("weight"))
			  .putString("birthday", profile.optString("birthday"))
			  .putString("wechat", ""+profile.optString("wechat"))
			  .putString("phone", ""+profile.optString("phone"))
			  .putString("qq", ""+profile.optString("qq"))
			  .putString("school", ""+profile.optString("school"))
			  .putString("major", ""+profile.optString("major"))
			  .putString("degree", profile.optString("degree"))
			  .putString("place", profile.optString("place"))
			  .putString("pid", profile.optString("province_id"))
			  .putString("description", ""+profile.optString("description"))
			  .putInt("ischeck", profile.optInt("ischeck"))
			  .putInt("isperfect", profile.optInt("isperfect"))
			  .putString("requirement", ""+profile.optString("requirement"))
			  .putString("self_judge", ""+profile.optString("self_judge"))
			  .putString("area_id", profile.optString("area_id"))
			  .putString("city_id", profile.optString("city_id"))
			  .putString("isdropout", profile.optString("isdropout"))
			  .putString("lastdate", profile.optString("lastdate"))
			  .putString("photos", profile.optString("photos")).commit();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lenient counterpart of the photo loop in parseProfile: missing pid or uid become 0 and a
	 * missing url becomes "".
	 */
	public static Photo parsePhoto(JSONObject json) {
		Photo photo = new Photo();
		photo.setPid(json.optInt("pid"));
		photo.setUid(json.optInt("uid"));
		photo.setUrl(json.optString("url"));
		return photo;
	}

	/**
	 * Every field uses optString, so a missing key becomes "" instead of throwing.
	 */
	public static FeedbackMessage parseMessage(JSONObject json) {
		FeedbackMessage message = new FeedbackMessage();
		message.setAddTime(json.optString("add_time"));
		message.setContent(json.optString("content"));
		message.setFid(json.optString("fid"));
		message.setFromUid(json.optString("from_uid"));
		message.setToUid(json.optString("to_uid"));

		return message;
	}

	/**
	 * When notAnsweredYet is true, only uc_accepted_status counts, and a value outside 0..3
	 * returns null. Otherwise only cross_accept counts, and 1 means answered.
	 */
	public static String describeStatus(Boolean notAnsweredYet, int cross_accept, int uc_accepted_status) {
		String description = null;
		// notAnsweredYet is a Boolean, so a null value throws NullPointerException when it is
		// unboxed here.
		if (notAnsweredYet) {
			switch (uc_accepted_status) {
			case 0:
				description = "未处理";
				break;
			case 1:
				description = "已接受";
				break;
			case 2:
				description = "已拒绝";
				break;
			case 3:
				description = "已举报";
				break;
			}
		} else {
			description = cross_accept == 1 ? "已回答" : "未回答";
		}

		return description;
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: dp 3 at density 1.5 gives 4.5 +
		// 0.5 = 5.0, so 5.
		return (int) (dp * scale + 0.5f);
	}

	public static int pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: px 5 at density 1.5 gives 3.33 + 0.5 = 3.83, so 3.
		return (int) (px / scale + 0.5f);

	}

	/**
	 * Rereads the raw province resource on every call and returns the "sname" whose "pid" matches.
	 * It returns null when nothing matches or the read or parse fails. pid goes through
	 * DataUtil.parseIntOrDefault with 0 passed as the fallback.
	 */
	public static String getProvinceName(Context context, String pid) {
		InputStream input = context.getResources().openRawResource(R.raw.province);
		try {
			// The whole resource is read into one buffer sized by available().
			int len = input.available();
			byte[] data = new byte[len];
			input.read(data);
			String txt = new String(data, "UTF-8");
			JSONObject jo = new JSONObject(txt);
			JSONArray array = jo.getJSONArray("provinces");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				if (o.getInt("pid") == DataUtil.parseIntOrDefault(pid, 0)) {
					return o.getString("sname");
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs on every path, including the early return of a match.
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which yields false.
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		return (activeNetwork != null && activeNetwork.isConnected());
	}

	// every non-transparent pixel takes toColor, transparent ones stay transparent
	public static Bitmap recolorBitmap(Bitmap src, int toColor) {
		int bitmapWidth = src.getWidth();
		int bitmapHeight = src.getHeight();
		int[] colorArray = new int[bitmapWidth * bitmapHeight];
		int index = 0;
		for (int y = 0; y < bitmapHeight; y++) {
			for (int x = 0; x < bitmapWidth; x++) {
				colorArray[index] = src.getPixel(x, y);
				// Only a pixel equal to Color.TRANSPARENT (all channels zero) is kept clear. A
				// partly transparent edge pixel becomes toColor at toColor's own alpha.
				if (colorArray[index] != Color.TRANSPARENT) {
					colorArray[index] = toColor;
				} else {
					colorArray[index] = Color.argb(0, 255, 255, 255);
				}
				index++;
			}
		}
		// Builds a new bitmap, so src is only read.
		return Bitmap.createBitmap(colorArray, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
	}

	/**
	 * With a duration of 20 ms or less, only the smooth scroll runs. Otherwise, with duration 300,
	 * a ListViewScrollStopper is posted for 280 ms and a ListViewSelector for 300 ms, both on the
	 * list's UI thread.
	 */
	public static void smoothScrollTo(final ListView list, final int position, final int duration) {
		list.smoothScrollToPositionFromTop(position, 0);

		if (duration > 20) {
			// stop the running scroll shortly before jumping to the position
			list.postDelayed(new ListViewScrollStopper(list), duration - 20);
			list.postDelayed(new ListViewSelector(list, position), duration);
		}
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of view, so view should be attached to the window whose keyboard
		// is shown.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(view, 0);
	}

	public static void fadeIn(View layout) {
		// Alpha is set to 0 before the view becomes visible so it does not flash at full opacity.
		// setListener(null) clears a HideOnAnimationEnd left by fadeOut, which would otherwise
		// hide the view at the end of this fade-in.
		if (layout.getVisibility() != View.VISIBLE) {
			layout.setAlpha(0f);
			layout.setVisibility(View.VISIBLE);
			layout.animate().alpha(1f).setDuration(200).setListener(null);
		}
	}

	public static void fadeOut(View layout) {
		// Fades alpha to 0 over 200 ms; HideOnAnimationEnd then sets the view INVISIBLE.
		if (layout.getVisibility() != View.INVISIBLE) {
			layout.animate().alpha(0f).setDuration(200).setListener(new HideOnAnimationEnd(layout));
		}
	}

	public static void openMarket(Context context) {
		// Points at this app's own package page; if no app handles market URIs, startActivity
		// throws ActivityNotFoundException.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK is needed when context is not an Activity, for example an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Only colors textView and returns the text; the caller still has to set it. Unlike
	 * withDefaultText, a single space counts as filled here.
	 */
	public static String bindTextOrDefault(Context context, String value, TextView textView) {
		if (value == null || value.equals("null") || value.equals("")) {
			textView.setTextColor(context.getResources().getColor(R.color.main));
			value = context.getResources().getString(R.string.not_full);
		} else {
			textView.setTextColor(context.getResources().getColor(R.color.muzhi_deep_gray));
		}
		return value;
	}

	/**
	 * A count of 0 shows the placeholder in the main color; for example, 12 returns "12" in deep
	 * gray.
	 */
	public static String bindCountOrDefault(Context context, int value, TextView textView) {

		if (value == 0) {
			textView.setTextColor(context.getResources().getColor(R.color.main));
			return context.getResources().getString(R.string.not_full);
		} else {
			textView.setTextColor(context.getResources().getColor(R.color.muzhi_deep_gray));
			return value + "";
		}

	}

	public static String withDefaultText(Context context, String value) {
		// Same blank rule as isEmptyValue: only the exact strings "", " " and "null" count, so "
		// " is kept as is.
		if (value == null || value.equals("null") || value.equals(" ") || value.equals("")) {
			value = context.getResources().getString(R.string.not_full);
		}
		return value;
	}

	public static boolean isEmptyValue(String value) {
		return value == null || value.equals("null") || value.equals(" ") || value.equals("");
	}

	public static String withRandomDescription(Context context, String value) {
		if (value == null || value.equals("null") || value.equals(" ") || value.equals("")) {
			value = randomDescription(context);
		}
		return value;
	}

	/**
	 * Reads keys written by saveProfile; a missing key defaults to "" and so counts as blank. A
	 * server null saved as the string "null" also counts as blank.
	 */
	public static boolean isProfileComplete(SharedPreferences mPref) {
		String height = mPref.getString("height", "");
	  String weight = mPref.getString("weight", "");
		String degree = mPref.getString("degree", "");
		String pid = mPref.getString("pid", "");
		String city_id = mPref.getString("city_id", "");
		String self_judge = mPref.getString("self_judge", "");
		String requirement = mPref.getString("requirement", "");
		Logger.d("height"+height);
		Logger.d("weight"+weight);
		Logger.d("degree"+degree);
		Logger.d("pid"+pid);
		Logger.d("city_id"+city_id);
		Logger.d("self_judge"+self_judge);
		Logger.d("requirement"+requirement);
		return !isEmptyValue(height) &&
		!isEmptyValue(weight)&&
		!isEmptyValue(degree)&&
		!isEmptyValue(pid)&&
		!isEmptyValue(city_id)&&
		!isEmptyValue(self_judge)&&
		!isEmptyValue(requirement);
	}

	public static String randomDescription(Context context) {
		// An empty description array makes nextInt(0) throw IllegalArgumentException.
		String[] descriptions = context.getResources().getStringArray(R.array.description);
		Random random = new Random();
		int position = random.nextInt(descriptions.length);
		return descriptions[position];
	}

	public static void cancelNotification(Context context, String nid) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(
		  Context.NOTIFICATION_SERVICE);
		// "all" cancels every id held in Constants.ITEM_LIST and then empties it. Any other value
		// cancels one id and drops it from the list. A null nid throws here.
		if (nid.equals("all")) {
			if (Constants.ITEM_LIST.size() > 0) {
				for (String n : Constants.ITEM_LIST) {
					notificationManager.cancel(DataUtil.parseIntOrDefault(n, 0));
				}
				Constants.ITEM_LIST.clear();
			}

		} else {
			notificationManager.cancel(DataUtil.parseIntOrDefault(nid, 0));
			Constants.ITEM_LIST.remove(nid);
		}

	}

	/**
	 * Restarts the counter from preScore to score, with an interval of 20 and an increment of 2.
	 */
	public static void startCounter(CounterView counterView, float preScore, float score) {
		counterView.setStartValue(preScore);
		counterView.setEndValue(score);
		counterView.setTimeInterval(20);
		counterView.setIncrement(2);
		counterView.start();
	}

}
