/*
 * Full-screen publishing menu with three entries and a background area. Tapping an entry while
 * logged in swaps that entry's top icon, opens the matching activity and closes this menu. When
 * logged out, the tap only shows a toast and the menu stays open. A long press swaps the icon
 * only, and a tap on the background just closes the menu.
 */
package com.example.administrator.Fm_fb;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;

public class FbActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    private TextView t1, t2, t3;
    private LinearLayout l0;

    /**
     * Hides the action bar only if the theme supplies one, then sets the window's fullscreen flag.
     */
    private void Full_screen() {
        //屏幕全屏代码
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Only the three entries get long-click handling, so long-pressing the background does
     * nothing.
     */
    private void find() {
        t1 = findViewById(R.id.fb_t1);
        t2 = findViewById(R.id.fb_t2);
        t3 = findViewById(R.id.fb_t3);
        l0 = findViewById(R.id.fb_l0);
        t1.setOnClickListener(this);
        t2.setOnClickListener(this);
        t3.setOnClickListener(this);
        l0.setOnClickListener(this);
        t1.setOnLongClickListener(this);
        t2.setOnLongClickListener(this);
        t3.setOnLongClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb);
        // Must follow setContentView, because findViewById searches the content view; run earlier
        // it returns null and registering listeners throws.
        find();
        Full_screen();
    }

    @Override
    public void onClick(View v) {
        Drawable drawable;
        switch (v.getId()) {
            case R.id.fb_t1:
                // Every entry repeats the same login check before changing its icon or navigating.
                if(My_Application.getInstance().isLogin()) {
                     drawable = Method_java.getInstance().set_drawable(FbActivity.this, R.drawable.fb_2_1);
                    // setCompoundDrawables draws with whatever bounds the drawable already has;
                    // unlike the WithIntrinsicBounds variant, it does not set them.
                    t1.setCompoundDrawables(null, drawable, null, null);//只放上面
                    Intent i0 = new Intent(FbActivity.this, Fb_jh_Test_Activity.class);
                    startActivity(i0);
                }else
                {
                    Toast.makeText(FbActivity.this,"请先登录,在执行操作",Toast.LENGTH_SHORT).show();
                    // Returning here skips the finish() below, so a logged-out user stays on this
                    // menu.
                    return;
                }
                break;
            case R.id.fb_t2:
                if(My_Application.getInstance().isLogin()) {
                     drawable = Method_java.getInstance().set_drawable(FbActivity.this, R.drawable.fb_1_1);
                    t2.setCompoundDrawables(null, drawable, null, null);//只放上面
                    Intent i1 = new Intent(FbActivity.this, Fb_jm_Test_Activity.class);
                    startActivity(i1);
                }else
                {
                    Toast.makeText(FbActivity.this,"请先登录,在执行操作",Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.fb_t3:
                if(My_Application.getInstance().isLogin()) {
                     drawable = Method_java.getInstance().set_drawable(FbActivity.this, R.drawable.fb_3_1);
                    t3.setCompoundDrawables(null, drawable, null, null);//只放上面
                    Intent i2 = new Intent(FbActivity.this, Fb_zm_Test_Activity.class);
                    /**表示主动招募 */
                    i2.putExtra("zm_join", "zm_join");
                    /**没有子标识符 */
                    i2.putExtra("subid", "0");
                    // Both extras are put as Strings, so whoever reads subid gets the text "0",
                    // not an int.
                    startActivity(i2);
                }else
                {
                    Toast.makeText(FbActivity.this,"请先登录,在执行操作",Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            // Falls through to finish(), closing the menu without opening anything.
            case R.id.fb_l0:

                break;
            // Any other view returns without finishing.
            default:
                return;
        }
        // Reached only after a logged-in entry tap or a background tap. Because the menu is
        // finished, pressing Back from the opened screen does not return to it.
        finish();
    }

    @Override
    public boolean onLongClick(View v) {
        Drawable drawable;
        switch (v.getId()) {
            case R.id.fb_t1:
                drawable = Method_java.getInstance().set_drawable(FbActivity.this, R.drawable.fb_2_1);
                t1.setCompoundDrawables(null, drawable, null, null);//只放上面
                break;
            case R.id.fb_t2:
                drawable = Method_java.getInstance().set_drawable(FbActivity.this, R.drawable.fb_1_1);
                t2.setCompoundDrawables(null, drawable, null, null);//只放上面
                break;
            case R.id.fb_t3:
                drawable = Method_java.getInstance().set_drawable(FbActivity.this, R.drawable.fb_3_1);
                t3.setCompoundDrawables(null, drawable, null, null);//只放上面
                break;
        }
        // Returning false marks the long click as unhandled, so releasing the press still delivers
        // a normal click and onClick runs its login check and navigation.
        return false;
    }
}
