package com.example.administrator.Nature;

import java.io.Serializable;

/**
 * A type/value pair, such as a parameter name and its value, or a home-grid item (type holds a drawable id, value its label).
 */
public class Parameter_Two_Nature implements Serializable {
    private String type;
    private String value;

    public Parameter_Two_Nature(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
