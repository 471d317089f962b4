/*
 * Callback that hands a string-to-string Map to whichever class implements My_Map.
 */
package com.example.administrator.My_Interface;

import java.util.Map;

//传Map集合

public interface My_Map {
    void My_Map(Map<String,String> list);
}
