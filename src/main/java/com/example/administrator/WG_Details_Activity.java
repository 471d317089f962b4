/*
 * Shows the detail screen. After the base activity setup it only inflates the wg_details_activity
 * layout.
 */
package com.example.administrator;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class WG_Details_Activity extends BaseActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wg_details_activity);
    }
}
