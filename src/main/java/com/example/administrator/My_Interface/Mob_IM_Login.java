/*
 * Callback that reports an int status plus a token and a username string.
 */
package com.example.administrator.My_Interface;

//MobLogin登录结果

public interface Mob_IM_Login {
    void mob_im_login(int status, String token, String username);
}
