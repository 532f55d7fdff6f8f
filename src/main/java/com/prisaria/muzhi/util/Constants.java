/*
 * Collects string keys, titles, menu labels, API error codes and one shared list as public static
 * fields. The class is abstract, so it cannot be instantiated directly and is used only through
 * its static members. None of the fields are final: each is set when the class loads, any code can
 * reassign it, and every reader then sees the new value.
 */
package com.prisaria.muzhi.util;

import java.util.ArrayList;

public abstract class Constants {

    /**聊天消息历史内部跳转的key**/
    public static String MESSAGE_KEY = "message";
    /**
     * Keys are compared by exact text, so code that writes a value and code that reads it should
     * both use the same constant rather than a retyped literal.
     */
    public static String MEET_TA_KEY = "MEET_TA";

    /**侧边栏更多选项内部跳转的key**/
    public static String DRAWER_MORE_WEBPAGE_KEY = "INTENT_DRAWER_MORE_WEBPAGE";

    /**侧边栏通知按钮内部跳转的key  获取本地通知数据库的对应数据**/
    public static String NOTICE_KEY = "notice";
    public static String MEET_TA_MATCH_HISTORY_KEY = "meet_ta_match_history";

    /**SharedPreferences**/
    public static String CURRENT_ACCOUNT_PREF = "PREF_CURRENT_ACCOUNT";
    /**
     * Changing any *_PREF literal makes data saved under the old text unreachable through the new
     * one.
     */
    public static String ACCOUNTS_PREF = "PREF_ACCOUNTS";

    /**反馈数据**/
    public static String FEEDBACK_PREF = "PREF_FEEDBACK";

    /**同城数据**/
    public static String SAME_PROVINCE_PREF = "PREF_SAME_PROVINCE";
    public static String SAME_PROVINCE_TA_INFO_URL_PREF = "PREF_SAME_PROVINCE_TA_INFO_MUZHISHOW_URL";   // 일치하는 주의 ta 정보

    /**主显示页面用户基本信息**/
    public static String TA_INFO_PREF = "PREF_TA_INFO";
    public static String TA_INFO_URL_PREF = "PREF_TA_INFO_MUZHISHOW_URL";

    /**本地问卷数据**/
    public static String UNFILLED_TEXT = "未填写";
    public static String ANSWER_LIST_QUESTIONS_PREF = "PREF_ANSWER_LIST_QUESTIONS";
    public static String ANSWER_LIST_QAS_PREF = "PREF_ANSWER_LIST_QAS";

    /**各种推送消息数量**/
    public static String NEW_VISITOR_COUNT_PREF = "PREF_NEW_VISITE_NUM";
    /**
     * These literals differ from their field names in wording; the stored text, not the field
     * name, is what must stay stable.
     */
    public static String NEW_FEEDBACK_COUNT_PREF = "PREF_NEW_FEEDBAK_NUM";
    public static String NEW_ANSWER_COUNT_PREF = "PREF_NEW_ANSWER_NUM";
    public static String NEW_MESSAGE_COUNT_PREF = "PREF_NEW_MSG_NUM";

    /**消息详情内部跳转的key且是否有过匹配记录**/
    public static String FROM_NO_MATCH_KEY = "FROM_NO_MATCH";
    public static String IS_MATCH_KEY = "IS_MATCH";
    public static String TA_UID_KEY = "user_ta_uid";
    public static String TA_USERNAME_KEY = "user_ta_username";

    public static String SERVER_URL = "http://www.example";
    /**
     * Same text as the third entry of MENU_LABELS.
     */
    public static String LATEST_NOTICE_TITLE = "最新通知";

    /**最新公共通知**/
    public static String NOTICE_LOCAL_VERSION_PREF = "PREF_NOTICE_LOCAL_VERSION";
    public static String HAS_NOTICE_PREF = "PREF_HAS_NOTICE";
    public static String NOTICE_TITLE_PREF = "PREF_NOTICE_TITLE";
    public static String NOTICE_URL_PREF = "PREF_NOTICE_URL";

    /**
     * 菜单标题
     */
    public static String[] MENU_LABELS = { "关于木枝", "网页版", "最新通知", "评价木枝", "检查更新", "应用推荐", "退出登录" };


    /**是否有更新**/
    public static String HAS_UPDATE_PREF = "PREF_HAS_UPDATE";    // 최신버전있음
    public static String IS_COMMENT_PREF = "PREF_ISCOMMONT";

    /**融云token**/
    public static String RONGYUN_TOKEN_PREF = "PREF_RONGYUN_TOKEN";
    public static String HAS_LAUNCHED_PREF = "PREF_HASLAUNCH";

    public static String IS_NEED_CHECK_IN_PREF = "PREF_IS_NEED_CHECK_IN";
    public static String CHECK_IN_TIME_PREF = "PREF_GET_IS_NEED_CHECK_IN_TIME";

    public static String IS_ALARM_PREF = "PEEF_IS_ALARM";
    public static String IS_VIBRATOR_PREF = "PREF_IS_VIBRATOR";
    /**
     * Ends in an underscore, so text appended to it stays separated from the prefix;
     * SAME_PROVINCE_PREFIX below has the same form.
     */
    public static String IS_BLACK_PREFIX = "PREF_IS_BLACK_";       // 차단

    /**是否同城及全部token缓存文件**/
    public static String SAME_PROVINCE_PREFIX = "FREF_SAME_PROVINCE_";
    /**
     * Like SAME_PROVINCE_PREFIX and LOVE_SECRET_RED_PREF, this starts with FREF_ rather than
     * PREF_; only the exact literal matters when reading stored data.
     */
    public static String CONTACT_LIST_PREF = "FREF_CONTACT_LIST";

    /**八卦红点和上次打开应用的时间**/
    public static String LOVE_SECRET_RED_PREF = "FREF_LOVE_SECRET_RED";
    public static String LAST_OPEN_APP_TIME_PREF = "PREF_LAST_OPENAPP_TIME";
    public static String HAS_CLICK_LOVE_SECRET_PREF = "PREF_HAS_CLICK_LOVE_SECRET";

    /**接口返回的错误码**/
    public static int ERROR_SESSION_INVALID = 10002;
    public static int ERROR_POINT_NOT_ENOUGH = 205;
    public static int ERROR_INFO_INCOMPLETE = 203;

    /**会话界面**/
    public static String TITLE_EXTRA = "title";
    public static String TARGET_ID_EXTRA = "targetId";

    /**
     * One list instance shared by every caller, empty when the class loads; ArrayList is not
     * synchronized, so use from more than one thread needs outside locking.
     */
    public static ArrayList<String> ITEM_LIST = new ArrayList<String>();
}
