/*
 * Caches the five views of one followed-user row, so My_Focus_Test_Ada looks them up only when it
 * inflates the row.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class My_Focus_Test_Holder {
    ImageView focusIcon;
    TextView focusName;
    TextView focusSignature;
    Button focusFollowButton;
    LinearLayout focusLayout;
}
