/*
 * Countdown helper: the constructor stores the gap in milliseconds between two timestamps in the
 * form "yyyy-MM-dd HH:mm:ss", and a "T" separator is accepted. Each call to get_time or
 * get_time_details first subtracts one second from that stored gap, then splits the remainder into
 * days, hours, minutes and seconds. get_time returns a label string, and get_time_details returns
 * zero-padded parts in a Time_Nature. Both methods change the same field, so every call to either
 * one moves the countdown forward by one second.
 */
package com.example.administrator.My_Method;

import com.example.administrator.Nature.Time_Nature;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class My_Time {
    private long end_data;//剩余时间差(毫秒)
    private static My_Time my_time;
    private String time;

    public My_Time(String start_data,String end_data) {
        // Swapping "T" for a space lets values with a T between the date and the time parse with
        // the space-separated pattern.
        if (end_data.contains("T"))
            end_data = end_data.replace("T", " ");
        if (start_data.contains("T"))
            start_data = start_data.replace("T", " ");

        try {
            // parse reads from the start of the string and ignores any trailing text; a prefix
            // that does not match throws ParseException.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date start_date = sdf.parse(start_data);
            //时间差
            this.end_data = sdf.parse(end_data).getTime()-start_date.getTime();
        } catch (ParseException e) {
            // On failure end_data keeps its default of 0, so the first tick gives -1000 and the
            // ended state.
            e.printStackTrace();
        }
    }

    /*
    * 方法名:get_time
    * 作用:1秒做一次，获取时间差值
    * */
    public String get_time(){
        // Example: 90061000 ms becomes 90060000 after the tick, which gives day 1, hour 1, min 1,
        // s 0 and the label "1天1小时1分0秒".
        this.end_data=this.end_data-1000;
        long day=end_data/(24*60*60*1000);//天
        long hour=end_data/(60*60*1000)-day*24;//小时
        long min=end_data/(60*1000)-day*24*60-hour*60;//分
        long s=end_data/1000-day*24*60*60-hour*60*60-min*60;//秒
        // Division truncates toward zero, so once fewer than 1000 ms remain every part is 0 or
        // negative and the ended label is returned.
        if (day<=0&&hour<=0&&min<=0&&s<=0)
            time="活动结束";
        else {
            // Leading units that are zero are dropped; for example, 61 s left after the tick shows
            // "1分1秒".
            if (day<=0&&hour<=0&&min<=0)
                time=  s+"秒";
            else {
                if (day<=0&&hour<=0)
                    time=  min+"分"+s+"秒";
                else {
                    if (day<=0)
                        time=  hour+ "小时" + min + "分" + s + "秒";
                    else
                        time=  day + "天" + hour + "小时" + min + "分" + s + "秒";
                }
            }
        }
        return time;
    }

    /*
    * 方法名:get_time_details
    * 作用:获取时间详情
    * */
    public Time_Nature get_time_details(){
        // This uses the same decrement as get_time, so calling both methods each second counts
        // down two seconds.
        this.end_data=this.end_data-1000;
        long day=end_data/(24*60*60*1000);//天
        long hour=end_data/(60*60*1000)-day*24;//小时
        long min=end_data/(60*1000)-day*24*60-hour*60;//分
        long s=end_data/1000-day*24*60*60-hour*60*60-min*60;//秒
        // The ended state returns four unpadded "0" strings rather than "00".
        if (day<=0&&hour<=0&&min<=0&&s<=0)
            return new Time_Nature("0","0","0","0");
        else {
            String day_="",hour_="",min_="",s_="";
            day_=day+"";
            hour_=hour+"";
            min_=min+"";
            s_=s+"";
            // Zero is mapped to "00" here and single digits get a leading zero below; for example,
            // 5 hours gives "05", 12 stays "12", and days of 100 or more keep all their digits.
            if (day_.equals("0"))
                day_="00";
            if (hour_.equals("0"))
                hour_="00";
            if (min_.equals("0"))
                min_="00";
            if (s_.equals("0"))
                s_="00";
            if (day_.length()==1)
                day_="0"+day_;
            if (hour_.length()==1)
                hour_="0"+hour_;
            if (min_.length()==1)
                min_="0"+min_;
            if (s_.length()==1)
                s_="0"+s_;
            return new Time_Nature(day_,hour_,min_,s_);
        }
    }
}
