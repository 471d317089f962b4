/*
 * Parameterless notification callback; all behaviour lives in the implementing class.
 */
package com.example.administrator.My_Interface;

//MobIM

public interface Mob_IM_Interface{
    void mob_im_interface();
}
