/*
 * Callback that receives the int position of the clicked banner item.
 */
package com.example.administrator.My_Interface;

//轮播图点击接口

public interface OnBannerClick{
    void OnBannerClick(int position);
}
