/*
 * Pairs a push_type string with an int push_value, both set by the constructor; as a primitive,
 * push_value can never be null and always stays within the int range.
 */
package com.example.administrator.Nature;

public class Push_Nature {
    private String push_type;
    private int push_value;

    public Push_Nature(String push_type, int push_value) {
        this.push_type = push_type;
        this.push_value = push_value;
    }

    public String getPush_type() {
        return push_type;
    }

    public int getPush_value() {
        return push_value;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public void setPush_value(int push_value) {
        this.push_value = push_value;
    }
}
