/*
 * Does no formatting itself: each part is stored exactly as passed, so zero padding, such as "05"
 * for five seconds, is the caller's job. All four values are fixed after construction.
 */
package com.example.administrator.Nature;

import java.io.Serializable;

/**
 * A countdown split into zero-padded days, hours, minutes and seconds.
 */
public class Time_Nature implements Serializable {
    private String day;
    private String hours;
    private String minutes;
    private String ss;

    public Time_Nature(String day, String hours, String minutes, String ss) {
        this.day = day;
        this.hours = hours;
        this.minutes = minutes;
        this.ss = ss;
    }

    public String getDay() {
        return day;
    }

    public String getHours() {
        return hours;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getSs() {
        return ss;
    }
}
