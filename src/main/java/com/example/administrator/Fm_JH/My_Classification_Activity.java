/*
 * Shows the goods categories from the server as a list of names on one side and a ViewPager of
 * per-category fragments. onCreate binds the views and fetches the categories. On response the
 * JSON is parsed into list_classification, which may be reordered and is then turned into one
 * My_Classification_Fm_Activity per category; finally the pager and list adapters are built, in
 * that order. list_boolean records which list row is highlighted and is built in new_ada with one
 * entry per category. The two header tabs only switch the title returned by get_Time, which the
 * fragments read when an item is tapped.
 */
package com.example.administrator.Fm_JH;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_2_1_Ada;
import com.example.administrator.Ada_Sy.Ada_My.My_Test_Vp_Ada;
import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Custom_control.My_ViewPage;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.ImgaeLoader_Attribute.ReleaseBitmap;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Zm_Time;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.JM_Type_Item_Nature;
import com.example.administrator.Nature.JM_Type_Nature;
import com.example.administrator.Nature.Menu_Items_Classification_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//====================我的分類==============================================
public class My_Classification_Activity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,Zm_Time {

    private ListView lv;
    private My_ViewPage vp;
    private JH_Vp_Fm_2_1_Ada lv_ada;
    private ProgressLayout progressLayout;
    private ProgressDialog progressDialog;
    private List<Menu_Items_Classification_Nature> list_type=new ArrayList<>(  );
    /**
     * One fragment per category, in the same order as list_classification; add_fm fills it.
     */
    private List<Fragment> list_fm=new ArrayList<>(  );

    private List<JM_Type_Nature> list_classification=new ArrayList<>(  );
    /**
     * Highlight flag for each list row, in category order; exactly one entry is true after new_ada
     * and after each update_list.
     */
    private List<Boolean>  list_boolean=new ArrayList<>(  );
    private TextView my_classification_tv_jm,my_classification_tv_jh;

    /**
     * Current tab title returned by get_Time; init sets it to "厨房分类" and onClick switches it
     * between the two tab titles.
     */
    private String title="";
    /**
     * Created in init; onDestroy asks it to clean its bitmap list.
     */
    private ReleaseBitmap releaseBitmap;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_classification);
        Full_screen();

        get_data();
        init();
        // init must run first, because the response callback writes to vp and lv.
        get_okhttp_type();

    }

    private void Full_screen(){

        ActionBar actionBar=getSupportActionBar();
        if ( actionBar!=null ){

            actionBar.hide();

        }

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
    }

    private void get_data() {



    }

    private void init() {

        lv=(ListView)findViewById(R.id.my_classification_lv);
        vp=(My_ViewPage)findViewById(R.id.my_classification_vp);
        progressLayout=(ProgressLayout)findViewById(R.id.my_classification_progress);
        my_classification_tv_jm=(TextView)findViewById(R.id.my_classification_tv_jm);
        my_classification_tv_jh=(TextView)findViewById(R.id.my_classification_tv_jh);

        vp.setSlide(false);
        my_classification_tv_jm.setOnClickListener(this);
        my_classification_tv_jh.setOnClickListener(this);
        title="厨房分类";
        releaseBitmap=new ReleaseBitmap();

        // The content is shown at once; during the fetch the ProgressDialog from get_okhttp_type
        // signals loading instead.
        progressLayout.showContent();
    }


    private void get_json_type(String str){

        // If a JSON error occurs the loop stops, but categories already added stay in
        // list_classification and are still bound to the views; only the stack trace is printed.
        try {

            JSONObject jsonObject=new JSONObject( str );
            JSONArray jsonArray=jsonObject.getJSONArray( "goodClass" );
            for (int i=0;i<jsonArray.length();i++){

                // Each category's listgc array becomes its list of subcategories (name, url, id),
                // which is stored in a JM_Type_Nature with the category's cname, url and cid.
                JSONArray jsonArray_2=jsonArray.getJSONObject( i ).getJSONArray( "listgc" );
                List<JM_Type_Item_Nature> list_1=new ArrayList<>(  );
                for (int k=0;k<jsonArray_2.length();k++){

                    list_1.add( new JM_Type_Item_Nature( jsonArray_2.getJSONObject( k ).getString( "gcname" ),
                            jsonArray_2.getJSONObject( k ).getString( "url" ),
                            jsonArray_2.getJSONObject( k ).getString( "gcid" )) );

                }

                list_classification.add(
                        new JM_Type_Nature(list_1,jsonArray.getJSONObject( i ).getString( "cname" ),
                        jsonArray.getJSONObject( i ).getString( "url" ),jsonArray.getJSONObject( i ).getString( "cid" ))
                );
            }

        }catch (JSONException e){

            e.printStackTrace();

        }

    }

    private void get_okhttp_type(){

        // Either callback dismisses this dialog, and onDestroy dismisses it again if it is still
        // showing.
        progressDialog= Method_java.getInstance().show_progress(this );
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+ API_Nature.getInstance().queryGoodClass)
                .build()
                .execute( new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText( My_Classification_Activity.this,"连接失败",Toast.LENGTH_SHORT ).show();
                        if ( progressDialog!=null ){
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {

                       // Order matters: the reordering must happen before add_fm and new_ada so
                       // that the fragments, the pager titles and the list rows all follow the
                       // same sequence.
                       get_json_type(response);
                        Adjustment_order_ist();
                        add_fm();
                       new_ada();
                        if ( progressDialog!=null ){
                            progressDialog.dismiss();
                        }


                    }
                } );

    }


    //调整顺序
    private void Adjustment_order_ist(){

        // Does nothing with fewer than four categories. When the first category is "女鞋", the swaps
        // move items A,B,C,D to B,D,A,C.
        if ( list_classification.size()>=4 && list_classification.get( 0 ).getCname().equals( "女鞋" ) ){

            // Needs at least four categories, checked above.
            Collections.swap( list_classification, 0, 1 );
            Collections.swap( list_classification, 1, 3 );

        }

    }

    //添加厨房，房间的数据
    private void add_fm(){

        for (int i=0;i<list_classification.size();i++){

            Bundle bundle=new Bundle(  );
            // Passes the category's subcategory list as a Serializable under "type" and its name
            // under "name"; the fragment reads both back in get_data.
            bundle.putSerializable("type",(Serializable)list_classification.get(i).getList_());
            bundle.putString( "name",list_classification.get(i).getCname() );
            list_fm.add( new My_Classification_Fm_Activity() );
            // list_fm.get(i) is the fragment just added only because list_fm starts empty when
            // this loop runs.
            list_fm.get(i).setArguments( bundle );

        }

    }

    //给适配器添加数据
    private void new_ada(){

        List<String> list_1=new ArrayList<>(  );
        for (int i=0;i<list_classification.size();i++){

            list_1.add( list_classification.get( i ).getCname() );

        }
        My_Test_Vp_Ada my_test_vp_ada=new My_Test_Vp_Ada( getSupportFragmentManager(),list_fm,list_1);
        vp.setAdapter( my_test_vp_ada );
        // Keeps every page alive: n categories give a limit of n-1, so 5 categories give 4.
        vp.setOffscreenPageLimit( list_1.size()-1 );

        //初始化适配器
        for (int i=0;i<list_1.size();i++){

            // Only the first row starts highlighted, matching the pager's starting page 0.
            list_boolean.add( i==0?true:false );

        }

        lv.setAdapter( new My_Common_Ada<String>( this,list_1,R.layout.textview ) {
            @Override
            public void convert(final My_Common_Holder holder, String o,final int position) {

                final TextView tv=holder.setText( R.id.textview_tv,o );
                final LinearLayout lin=(LinearLayout)holder.getview( R.id.textview_lin );
                // The position is stored as the row's tag so the click listener reads the row it
                // is bound to, even when views are recycled.
                lin.setTag( position );
                update_tv_color( position,tv,lin );

                lin.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int pos = (int) view.getTag();
                        vp.setCurrentItem( pos );
                        update_list( pos );
                        // notifyDataSetChanged rebinds every row, so update_tv_color repaints both
                        // the old and the new selection.
                        notifyDataSetChanged();

                    }
                } );

            }
        } );

    }


    //更新list
    private void update_list(int pos){

        for (int i=0;i<list_boolean.size();i++){

            // Sets the entry at pos to true and all others to false; for example, pos 2 of 4 gives
            // false, false, true, false.
            list_boolean.set( i,i==pos?true:false);

        }

    }
    //设置相应的颜色变化
    private void update_tv_color(int pos, TextView textView, LinearLayout lin){

        String color_tv="#000000";
        String color_lin="#e6e6e6";

        // A selected row gets blue text on white; other rows get black text on grey.
        if ( list_boolean.get( pos ) ){

            color_tv="#4887bd";
            color_lin="#ffffff";

        }

        textView.setTextColor(Color.parseColor(color_tv) );
        lin.setBackgroundColor( Color.parseColor(color_lin) );

    }

    /**
     * Implements Zm_Time; fragments call it when an item is tapped, so the title in effect at that
     * moment decides which screen they open.
     */
    public String get_Time() {

        return title;
    }

    public void onClick(View view) {

        switch (view.getId()){

            // Each tab turns its own background white, turns the other grey, and sets the title
            // that get_Time returns.
            case R.id.my_classification_tv_jm:

                my_classification_tv_jm.setBackgroundColor( Color.parseColor( "#ffffff" ) );
                my_classification_tv_jh.setBackgroundColor( Color.parseColor( "#e6e6e6" ) );
                title="厨房分类";

                break;

            case R.id.my_classification_tv_jh:

                my_classification_tv_jm.setBackgroundColor( Color.parseColor( "#e6e6e6" ) );
                my_classification_tv_jh.setBackgroundColor( Color.parseColor( "#ffffff" ) );
                title="萌店分类";

                break;

        }

    }

    protected void onDestroy() {
        super.onDestroy();

        if ( progressDialog!=null&&progressDialog.isShowing() ){

            progressDialog.dismiss();

        }

        progressDialog=null;
        // releaseBitmap is assigned in init, which onCreate calls, so it is set before this runs.
        releaseBitmap.cleanBitmapList();

    }


    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

        vp.setCurrentItem( pos );

    }
}
