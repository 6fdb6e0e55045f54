/*
 * Formats and compares wall-clock times as strings, using SimpleDateFormat's default locale and
 * time zone, mostly with the "yyyy-MM-dd HH:mm:ss" pattern that getCurrentTime produces.
 * getIntervalTime turns a past Date into a Chinese relative label by parsing getCurrentTime's
 * output back into a Date. getIntervalTime2 instead compares calendar fields that interceptTime
 * cuts from fixed character positions, so its input must follow that same pattern. Each call
 * builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.evvarix.jldd.utils;

import android.text.TextUtils;
import android.text.format.Time;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * Indexes 0 to 5 into the array interceptTime returns, in year, month, day, hour, minute,
     * second order; getIntervalTime2 reads the first three.
     */
    private static int year = 0;
    private static int month = 1;
    private static int day = 2;
    private static int hour = 3;
    private static int minute = 4;
    private static int second = 5;

    // 传入从网络获取的时间获取时间间隔，接近某某时间
    public static String getIntervalTime(Date date) {

        String intervalTime = "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        try {

            // Round-tripping the current time through the pattern drops its milliseconds, so diff
            // is measured from the start of the current second.
            Date d1 = simpleDateFormat.parse(getCurrentTime());

            // 比较时间：刚刚，几分钟前，几小时前，几天前
            long diff = d1.getTime() - date.getTime(); // 这样得到的差值是毫秒级别
            if (diff > 0) {// 如果是过去的时间
                // Integer division picks the largest whole unit: a 90-minute diff of 5,400,000 ms
                // is 0 days, then 5,400,000 / 3,600,000 = 1 hour, giving "1小时前"; anything under
                // 60,000 ms falls through to "刚刚".
                if (diff / (24 * 60 * 60 * 1000) >= 1) {
                    // 获取天
                    long diff2 = diff / (24 * 60 * 60 * 1000);
                    int count = (int) Math.floor(diff2);
                    intervalTime = String.valueOf(count) + "天前";
                } else {

                    // 获取小时
                    if (diff / (60 * 60 * 1000) >= 1
                            && diff / (60 * 60 * 1000) < 24) {
                        long diff2 = diff / (60 * 60 * 1000);
                        int count = (int) Math.floor(diff2);
                        intervalTime = String.valueOf(count) + "小时前";

                    } else {
                        // 获取分
                        if (diff / (60 * 1000) >= 1 && diff / (60 * 1000) < 60) {
                            long diff2 = diff / (60 * 1000);
                            int count = (int) Math.floor(diff2);
                            intervalTime = String.valueOf(count) + "分钟前";

                        } else {
                            intervalTime = "刚刚";
                        }
                    }
                }

            } else {
                // A zero or negative difference, meaning the same instant or a future date, is
                // also labelled "刚刚".
                intervalTime = "刚刚";
            }

        } catch (ParseException e) {
            // Reached only if the formatted current time fails to parse; the method then returns
            // the empty string.
            e.printStackTrace();
        }

        return intervalTime;
    }
    
    
    /**
     * Returns null for a null or empty string; otherwise it compares only year, month and day with
     * today, never the time of day. A string dated on an earlier day comes back unchanged, and one
     * dated today or later becomes "刚刚": within the same month, day 5 against today's day 7
     * returns the input, while day 7 or 9 returns "刚刚".
     */
    public static String getIntervalTime2(String dateString){
    	if(TextUtils.isEmpty(dateString)){
   		 dateString = null;
		}else{
			String currentTime=getCurrentTime();
			Integer[] currentIntDates=interceptTime(currentTime);
			Integer[] intDates=interceptTime(dateString);
			if(intDates[year]>=currentIntDates[year]){
				if(intDates[year].intValue()==currentIntDates[year].intValue()){
					if(intDates[month]<currentIntDates[month]){
						return dateString;
					}else{
						if(intDates[month]==currentIntDates[month]){
							if(intDates[day]<currentIntDates[day]){
								return dateString;
							}else{
								if(intDates[day]==currentIntDates[day]){
									// 相同日期时不再进一步比较
								}
							}
						}
					}
			  }
				
				dateString = "刚刚";
		  }
			
			
		}
    	
    	  return dateString;
    }

	/**
	 * Reads fixed character ranges, so the string must be at least 19 characters laid out as
	 * "yyyy-MM-dd HH:mm:ss". The separators at 4, 7, 10, 13 and 16 are skipped, not checked; a
	 * shorter string throws StringIndexOutOfBoundsException and a non-digit field throws
	 * NumberFormatException.
	 */
	public static Integer[] interceptTime(String time) {
		String year = (String) time.subSequence(0, 4);
		String month = (String) time.subSequence(5, 7);
		String date = (String) time.subSequence(8, 10);
		String hour = (String) time.subSequence(11, 13);
		String minute = (String) time.subSequence(14, 16);
		String second = (String) time.subSequence(17, 19);
		Integer[] intDates = { Integer.valueOf(year), Integer.valueOf(month),
				Integer.valueOf(date), Integer.valueOf(hour),
				Integer.valueOf(minute), Integer.valueOf(second) };
		return intDates;
	}

    
	public static void getEveryTime() {
		Time time = new Time();
		time.setToNow(); // 取得系统时间。
		String year = String.valueOf(time.year);
		String month = String.valueOf(time.month);
		String day = String.valueOf(time.monthDay);
		String hour = String.valueOf(time.hour); // 0-23
		String minute = String.valueOf(time.minute);
		String second = String.valueOf(time.second);
	}

	public static String getCurrentTime() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date();
		return f.format(d);
	}
	
	/**
	 * Packs the current time into 14 digits, year first, so a later time always gives a larger
	 * number.
	 */
	public static BigDecimal getCurrentTimeAsNumber() {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		Date d = new Date();
		String returnStr = f.format(d);

		return new BigDecimal(returnStr);
	}
	
	
	public static String getCurrentTime(String format) {
		SimpleDateFormat f = new SimpleDateFormat(format);
		Date d = new Date();
		return f.format(d);
	}
	
	

	public static String getCurDate() { // 获取当前的年月日
		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");

		return simpledateformat.format(calendar.getTime());

	}
	
	
	/**
	 * 参照上面的格式返回
	 * @param format
	 * @return
	 */
	public static String getCurDate(String format) { // 获取当前的年月日
		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat simpledateformat = new SimpleDateFormat(format);

		return simpledateformat.format(calendar.getTime());

	}
	
	public static String getDateToString(Date time) {
		SimpleDateFormat simpleDateFormatme = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return simpleDateFormatme.format(time);
	}

	/**
	 * 字符串转换日期格式转换.
	 * 
	 * @param strDate
	 *            要转换的日期字符串指定日期格式，如2006-02-21 10:10:01
	 * @param srcDateFormat
	 *            要输入的日期格式化形式，例如：yyyy-MM-dd HH:mm:ss
	 * @param dstDateFormat
	 *            转换后的日期格式化形式，例如：yyyy-MM-dd
	 * @return Date
	 */
	public static Date stringToDate(String strDate, String srcDateFormat,
			String dstDateFormat) {

		Date rtDate = null;
		// Parsing with a ParsePosition returns null instead of throwing when the text doesn't
		// match.
		Date tmpDate = new SimpleDateFormat(srcDateFormat).parse(strDate,
				new ParsePosition(0));

		String tmpString = null;
		if (tmpDate != null) {
			// Formatting with the destination pattern and parsing that back drops every field the
			// pattern lacks: with "yyyy-MM-dd" the result is midnight of the same day. If either
			// step fails, the result stays null.
			tmpString = new SimpleDateFormat(dstDateFormat).format(tmpDate);
		}
		if (tmpString != null) {
			rtDate = new SimpleDateFormat(dstDateFormat).parse(tmpString,
					new ParsePosition(0));
		}
		return rtDate;
	}

}
