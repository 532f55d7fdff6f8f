/*
 * Wraps the server's HTTP API as one method per endpoint, each returning the server's reply as a
 * JSONObject for the caller to interpret. Every instance method follows the same path: build the
 * URL from baseUrl plus an endpoint path, create a Params stamped with the stored session id
 * through addSessionId, add the endpoint's fields, send it through HttpUtil as a GET, POST or
 * multipart POST, and parse the body. A body that is not valid JSON is reported to MobclickAgent
 * and rethrown as RequestException; only connectQq and commentApp instead return an empty
 * JSONObject. The base URL and session id are fixed when the client is constructed. The static
 * context is shared with the static downloadBitmap, which sends no session id.
 */
package com.prisaria.muzhi.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.prisaria.muzhi.config.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

	/**
	 * Used only as the log tag when login gets a body that does not parse.
	 */
	private String tag = "API";
	/**
	 * Static, so every constructor call overwrites it: all instances and downloadBitmap report
	 * errors against the context passed to the most recently built client, and it stays null until
	 * a client has been constructed.
	 */
	private static Context context;
	/**
	 * Expected to end with a slash, because every endpoint path such as "user/login" is appended
	 * to it directly.
	 */
	private String baseUrl;
	/**
	 * Sent as api_session_id with every instance request; it is only assigned in the constructor,
	 * so a session saved to preferences later is picked up only by a newly built client.
	 */
	private String sessionId = "";

	/**
	 * Reads the stored session and chooses the server once; nothing here refreshes either value
	 * afterwards.
	 */
	public ApiClient(Context context) {
		ApiClient.context = context;

		// The account preferences are opened in private mode under the file name held in
		// AppConfig.ACCOUNT_KEY.
		SharedPreferences accountPreferences = ApiClient.context.getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);

		// A missing key yields "" rather than null, so addSessionId always has a string to send,
		// even before any login.
		sessionId = accountPreferences.getString("api_session_id", "");

		// AppConfig.DEBUG chooses between the test server and the production server as the default
		// base.
		if (AppConfig.DEBUG) {
			baseUrl = "https://test.app.example/api/";
		} else {
			baseUrl = "https://app.example/api/";
		}
		// A set system property "muzhi.api.url" replaces whichever default was chosen, so it wins
		// even when DEBUG is false; when it is unset, getProperty returns the default unchanged.
		baseUrl = System.getProperty("muzhi.api.url", baseUrl);
	}

	/**
	 * Sends the email with a GET and returns the parsed reply as is; deciding availability from
	 * its fields is left to the caller.
	 */
	public JSONObject checkEmailAvailable(String email) throws RequestException {
		String url = baseUrl + "user/check_email_available";
		Params params = this.addSessionId(new Params());
		params.put("email", email);

		// Any transport failure surfaces from HttpUtil as the RequestException this method
		// declares; only a parse failure is handled below.
		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			// The JSONException is not chained into the RequestException; its text reaches
			// analytics through reportError and the caller sees only the fixed message.
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("JSON错误");
		}

		return jsonObj;
	}

	/**
	 * Fills the full registration form and uploads the avatar in one multipart POST. Int values
	 * (sex, height, weight, degree, provinceId) and String values go into the same Params.
	 */
	public JSONObject register(String email, String password, int sex, String username, int height, int weight, String birthday, String phone, String qq, String school, String major, int degree, int provinceId, String description, String avatar) throws RequestException {
		String url = this.baseUrl + "user/register";
		Params params = this.addSessionId(new Params());
		// This method always sends isneedinit as 0.
		params.put("isneedinit", 0);
		params.put("email", email);
		params.put("password", password);
		params.put("sex", sex);
		params.put("username", username);
		params.put("height", height);
		params.put("weight", weight);
		params.put("birthday", birthday);
		params.put("phone", phone);
		params.put("qq", qq);
		params.put("school", school);
		params.put("major", major);
		params.put("degree", degree);
		// The int argument provinceId travels under the key "province_id".
		params.put("province_id", provinceId);
		params.put("description", description);

		// sendMultipartPost takes a list plus one form field name, so the single avatar is wrapped
		// in a one-element list sent under "avatar".
		ArrayList<String> avatars = new ArrayList<String>();
		avatars.add(avatar);

		String response = HttpUtil.sendMultipartPost(url, params, avatars, "avatar");

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("JSON错误");
		}

		return jsonObj;
	}

	/**
	 * Forwards the three Weibo login values as strings, unchanged, through a GET.
	 */
	public JSONObject connectWeibo(String uid, String accessToken, String expiresIn) throws RequestException {
		String url = this.baseUrl + "connect/weibo";
		Params params = this.addSessionId(new Params());
		params.put("uid", uid);
		params.put("access_token", accessToken);
		params.put("expires_in", expiresIn);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("JSON错误");
		}

		return jsonObj;
	}

	/**
	 * Posts the QQ login values. Unlike most methods here, an unparsable reply is not reported or
	 * thrown.
	 */
	public JSONObject connectQq(String accessToken, String openid, String username, String avatar, int sex) throws RequestException {
		String url = this.baseUrl + "connect/qq";
		Params params = this.addSessionId(new Params());
		params.put("access_token", accessToken);
		params.put("openid", openid);
		params.put("username", username);
		params.put("avatar", avatar);
		params.put("sex", sex);

		String response = HttpUtil.sendPost(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			// The caller receives an empty JSONObject, so any key lookup on a failed reply finds
			// nothing; callers must treat missing keys as failure.
			jsonObj = new JSONObject();
		}

		return jsonObj;
	}

	/**
	 * The multipart body carries only the session id and one file under "avatar".
	 */
	public JSONObject editAvatar(String avatar) throws RequestException {
		String url = this.baseUrl + "user/editavatar";
		Params params = this.addSessionId(new Params());

		ArrayList<String> avatars = new ArrayList<String>();
		avatars.add(avatar);

		String response = HttpUtil.sendMultipartPost(url, params, avatars, "avatar");

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("JSON错误");
		}

		return jsonObj;
	}

	/**
	 * Creates an account with an avatar in one multipart POST; the avatar list is built before the
	 * text fields, but both are only read when sendMultipartPost runs.
	 */
	public JSONObject createUser(String avatar, String username, String email, String password, int sex, String birthday) throws RequestException {
		String url = this.baseUrl + "user/create";
		Params params = this.addSessionId(new Params());

		ArrayList<String> avatars = new ArrayList<String>();
		avatars.add(avatar);
		params.put("username", username);
		params.put("email", email);
		params.put("password", password);
		params.put("sex", sex);
		params.put("birthday", birthday);

		String response = HttpUtil.sendMultipartPost(url, params, avatars, "avatar");

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("JSON错误");
		}

		return jsonObj;
	}

	/**
	 * Every field is sent even when it is empty, unlike updateProfile. Height and weight are
	 * strings here, while degree and provinceId are ints.
	 */
	public JSONObject updateUser(String username, String height, String weight, String birthday, String phone, String qq, String school, String major, int degree, int provinceId, String description) throws RequestException {
		String url = this.baseUrl + "user/update";
		Params params = this.addSessionId(new Params());
		params.put("username", username);
		params.put("height", height);
		params.put("weight", weight);
		params.put("birthday", birthday);
		params.put("phone", phone);
		params.put("qq", qq);
		params.put("school", school);
		params.put("major", major);
		params.put("degree", degree);
		params.put("province_id", provinceId);
		params.put("description", description);

		String response = HttpUtil.sendPost(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("JSON错误");
		}

		return jsonObj;
	}

	/**
	 * Sends only the fields that are non-empty, so "" means "leave unchanged". Each argument is
	 * compared with equals(""), so passing null instead of "" throws NullPointerException before
	 * any request is made.
	 */
	public JSONObject updateProfile(String username, String height, String weight, String birthday, String phone, String qq, String school, String major, String degree, String province,
			String city, String description, String self_judge, String requirement, String wechat,
                String newSex) throws RequestException{
		String url = this.baseUrl + "profile/update";
		Params params = this.addSessionId(new Params());
        // Example: username "abc" with every other argument "" produces Params holding just
        // api_session_id and username.
        if(!username.equals(""))
            params.put("username", username);
        if(!height.equals(""))
		    params.put("height", height);
        if(!weight.equals(""))
		    params.put("weight", weight);
        if(!birthday.equals(""))
            params.put("birthday", birthday);
        if(!phone.equals(""))
            params.put("phone", phone);
        if(!qq.equals(""))
            params.put("qq", qq);
        if(!school.equals(""))
            params.put("school", school);
        if(!major.equals(""))
            params.put("major", major);
        // Degree is a String here, while updateUser and register send it as an int.
        if(!degree.equals(""))
            params.put("degree", degree);
        // The province and city arguments are renamed to the keys province_id and city_id.
        if(!province.equals(""))
            params.put("province_id", province);
        if(!city.equals(""))
            params.put("city_id", city);
        if(!description.equals(""))
            params.put("description", description);
        if(!self_judge.equals(""))
            params.put("self_judge", self_judge);
        if(!requirement.equals(""))
            params.put("requirement", requirement);
        if(!wechat.equals(""))
            params.put("wechat", wechat);
        // newSex travels under "new_sex", not "sex".
        if(!newSex.equals(""))
            params.put("new_sex", newSex);

		String response = HttpUtil.sendPost(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("JSON错误");
		}

		return jsonObj;
	}

	/**
	 * Asks with a GET whether the given uid matches the current session's user; the reply is
	 * returned unread.
	 */
	public JSONObject isMatch(String uid) throws RequestException{
		String url = baseUrl + "user/ismatch";
		Params params = addSessionId(new Params());
		params.put("uid", uid);

		String response = HttpUtil.sendGet(url, params);
		
		JSONObject jsonObject = null;
		
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			// Besides the analytics report, the stack trace is printed, as in most methods below.
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("JSON错误");
		}

		return jsonObject;
	}

	/**
	 * Replaces the question set in one POST. The loop runs over titles, so a shorter descriptions
	 * list throws IndexOutOfBoundsException, extra descriptions are ignored, and an empty titles
	 * list sends only the session id.
	 */
	public JSONObject updateQuestions(ArrayList<String> titles,ArrayList<String> descriptions) throws RequestException{
		String url = baseUrl + "question/update";
		Params params = addSessionId(new Params());
        for (int i = 0; i < titles.size(); i++){
            // Every entry goes under the same "titles[]" and "tips[]" keys, so the server can pair
            // a title with its tip only by their order of insertion.
            params.put("titles" + "[]", titles.get(i));
            params.put("tips" + "[]", descriptions.get(i));
            // Each title and tip pair is written to the debug log.
            Log.d(AppConfig.LOG_TAG,"in api ==> title==> "+titles.get(i)+"tip===>"+descriptions.get(i));
        }
        String response = HttpUtil.sendPost(url, params);

		JSONObject jsonObject = null;
		
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("JSON错误");
		}

		return jsonObject;
		
	}


	/**
	 * Posts the credentials together with whatever session id was read at construction. The reply
	 * is returned to the caller; this method does not store any new session id from it.
	 */
	public JSONObject login(String email, String password) throws RequestException {
		String url = this.baseUrl + "user/login";
		Params params = new Params();
		params.put("email", email);
		params.put("password", password);
		// addSessionId mutates and returns the same Params, so reassigning params does not change
		// the object.
		params = this.addSessionId(params);

		String response = HttpUtil.sendPost(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			// The raw body is logged under tag before being reported, which helps to see what the
			// server actually sent.
			Log.e(tag, response);
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}

		return jsonObj;
	}




	/**
	 * Fetches an image with a fresh DefaultHttpClient and no session id. It returns null rather
	 * than throwing when the request fails or when the body cannot be decoded.
	 */
	public static Bitmap downloadBitmap(String url) {
		HttpClient client = new DefaultHttpClient();

		HttpGet getRequest = new HttpGet(url);
		Bitmap bitmap = null;
		try {
			// The HTTP status is not checked; an error page body goes to
			// BitmapFactory.decodeStream, which returns null when the bytes are not an image.
			InputStream inputStream = client.execute(getRequest).getEntity().getContent();
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (ClientProtocolException e) {
			MobclickAgent.reportError(context, e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			MobclickAgent.reportError(context, e.toString());
			e.printStackTrace();
		} finally {
			// Runs whether or not the request succeeded, releasing the connections of the client
			// created for this one call.
			client.getConnectionManager().shutdown();
		}

		return bitmap;
	}

	/**
	 * Ends the session with a GET; neither sessionId nor the stored preference is cleared here.
	 */
	public JSONObject logout() throws RequestException {
		String url = this.baseUrl + "user/logout";
		Params params = this.addSessionId(new Params());
		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}

		return jsonObj;
	}

	/**
	 * Fetches the last match time for the session's user through a GET with no extra fields.
	 */
	public JSONObject lastMatchTime() throws RequestException {
		String url = this.baseUrl + "match/lasttime";
		Params params = this.addSessionId(new Params());
		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}

		return jsonObj;
	}

	/**
	 * Requests a new match using only the session id.
	 */
	public JSONObject newMatch() throws RequestException {
		String url = this.baseUrl + "match/new";
		Params params = this.addSessionId(new Params());
		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}

		return jsonObj;
	}

	/**
	 * Requests a quick match using only the session id.
	 */
	public JSONObject quickMatch() throws RequestException {
		String url = this.baseUrl + "match/quick";
		Params params = this.addSessionId(new Params());
		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}

		return jsonObj;
	}

	/**
	 * Adds a match toward the user given as touid.
	 */
	public JSONObject addMatch(String touid) throws RequestException {
		String url = this.baseUrl + "match/add";
		Params params = this.addSessionId(new Params());
		params.put("touid", touid);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}

		return jsonObj;
	}

	/**
	 * Fetches the point value for the session's user.
	 */
	public JSONObject getPoint() throws RequestException {
		String url = this.baseUrl + "user/getpoint";
		Params params = this.addSessionId(new Params());
		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}

		return jsonObj;
	}

	/**
	 * Pages through users by province: page is an int, while pid and cid are sent as the given
	 * strings, under shorter keys than updateProfile's province_id and city_id.
	 */
	public JSONObject sameProvince(int page,String pid,String cid) throws RequestException {
		String url = this.baseUrl + "user/sameprovince";
		Params params = this.addSessionId(new Params());
		params.put("page", page);
		params.put("pid", pid);
		params.put("cid", cid);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObj;
	}

	/**
	 * Fetches the visitor list for the session's user.
	 */
	public JSONObject visitor() throws RequestException {
		String url = this.baseUrl + "user/visitor";
		Params params = this.addSessionId(new Params());
		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObj;
	}

	/**
	 * Fetches the profile of the user given by uid.
	 */
	public JSONObject getProfile(String uid) throws RequestException {
		String url = this.baseUrl + "user/profile";
		Params params = this.addSessionId(new Params());
		params.put("uid", uid);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObj;
	}

	/**
	 * Lists the questions belonging to the user given by uid.
	 */
	public JSONObject getQuestionList(String uid) throws RequestException {
		String url = this.baseUrl + "question/list";
		Params params = this.addSessionId(new Params());
		params.put("uid", uid);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObj;
	}

	/**
	 * Deletes the question qid through a GET, like the other delete calls in this class.
	 */
	public JSONObject deleteQuestion(String qid) throws RequestException {
		String url = this.baseUrl + "question/delete";
		Params params = this.addSessionId(new Params());
		params.put("qid", qid);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObj;
	}

	/**
	 * Uses the same array-style keys as updateQuestions with a single entry, so the server
	 * receives one-element titles[] and tips[] lists.
	 */
	public JSONObject addQuestion(String title,String description) throws RequestException {
		String url = this.baseUrl + "question/add";
		Params params = this.addSessionId(new Params());
        params.put("titles"+"[]", title);
        params.put("tips" + "[]", description);
		String response = HttpUtil.sendPost(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObj;
	}

	/**
	 * Unlike addQuestion, it uses the singular keys "title" and "tips" together with the
	 * question's qid.
	 */
	public JSONObject editQuestion(String qid,String title,String description) throws RequestException {
		String url = this.baseUrl + "question/edit";
		Params params = this.addSessionId(new Params());
		params.put("qid", qid);
		params.put("title", title);
		params.put("tips", description);
		String response = HttpUtil.sendPost(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObj;
	}

    /**
     * Answers the questions of touid in one POST; qids and answers are paired by index under
     * repeated array keys, and a shorter answers list throws IndexOutOfBoundsException.
     */
    public JSONObject postAnswer(String touid,ArrayList<String> qids,ArrayList<String> answers) throws RequestException {
        String url = this.baseUrl + "answer/post";
        Params params = this.addSessionId(new Params());
        params.put("touid", touid);
        for(int i=0;i<qids.size();i++){
            params.put("qids"+"[]", qids.get(i));
            params.put("answers"+"[]", answers.get(i));
        }

        String response = HttpUtil.sendPost(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			// This method reports parse failures with the same message as the other POST methods,
			// not the message used by the GET methods.
			throw new RequestException("JSON错误");
        }
        return jsonObj;
    }

    /**
     * Fetches the answers that fromuid gave to touid.
     */
    public JSONObject viewAnswer(String fromuid,String touid) throws RequestException {
        String url = this.baseUrl + "answer/view";
        Params params = this.addSessionId(new Params());
        params.put("fromuid", fromuid);
        params.put("touid", touid);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Handles an answer from fromuid: type is sent as an int and isRc goes as the given string
     * under "is_rc".
     */
    public JSONObject dealAnswer(int type,String fromuid,String isRc) throws RequestException {
        String url = this.baseUrl + "answer/deal";
        Params params = this.addSessionId(new Params());
        params.put("type", type);
        params.put("fromuid", fromuid);
        params.put("is_rc",isRc);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Pages through the match history, filtered by the given type string.
     */
    public JSONObject matchHistory(int page,String type) throws RequestException {
        String url = this.baseUrl + "match/history";
        Params params = this.addSessionId(new Params());
        params.put("page", page);
        params.put("type",type);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Fetches the matches whose questions have been answered, using only the session id.
     */
    public JSONObject beAnsweredMatches() throws RequestException {
        String url = this.baseUrl + "match/beanswer";
        Params params = this.addSessionId(new Params());

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Pages through the users who matched the session's user, filtered by type.
     */
    public JSONObject beMatched(int page,String type) throws RequestException {
        String url = this.baseUrl + "match/bematch";
        Params params = this.addSessionId(new Params());
        params.put("page",page);
        params.put("type",type);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Fetches the successful matches using only the session id.
     */
    public JSONObject successMatches() throws RequestException {
        String url = this.baseUrl + "match/success";
        Params params = this.addSessionId(new Params());

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Deletes the match between fromuid and touid; both ids are sent explicitly rather than taken
     * from the session.
     */
    public JSONObject deleteMatch(String fromuid,String touid) throws RequestException {
        String url = this.baseUrl + "match/delete";
        Params params = this.addSessionId(new Params());
        params.put("fromuid",fromuid);
        params.put("touid",touid);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    //获取头像
    public JSONObject getPhotos() throws RequestException {
        // The reply lists the photos of the session's user; no uid is sent.
        String url = this.baseUrl + "user/getphoto";
        Params params = this.addSessionId(new Params());

        String response = HttpUtil.sendGet(url , params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    //添加头像
    public JSONObject addPhotos(ArrayList<String> photos) throws RequestException {
        // The whole list goes to sendMultipartPost with the field name "photos[]", so every file
        // is sent under the same array key.
        String url = this.baseUrl + "user/addphoto";
        Params params = this.addSessionId(new Params());

        String response = HttpUtil.sendMultipartPost(url, params, photos, "photos[]");

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            // Unlike its neighbours, this method reports the error without printing the stack
            // trace.
            MobclickAgent.reportError(context, e.toString());
            throw new RequestException("JSON错误");
        }
        return jsonObj;
    }

    //删除头像
    public JSONObject deletePhoto(String pid) throws RequestException {
        // The photo id goes under "pid", the same key name that sameProvince and unifiedOrder use
        // for their own values.
        String url = this.baseUrl + "user/deletephoto";
        Params params = this.addSessionId(new Params());
        params.put("pid", pid);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }

        return jsonObj;
    }

    /**
     * Posts a message to touid; content goes in the POST form and isRc goes under "is_rc", as in
     * dealAnswer.
     */
    public JSONObject createMessage(String content,String touid,String isRc)throws RequestException{
        String url = this.baseUrl + "message/create";
        Params params = this.addSessionId(new Params());
        params.put("touid",touid);
        params.put("content",content);
        params.put("is_rc",isRc);

        String response = HttpUtil.sendPost(url,params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("JSON错误");
        }
        return jsonObj;
    }

    /**
     * Lists message conversations using only the session id.
     */
    public JSONObject messageList() throws RequestException {
        String url = this.baseUrl + "message/list";
        Params params = this.addSessionId(new Params());

        String response = HttpUtil.sendGet(url,params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Pages through the past messages exchanged with uid.
     */
    public JSONObject talkedMessages(String uid, int page) throws RequestException {
        String url = this.baseUrl + "message/talked";
        Params params = this.addSessionId(new Params());
        params.put("uid", uid);
        params.put("page", page);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Fetches the current messages with uid, with no page parameter.
     */
    public JSONObject talkingMessages(String uid) throws RequestException{
        String url = this.baseUrl + "message/talking";
        Params params = this.addSessionId(new Params());
        params.put("uid",uid);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Handles the single message identified by mid.
     */
    public JSONObject dealMessage(String mid) throws RequestException{
        String url = this.baseUrl + "message/deal";
        Params params = this.addSessionId(new Params());
        params.put("mid",mid);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Deletes by uid, not by message id, unlike dealMessage.
     */
    public JSONObject deleteMessage(String uid) throws RequestException{
        String url = this.baseUrl + "message/delete";
        Params params = this.addSessionId(new Params());
        params.put("uid",uid);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Deletes every message for the session's user using only the session id.
     */
    public JSONObject deleteAllMessages() throws RequestException{
        String url = this.baseUrl + "message/deleteall";
        Params params = this.addSessionId(new Params());

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Pages through notices; page is an int.
     */
    public JSONObject noticeList(int page) throws RequestException{
        String url = this.baseUrl + "notice/list";
        Params params = this.addSessionId(new Params());
        params.put("page",page);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Handles one notice; nid is an int, unlike the string ids used by the message methods.
     */
    public JSONObject dealNotice(int nid) throws RequestException{
        String url = this.baseUrl + "notice/deal";
        Params params = this.addSessionId(new Params());
        params.put("nid",nid);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Deletes the single notice nid.
     */
    public JSONObject deleteNotice(int nid) throws RequestException{
        String url = this.baseUrl + "notice/delete";
        Params params = this.addSessionId(new Params());
        params.put("nid",nid);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Deletes all notices for the session's user.
     */
    public JSONObject deleteAllNotices() throws RequestException{
        String url = this.baseUrl + "notice/deleteall";
        Params params = this.addSessionId(new Params());

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Handles all notices in one call.
     */
    public JSONObject dealAllNotices() throws RequestException{
        String url = this.baseUrl + "notice/dealall";
        Params params = this.addSessionId(new Params());

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Fetches the count of unhandled notices using only the session id.
     */
    public JSONObject undealCount() throws RequestException{
        String url = this.baseUrl + "notice/undeal_count";
        Params params = this.addSessionId(new Params());

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Posts the feedback text under "content" to user/feedback; createFeedback sends the same key
     * to a different endpoint through a GET.
     */
    public JSONObject sendFeedback(String feedback) throws RequestException{
        String url = this.baseUrl + "user/feedback";
        Params params = this.addSessionId(new Params());
        params.put("content", feedback);

        String response = HttpUtil.sendPost(url, params);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e.toString());
            throw new RequestException("JSON错误");
        }
        return jsonObject;
    }

    /**
     * Asks whether a check-in is needed; checkin below performs it, and nothing in this class
     * enforces calling them in order.
     */
    public JSONObject isNeedCheckin() throws RequestException{
        String url = this.baseUrl + "user/is_need_checkin";
        Params params = this.addSessionId(new Params());

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e.toString());
            throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * Performs the check-in through a GET with only the session id.
     */
    public JSONObject checkin() throws RequestException{
        String url = this.baseUrl + "user/checkin";
        Params params = this.addSessionId(new Params());

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e.toString());
            throw new RequestException("返回错误");
        }
        return jsonObj;
    }

    /**
     * The uid argument is sent under the key "touid".
     */
    public JSONObject reportUser(String uid) throws RequestException{
        String url = this.baseUrl + "user/report";
        Params params = this.addSessionId(new Params());
        params.put("touid", uid);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
        }catch (JSONException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e.toString());
            throw new RequestException("返回错误");
        }
        return jsonObj;
    }

	/**
	 * Starts a trade: number goes as given, and the int argument identity travels under the key
	 * "pid".
	 */
	public JSONObject createTrade(String number, int identity) throws RequestException {
		String url = this.baseUrl + "trade/create";
		Params params = this.addSessionId(new Params());
		params.put("number", number);
		params.put("pid", identity);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
            MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObj;
	}

	/**
	 * Sends the trade id tid as an int together with the number string.
	 */
	public JSONObject tradeNumber(String number,int tid) throws RequestException {
		String url = this.baseUrl + "trade/number";
		Params params = this.addSessionId(new Params());
		params.put("tid", tid);
		params.put("number", number);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
            MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObj;
	}

	/**
	 * Requests a unified order for pid, here given as a String.
	 */
	public JSONObject unifiedOrder(String pid) throws RequestException {
		String url = this.baseUrl + "trade/getunifiedorder";
		Params params = this.addSessionId(new Params());
		params.put("pid", pid);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObj;
	}

    /**
     * Sends the client name and the current version string so the server can decide whether an
     * update exists.
     */
    public JSONObject checkAppUpdate(String client, String version) throws RequestException{
        String url = this.baseUrl + "app/update";
        Params params = this.addSessionId(new Params());
        params.put("client", client);
        params.put("version", version);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e.toString());
            throw new RequestException("返回错误");
        }
        return jsonObject;
    }

	/**
	 * Fetches the share data using only the session id.
	 */
	public JSONObject shareApp() throws RequestException{
		String url = this.baseUrl + "app/share";
		Params params = this.addSessionId(new Params());

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObject;
	}

    /**
     * Unlike checkAppUpdate, version is an int here.
     */
    public JSONObject appNews(int version) throws RequestException{
        String url = this.baseUrl + "app/news";
        Params params = this.addSessionId(new Params());
        params.put("version", version);

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e.toString());
            throw new RequestException("返回错误");
        }
        return jsonObject;
    }

	/**
	 * The full response body is written to the debug log after the request returns.
	 */
	public JSONObject globalInfo() throws RequestException {
		String url = this.baseUrl + "app/getGlobalInfo";
		Params params = this.addSessionId(new Params());

		Log.d(AppConfig.LOG_TAG,"---global info before response--");
		String response = HttpUtil.sendGet(url, params);
		Log.d(AppConfig.LOG_TAG,"---global info response--"+response);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObject;
	}

    /**
     * Fetches the new-message count using only the session id.
     */
    public JSONObject newMsgNum() throws RequestException{
        String url =  this.baseUrl + "app/getNewMsgNum";
        Params params = this.addSessionId(new Params());

        String response = HttpUtil.sendGet(url, params);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch(JSONException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e.toString());
            throw new RequestException("返回错误");
        }
        return jsonObject;
    }

	/**
	 * Always sends "android" under "from". Like connectQq, a parse failure returns an empty
	 * JSONObject with no report and no exception.
	 */
	public JSONObject commentApp() throws RequestException {
		String url = this.baseUrl + "app/commentApp";
		Params params = this.addSessionId(new Params());
		params.put("from", "android");

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			jsonObject = new JSONObject();
		}

		return jsonObject;
	}

	/**
	 * Sends the feedback text to feedback/create through a GET, unlike sendFeedback's POST.
	 */
	public JSONObject createFeedback(String feedback) throws RequestException{
		String url = this.baseUrl + "feedback/create";
		Params params = this.addSessionId(new Params());
		params.put("content", feedback);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObject;
	}

	/**
	 * Pages through the submitted feedback; page is an int.
	 */
	public JSONObject feedbackList(int page) throws RequestException {
		String url = this.baseUrl + "feedback/getList";
		Params params = this.addSessionId(new Params());
		params.put("page", page);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObject;
	}

	/**
	 * Requests a token of the given type from the rong endpoints.
	 */
	public JSONObject rongToken(String type)throws RequestException{
		String url = this.baseUrl + "rong/getToken";
		Params params = this.addSessionId(new Params());
		params.put("type",type);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObject;
	}

	/**
	 * Fetches the rong user info for uid.
	 */
	public JSONObject rongUserInfo(String uid)throws RequestException{
		String url = this.baseUrl + "rong/getUserInfo";
		Params params = this.addSessionId(new Params());
		params.put("uid", uid);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObject;
	}

	/**
	 * Asks whether touid is on the session user's black list.
	 */
	public JSONObject isBlack(String touid)throws RequestException{
		String url = this.baseUrl + "rong/isblack";
		Params params = this.addSessionId(new Params());
		params.put("touid", touid);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObject;
	}

	/**
	 * Adds touid to the black list; unblackUser reverses it.
	 */
	public JSONObject blackUser(String touid)throws RequestException{
		String url = this.baseUrl + "rong/black";
		Params params = this.addSessionId(new Params());
		params.put("touid", touid);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObject;
	}

	/**
	 * Removes touid from the black list.
	 */
	public JSONObject unblackUser(String touid)throws RequestException{
		String url = this.baseUrl + "rong/unblack";
		Params params = this.addSessionId(new Params());
		params.put("touid", touid);

		String response = HttpUtil.sendGet(url, params);

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			MobclickAgent.reportError(context, e.toString());
			throw new RequestException("返回错误");
		}
		return jsonObject;
	}

	/**
	 * Adds the session id read at construction, possibly "", to the given Params and returns the
	 * same instance. Every instance method routes through it; downloadBitmap never does.
	 */
	private Params addSessionId(Params params) {
		params.put("api_session_id", this.sessionId);
		return params;
	}

}
