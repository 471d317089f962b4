/*
 * Three strings fixed at construction and read through getType, getValue and getUrl; being
 * Serializable lets lists of it sit inside the Serializable parent category object.
 */
package com.example.administrator.Nature;

import java.io.Serializable;

/**
 * A third-level category: name (gcname3), id (gcid3) and image url.
 */
public class Parameter_Two_Onew_Nature implements Serializable {
    private String type;
    private String value;
    private String url;

    public Parameter_Two_Onew_Nature(String type, String value, String url) {
        this.type = type;
        this.value = value;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }
}
