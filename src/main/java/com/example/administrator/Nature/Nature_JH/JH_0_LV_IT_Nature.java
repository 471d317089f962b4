/*
 * Groups two Button views, a LinearLayout and a View into one holder so they can be kept or passed
 * together; it only stores and hands back the references it is given.
 */
package com.example.administrator.Nature.Nature_JH;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class JH_0_LV_IT_Nature {
    private Button firstButton;
    private LinearLayout lin;
    private Button secondButton;
    private View view;

    public JH_0_LV_IT_Nature(Button firstButton, LinearLayout lin, Button secondButton, View view) {
        this.firstButton = firstButton;
        this.lin = lin;
        this.secondButton = secondButton;
        this.view = view;
    }

    /**
     * getB1 and setB1 read and write firstButton, while getB2 and setB2 map to secondButton.
     */
    public Button getB1() {
        return firstButton;
    }

    public Button getB2() {
        return secondButton;
    }

    public LinearLayout getLin() {
        return lin;
    }

    public View getView() {
        return view;
    }

    public void setB1(Button firstButton) {
        this.firstButton = firstButton;
    }

    public void setB2(Button secondButton) {
        this.secondButton = secondButton;
    }

    public void setLin(LinearLayout lin) {
        this.lin = lin;
    }

    public void setView(View view) {
        this.view = view;
    }
}
