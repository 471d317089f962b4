/*
 * Callback that forwards a float positionOffset value to the implementing listener.
 */
package com.example.administrator.My_Interface;

//ViewPage动画效果

public interface JH_Vp_Fm_2_Interface{
    void jh_vp_fm_2_interface(float positionOffset);
}
