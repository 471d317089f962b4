/*
 * Screen that shows one image, loaded through the shared ImageLoader with the application's fifth
 * display options from a URL passed as the "data" string extra.
 */
package com.example.administrator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 购买须知
 */
public class Buyers_Need_To_Know extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyers_need_to_know);
        ImageView ivContent = (ImageView) findViewById(R.id.ivContent);
        // Without the extra, or with no intent at all, the image view keeps its layout default.
        if (getIntent() != null && getIntent().hasExtra("data")){
            String data = getIntent().getStringExtra("data");
            // The literal text "null" counts as no value, so it is turned into an empty string and
            // no load is attempted.
            if ("null".equals(data)){
                data = "";
            }
            if (!TextUtils.isEmpty(data)){
                ImageLoader.getInstance().displayImage(data,ivContent, My_Application.getInstance().getOptions_5());
            }
        }
    }
}
