/*
 * Shows the purchase tips screen. After the base activity setup it inflates its layout, then asks
 * the shared helper to switch the window to full screen.
 */
package com.example.administrator;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.administrator.My_Method.Method_java;

public class Purchase_Tips_Activity extends BaseActivity
{
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_tips);
		/*工具类 调用方法*/
		Method_java.getInstance().Full_screen(this);
	}
}
