/*
 * Converts loosely formed text into dates, relative time labels, numbers and flags, and checks for
 * blank text and email shape. Parsing and display go through per-thread SimpleDateFormat
 * instances, and formatRelativeTime and isToday both start from parseDate. The number and boolean
 * parsers fall back to a default on bad input.
 */
package com.prisaria.muzhi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 数据处理帮助类
 */
public class DataUtil {

  /**
   * 邮箱格式验证
   */
  private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

  /**
   * 默认解析时间格式
   */
  private final static ThreadLocal<SimpleDateFormat> PARSE_FORMAT = new ParseFormatThreadLocal();

  /**
   * 消息时间显示格式
   */
  private final static ThreadLocal<SimpleDateFormat> DISPLAY_FORMAT = new DisplayFormatThreadLocal();

  /**
   * 将字符串转化为时间类型，解析失败返回null
   */
  public static Date parseDate(String strDate) {
    Date date = null;
    try {
      // SimpleDateFormat keeps mutable state while parsing, so each thread uses its own instance;
      // a ParseException leaves date null.
      date = PARSE_FORMAT.get().parse(strDate);
    } catch (ParseException e) {}
    return date;
  }

  public static String formatRelativeTime(String time) {
    String relativeTime;
    Calendar curTime;
    Date updateTime = parseDate(time);
    
    if(updateTime == null)
      relativeTime = "Unknown";
    else {
      curTime = Calendar.getInstance();

      // Equal display strings take the recent path, where elapsed time is cut to whole hours: 59
      // minutes gives num 0 and 59分钟前, 125 minutes gives 2小时前.
      if (DISPLAY_FORMAT.get().format(curTime.getTime())
          .equals(DISPLAY_FORMAT.get().format(updateTime))) {
        int num = (int) ((curTime.getTimeInMillis() - updateTime.getTime())/ (60 * 60 * 1000));
        // Math.max keeps the label at least 1, so a time under a minute old, or up to an hour
        // ahead, shows 1分钟前.
        if (num == 0)
          relativeTime = Math.max((curTime.getTimeInMillis() - updateTime.getTime())/ (60 * 1000), 1) + "分钟前";
        else
          relativeTime = num + "小时前";
      } else {
        // Day numbers come from epoch millis shifted by the zone's offset and divided by
        // 86,400,000, so they follow local day boundaries.
        TimeZone zone = DISPLAY_FORMAT.get().getTimeZone();
        // Example, when this branch is reached: an update at 23:30 yesterday checked at 00:10
        // today gives a day difference of 1 and so 昨天, though only 40 minutes passed.
        long curDay = (curTime.getTimeInMillis() + zone.getOffset(curTime.getTimeInMillis())) / (24 * 60 * 60 * 1000);
        long updateDay = (updateTime.getTime() + zone.getOffset(updateTime.getTime())) / (24 * 60 * 60 * 1000);
        int num = (int) (curDay - updateDay);
        if (num == 0) {
          num = (int) ((curTime.getTimeInMillis() - updateTime.getTime())/ (60 * 60 * 1000));
          if (num == 0)
            relativeTime = Math.max((curTime.getTimeInMillis() - updateTime.getTime()) / (60 * 1000), 1) + "分钟前";
          else
            relativeTime = num + "小时前";
        } else if (num == 1)
          relativeTime = "昨天";
        else if( num == 2)
          relativeTime = "前天";
        else if (num > 2 && num <= 10)
          relativeTime = num + "天前";
       else {
         // Only an update on a later local day than now reaches the empty label: num -1 gives an
         // empty string, while num 11 gives the formatted date.
         if( num > 10)
           relativeTime = DISPLAY_FORMAT.get().format(updateTime);
         else
           relativeTime = "";
        }
      }
    }
    return relativeTime;
  }

  public static boolean isToday(String time) {
    boolean isToday = false;
    Date date = parseDate(time);
    Date todayTime = new Date();
    if (date != null && DISPLAY_FORMAT.get().format(todayTime).equals(DISPLAY_FORMAT.get().format(date)))
      isToday = true;
    return isToday;
  }

  /**
   * Checks if the string is null, empty or only spaces, tabs and line breaks.
   *
   * @param cs the string to check, may be null
   * @return true if the string is null, empty or blank
   */
  public static boolean isBlank(String cs) {
    if (cs == null || "".equals(cs))
        return true;

    for (int i = 0; i < cs.length(); i++) {
      char c = cs.charAt(i);
      // Only space, tab, CR and LF count as blank; a form feed or non-breaking space makes the
      // string non-blank.
      if (c != ' ' && c != '\t' && c != '\r' && c != '\n')
        return false;
    }
    return true;
  }

  public static boolean isEmail(String mailAddress){
    if(mailAddress==null || mailAddress.trim().length()==0) return false;
    return EMAIL_PATTERN.matcher(mailAddress).matches();
  }

	public static int parseIntOrDefault(String s, int def) {
		int ret;
		try {
			// Integer.parseInt rejects spaces, decimals and values past the int range, so "12 ",
			// "1.5", "2147483648" and null all give def.
			ret = Integer.parseInt(s);
		} catch(Exception e) {
			ret = def;
		}
		return ret;
	}

	public static int toInt(Object value){
        // Goes through toString, so Integer 5 gives 5, but Double 5.0 becomes "5.0", which fails
        // to parse and yields 0.
        return value!=null?parseIntOrDefault(value.toString(),0):0;
    }

  public static long parseLong(String s) {
    long ret;
    try {
      ret = Long.parseLong(s);
    } catch(Exception e) {
      ret = 0;
    }
    return ret;
  }

  public static boolean parseBoolean(String s) {
    boolean ret;
    try {
      // Boolean.parseBoolean does not throw: it returns true only for "true" in any letter case,
      // and false for null or any other text.
      ret = Boolean.parseBoolean(s);
    } catch(Exception e) {
      ret = false;
    }
    return ret;
  }
	
}
