/*
 * Holds one detail line with a time, a message and a why text. All three are Strings, set by the
 * constructor and exposed by getters and setters. The class is not Serializable.
 */
package com.example.administrator.Nature.Nature_My;

public class My_Monkey_Details_Nature {
    /**
     * The time is kept as text, so sorting by it needs parsing first.
     */
    private String pubtime;
    private String message;
    private String why;

    public My_Monkey_Details_Nature(String pubtime, String message, String why) {
        this.pubtime = pubtime;
        this.message = message;
        this.why = why;
    }

    public String getMessage() {
        return message;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getWhy() {
        return why;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public void setWhy(String why) {
        this.why = why;
    }
}
