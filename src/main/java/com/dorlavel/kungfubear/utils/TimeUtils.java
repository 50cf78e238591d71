package com.dorlavel.kungfubear.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Class : 时间工具类.
 */
public class TimeUtils {

    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
            "yyyy-MM-dd");

    private TimeUtils() {
        // Thrown so that even a reflective call cannot create an instance; the class holds only
        // static helpers.
        throw new AssertionError();
    }

    /**
     * get time.
     *
     * @param milliseconds The time in mills.
     * @param format       The format.
     * @return Time with format.
     */
    public static String getTime(long milliseconds, SimpleDateFormat format) {
        // Formats in the default time zone of the device.
        return format.format(new Date(milliseconds));
    }

    public static String getTime(long milliseconds) {
        return getTime(milliseconds, DEFAULT_DATE_FORMAT);
    }

    /**
     * get current time in milliseconds.
     *
     * @return Current time formatted as milliseconds.
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * get current time in milliseconds with default format.
     *
     * @return Current time with default format.
     */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /**
     * get current time in milliseconds with format.
     *
     * @param format The format to present current time.
     * @return Current time with format specified.
     */
    public static String getCurrentTimeInString(SimpleDateFormat format) {
        return getTime(getCurrentTimeInLong(), format);
    }

    /**
     * 将当前时间加上number * 天数 ,得到will时间.
     *
     * @param number 需要加的天数
     * @return 需要的时间将所加时间相加，获取will时间
     */
    public static String getDayBetween(Integer number) {
        Date now = new Date();
        String today = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        today = sdf.format(now.getTime());
        // 解析失败时沿用当前时间
        Date date = now;
        try {
            // Formatting and then parsing drops the time of day, so 14:30 today becomes 00:00
            // today before the days are added.
            date = sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(date.getTime()));
        // Unboxing a null number throws NullPointerException; a negative number moves backwards,
        // so -1 gives yesterday's date.
        calendar.add(Calendar.DATE, number);
        Log.e("当前时间", "当前时间：" + today);
        Log.e("时间", "第" + number + "后时间：" + sdf.format(calendar.getTime().getTime()));
        return sdf.format(calendar.getTime().getTime());
    }

    /**
     * 判断时间是否在规定时间内并转换为相应格式
     *
     * @param dateTime 时间戳（秒）
     * @return <p>1.大于凌晨截至时间显示具体时间format HH:mm</p>
     * <p>2.大于今天凌晨截至时间到明天凌晨截至时间显示yyyy-MM-dd</p>
     * <p>3.大于明天凌晨截至时间到后天凌晨截至时间显示为昨天</p>
     * <p>4.大于后天凌晨截至时间显示为具体日期format MM-dd</p>
     */
    public static String getDataByCurrentTime(int dateTime) {
        String data = "";
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date tDate = new Date(dateTime * 1000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tDate);
        int tYear = calendar.get(Calendar.YEAR);
        int tMonth = calendar.get(Calendar.MONTH) + 1;
        int tDay = calendar.get(Calendar.DAY_OF_MONTH);
        int tHour = calendar.get(Calendar.HOUR_OF_DAY);
        int tMin = calendar.get(Calendar.MINUTE);
        int tScond = calendar.get(Calendar.SECOND);
        String tYearStr = String.valueOf(tYear);
        // Pads to two digits, so month 7 becomes "07" while 12 stays "12".
        String tMonthStr = tMonth > 9 ? String.valueOf(tMonth) : "0"
                + String.valueOf(tMonth);
        String tDateStr = tDay > 9 ? String.valueOf(tDay) : "0"
                + String.valueOf(tDay);
        String tHourStr = tHour > 9 ? String.valueOf(tHour) : "0"
                + String.valueOf(tHour);
        String tMinStr = tMin > 9 ? String.valueOf(tMin) : "0"
                + String.valueOf(tMin);
        String tSondStr = tScond > 9 ? String.valueOf(tScond) : "0"
                + String.valueOf(tScond);
        int tValue = 0;
        Calendar dayStart = (Calendar) calendar.clone();
        Calendar todayStart = Calendar.getInstance();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        // Both hour fields are set to zero so the hour resolves to 0 whichever field Calendar
        // uses.
        dayStart.set(Calendar.AM_PM, Calendar.AM);
        dayStart.set(Calendar.HOUR, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.AM_PM, Calendar.AM);
        todayStart.set(Calendar.HOUR, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        // dayStart is midnight of the given day and todayStart midnight of today; compareTo returns
        // only -1, 0 or 1.
        tValue = dayStart.compareTo(todayStart);
        if (tValue == 0) { // 小于凌晨截至时间显示具体时间
            data = tHourStr + ":" + tMinStr;
        } else if (tValue == 1) { // 大于或者等于今天凌晨截至时间到明天凌晨截至时间显示yyyy-MM-dd
            data = tYearStr + "-" + tMonthStr + "-" + tDateStr;
        } else {
            // Here dayStart is earlier than todayStart; if one day later it equals todayStart,
            // dayStart was the previous day.
            dayStart.add(Calendar.DATE, 1);
            tValue = dayStart.compareTo(todayStart);
            if (tValue == 0) { // 大于明天凌晨截至时间到后天凌晨截至时间显示为昨天
                data = "昨天";
            } else if (tValue == -1) { // 大于后天凌晨截至时间 显示为具体日期
                data = tMonthStr + "-" + tDateStr;
            }
        }
        // Stays the empty string when no branch matches.
        return data;
    }

}
