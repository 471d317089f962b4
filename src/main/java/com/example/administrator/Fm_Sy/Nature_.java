/*
 * A plain holder that pairs one Button with one TextView, with a getter and a setter for each and
 * no other logic.
 */
package com.example.administrator.Fm_Sy;

import android.widget.Button;
import android.widget.TextView;

class Nature_
{
    Button bt;
    TextView tv;

    public Nature_(Button bt, TextView tv)
    {
        this.bt = bt;
        this.tv = tv;
    }

    public Button getBt() {
        return bt;
    }

    public TextView getTv() {
        return tv;
    }

    public void setBt(Button bt) {
        this.bt = bt;
    }

    public void setTv(TextView tv) {
        this.tv = tv;
    }
}
