/*
 * Abstract ClickableSpan that marks the name of the last forwarder in a forwarded-message string
 * as clickable and returns the text that comes before the last "//@" marker. Subclasses supply
 * onClick and updateDrawState. set_my_clickablespan_create attaches a span that forwards to this
 * instance to every match of that name, then sets the TextView's text and link movement method. getList
 * exposes the list field to callers.
 */
package com.example.administrator.My_Method;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.Nature.My_ClickableSpan_Create_Nature;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class My_ClickableSpan_Create extends ClickableSpan {
    private List<My_ClickableSpan_Create_Nature> list=new ArrayList<>();
    public List<My_ClickableSpan_Create_Nature>getList(){
        return list;
    }

    /*
    * 方法名:set_my_clickablespan_create
    * 作用:创建自己想做的ClickableSpan点击事件
    * 返回:最后一个//@之前的转发原文
    * */
    public My_ClickableSpan_Create_Nature set_my_clickablespan_create(String text, TextView tv, String position){
        try {
            // Example: "hello//@Bob:hi" gives a=5, content "hello", text_last "@Bob:hi", i=4 and
            // name "@Bob", so every "@Bob" in the text becomes clickable.
            int a=text.lastIndexOf("//@");			//获取最后一个//@的位置
            // With no "//@", a is -1 and substring throws; with no ':' after it, i is -1 and
            // substring also throws, so both cases end in the catch block.
            String content=text.substring(0,a);		//获取转发原文
            String text_last=text.substring(a+2);		//获取最后一级转发
            int i=text_last.indexOf(":");			//获取人名后第一个:的位置
            text_last=text_last.substring(0,i);		//获取人名
            SpannableString sp;
            sp = new SpannableString(text);
            // The name is quoted before compiling, so it is matched as literal text.
            Pattern pattern = Pattern.compile(Pattern.quote(text_last));	//获取名字样式
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                // Each match gets its own span that forwards to this one; the text and movement method are
                // applied only inside the loop, so they are applied only when at least one match
                // exists.
                sp.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                My_ClickableSpan_Create.this.onClick(widget);
                            }
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                My_ClickableSpan_Create.this.updateDrawState(ds);
                            }
                        }, matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(sp);
                tv.setMovementMethod(LinkMovementMethod
                        .getInstance());
            }
            return new My_ClickableSpan_Create_Nature(position,content);
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText(text);
            return new My_ClickableSpan_Create_Nature(position,text);
        }
    }

    @Override
    public abstract void onClick(View widget);
    @Override
    public abstract void updateDrawState(TextPaint ds);
}
