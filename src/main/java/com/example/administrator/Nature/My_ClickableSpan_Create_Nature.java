/*
 * Stores two strings, substring and start_str, set by the constructor and exposed through plain
 * getters and setters, with no checks on either value.
 */
package com.example.administrator.Nature;

public class My_ClickableSpan_Create_Nature {
    private String substring;       //截取的字符串
    private String start_str;
    public My_ClickableSpan_Create_Nature(String substring, String start_str) {
        this.substring = substring;
        this.start_str = start_str;
    }
    public String getStart_str() {
        return start_str;
    }
    public String getSubstring() {
        return substring;
    }
    public void setStart_str(String start_str) {
        this.start_str = start_str;
    }
    public void setSubstring(String substring) {
        this.substring = substring;
    }
}
