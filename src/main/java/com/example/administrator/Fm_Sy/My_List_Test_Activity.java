/*
 * Shows a ranking screen. One POST fetches the user ranking into list_1, fills three large header
 * views from its first three entries and gives the whole list to a ListView adapter. When a user
 * is logged in, a second POST collects the product ids that user has liked, and the is_loading
 * flag makes new_ada wait for a second call before it builds the adapter. Tapping a header image
 * opens that ranked user's home screen. Tapping a header count sends an add-like or remove-like
 * request, and list_is and the shown count change only when the server answers with flag 1.
 */
package com.example.administrator.Fm_Sy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_Sy.My_List_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Fm_my.My_Home_Test_Activity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_Sy.My_List_Test_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_List_Test_Activity extends BaseActivity implements View.OnClickListener
{
    private ListView lv;
    private DisplayImageOptions options3;
    /**
     * Ranking entries in server order. Positions 0, 1 and 2 feed the three header views and the
     * header click handlers.
     */
    private List<My_List_Test_Nature> list_1=new ArrayList<>();
    /**
     * Liked state of the three header entries, indexed like the first three of list_1. onClick
     * reads it to choose between the remove and the add request, and get_drawable reads it to pick
     * icons.
     */
    private List<Boolean> list_is=new ArrayList<>();
    /**
     * proid values the logged-in user has liked. get_okhttp_query fills it, and it is passed to
     * the adapter.
     */
    private List<String> list_str=new ArrayList<>();
    /**
     * Two-step gate for new_ada: the first call only sets it to true, and the second and any later
     * call builds the adapter. Without a login, onCreate makes the first call directly, so the
     * ranking response builds the list. With a login, whichever of the two responses reaches
     * new_ada second builds it.
     */
    private Boolean is_loading = false;
    //前三名
    private ImageView iv_0,iv_1,iv_2;
    /**
     * The suffixes 0, 1 and 2 match the rank position in list_1 and list_is.
     */
    private TextView tv_name_0,tv_name_1,tv_name_2,tv_zan_0,tv_zan_1,tv_zan_2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list_test);
        Full_screen();
        // Views are bound before any request starts, because the request callbacks write to them.
        find();
        // Both requests are asynchronous, so their callbacks can arrive in either order; the
        // is_loading gate in new_ada copes with that.
        get_okhttp();
        if (My_Application.getInstance().isLogin())get_okhttp_query();
        else new_ada();
    }
    //全屏
    private void Full_screen()
    {
        //去顶部导航
        ActionBar actionBar=getSupportActionBar();
        if (actionBar!=null)actionBar.hide();
        //去信号栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    //绑定控件
    private void find()
    {
        iv_0=findViewById(R.id.my_list_test_iv_0);
        iv_1=findViewById(R.id.my_list_test_iv_1);
        iv_2=findViewById(R.id.my_list_test_iv_2);
        tv_name_0=findViewById(R.id.my_list_test_tv_name_0);
        tv_name_1=findViewById(R.id.my_list_test_tv_name_1);
        tv_name_2=findViewById(R.id.my_list_test_tv_name_2);
        tv_zan_0=findViewById(R.id.my_list_test_tv_zan_0);
        tv_zan_1=findViewById(R.id.my_list_test_tv_zan_1);
        tv_zan_2=findViewById(R.id.my_list_test_tv_zan_2);
        lv=findViewById(R.id.my_list_test_lv);

        //自己计算想要的大小
        RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(My_Application.getInstance().getWin_w()/10*3-10,
                My_Application.getInstance().getWin_w()/10*3-10);
        // Sizes use integer division. For a width of 1080, the side images are 1080/10*3-10 = 314
        // pixels square and the center image is 1080/10*4-10 = 422. lp1 also gets a top margin of
        // 1080/10*2 = 216, so the side images sit lower than the center one.
        RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(My_Application.getInstance().getWin_w()/10*4-10,
                My_Application.getInstance().getWin_w()/10*4-10);
        //一下偏移根据具体情况而定
        lp1.setMargins(0,My_Application.getInstance().getWin_w()/10*2,0,0);
        iv_0.setLayoutParams(lp2);
        // iv_1 and iv_2 share the single lp1 object, so its size and margin apply to both.
        iv_1.setLayoutParams(lp1);
        iv_2.setLayoutParams(lp1);

        // The same display options are used for the header images and passed to the adapter.
        options3= My_Application.getInstance().getOptions_8();
        // The three counts and the three images share one listener, and onClick tells them apart
        // by view id.
        tv_zan_0.setOnClickListener(this);
        tv_zan_1.setOnClickListener(this);
        tv_zan_2.setOnClickListener(this);
        iv_0.setOnClickListener(this);
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
    }
    //改变 前三名 图标
    private void get_drawable()
    {
        // list_is must hold at least three entries, because indexes 0, 1 and 2 are read directly.
        // A liked entry gets its rank's icon (list_zan_0, list_zan_1 or list_zan_2). An entry that
        // is not liked gets list_zan_4, the same icon the remove handler sets.
        Drawable drawable_0;
        if (list_is.get(0))
            drawable_0=Method_java.getInstance().set_drawable(this,R.drawable.list_zan_0);
        else
            drawable_0=Method_java.getInstance().set_drawable(this,R.drawable.list_zan_4);
        set_zan(tv_zan_0,drawable_0);
        Drawable drawable_1;
        if (list_is.get(1))
            drawable_1=Method_java.getInstance().set_drawable(this,R.drawable.list_zan_1);
        else
            drawable_1=Method_java.getInstance().set_drawable(this,R.drawable.list_zan_4);
        set_zan(tv_zan_1,drawable_1);
        Drawable drawable_2;
        if (list_is.get(2))
            drawable_2=Method_java.getInstance().set_drawable(this,R.drawable.list_zan_2);
        else
            drawable_2=Method_java.getInstance().set_drawable(this,R.drawable.list_zan_4);
        set_zan(tv_zan_2,drawable_2);

        Log.e("TAG", String.valueOf(list_is.get(0)) +"   "+String.valueOf(list_is.get(1)) +"   "+String.valueOf(list_is.get(2)));
    }
    private void is_zan_three()
    {
    }
    //第一套 okhttp
    private void get_okhttp()
    {
        // Fetches the ranking with no parameters. On error only a toast is shown. On success the
        // response is parsed, then new_ada runs before set_data.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"queryuserorder")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_List_Test_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // get_json appends to list_1 without clearing it, so each response adds to
                        // what is already there.
                        get_json(response);
                        new_ada();
                        // set_data() indexes entries 0..2 directly, so it is only called when the
                        // server returns at least three users.
                        if (list_1.size()>=3) set_data();
                    }
                });
    }
    //json
    private void get_json(String response)
    {
        try
        {
            // Each element of "list" must have uid, url, uname, praise and proid. A missing key
            // throws JSONException, which stops the loop and is only printed; entries added before
            // it are kept.
            JSONObject jsonObject=new JSONObject(response);
            JSONArray jsonArray =jsonObject.getJSONArray("list");
            for (int i=0;i<jsonArray.length();i++)
            {
                //如果点赞数 没有就默认是 0
                String ps;
                // org.json returns the text "null" for a JSON null, so such a praise is stored as
                // "0". This keeps the shown counts parseable for the like handlers, which add or
                // subtract one from the text.
                if (jsonArray.getJSONObject(i).getString("praise").equals("null")) ps="0";
                else ps=jsonArray.getJSONObject(i).getString("praise");
                list_1.add(new My_List_Test_Nature(jsonArray.getJSONObject(i).getString("uid"),
                        jsonArray.getJSONObject(i).getString("url"),
                        jsonArray.getJSONObject(i).getString("uname"),
                        ps,
                        jsonArray.getJSONObject(i).getString("proid")));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    //第二套 okhttp
    private void get_okhttp_query()
    {
        // Asks for the products the first stored user has liked. Each of the three outcomes
        // (network error, success, bad JSON) ends in new_ada, so this request counts as one of the
        // two calls the gate waits for.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"IncensesUidSelectPrdouct")
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        new_ada();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try
                        {
                            JSONObject jsonObject=new JSONObject(response);
                            JSONArray jsonArray =jsonObject.getJSONArray("list");
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                list_str.add(jsonArray.getJSONObject(i).getString("proid"));
                            }
                            new_ada();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            new_ada();
                        }
                    }
                });
    }
    //新建适配器
    private void new_ada()
    {
        // The first call only sets is_loading. On a later call with a login, the header icons are
        // refreshed from list_is. Without a login, three false entries are appended so the header
        // like views have a state to read. After either branch, a new adapter is built over list_1
        // and list_str.
        if (is_loading)
        {
            if (My_Application.getInstance().isLogin())
            {
                is_zan_three();
                get_drawable();
            }
            else
            {
                list_is.add(false);
                list_is.add(false);
                list_is.add(false);
            }
            My_List_Test_Ada ada=new My_List_Test_Ada(list_1,this,options3,list_str);
            lv.setAdapter(ada);
        }
        else is_loading=true;
    }
    //设置数据
    private void set_data()
    {
        // The caller must ensure list_1 has at least three entries. The praise text set here is
        // what the like handlers later parse and change.
        ImageLoader.getInstance().displayImage(list_1.get(0).getUrl(),iv_0,options3);
        ImageLoader.getInstance().displayImage(list_1.get(1).getUrl(),iv_1,options3);
        ImageLoader.getInstance().displayImage(list_1.get(2).getUrl(),iv_2,options3);
        tv_name_0.setText(list_1.get(0).getUname());
        tv_name_1.setText(list_1.get(1).getUname());
        tv_name_2.setText(list_1.get(2).getUname());
        tv_zan_0.setText(list_1.get(0).getPraise());
        tv_zan_1.setText(list_1.get(1).getPraise());
        tv_zan_2.setText(list_1.get(2).getPraise());
    }
    //添加赞和赞数
    private void set_zan(TextView tv,Drawable drawable)
    {
        // Places the icon to the left of the count with a 10 pixel gap. The add and remove
        // handlers repeat these two calls inline.
        tv.setCompoundDrawables(drawable,null,null,null);
        tv.setCompoundDrawablePadding(10);
    }



    @Override
    public void onClick(View view)
    {
        // it stays null for the like views, so the block after the switch starts an activity only
        // for image taps.
        Intent it=null;
        int pos=0;
        switch (view.getId())
        {
            case R.id.my_list_test_iv_0:
                it=new Intent(this, My_Home_Test_Activity.class);
                pos=0;
                break;
            case R.id.my_list_test_iv_1:
                it=new Intent(this, My_Home_Test_Activity.class);
                pos=1;
                break;
            case R.id.my_list_test_iv_2:
                it=new Intent(this, My_Home_Test_Activity.class);
                pos=2;
                break;
            //点赞
            case R.id.my_list_test_tv_zan_0:
                // Liking needs a login. list_is decides which request goes out: an entry already
                // liked sends remove, otherwise add.
                if (My_Application.getInstance().isLogin())
                {
                    //取消点赞
                    if (list_is.get(0))get_okhttp_dz_del(0,tv_zan_0);
                    //添加点赞
                    else get_okhttp_dz_add(0,tv_zan_0);
                }
                else Toast.makeText(this,"请先登录，在执行操作",Toast.LENGTH_SHORT).show();
                break;
            case R.id.my_list_test_tv_zan_1:
                if (My_Application.getInstance().isLogin())
                {
                    //取消点赞
                    if (list_is.get(1))get_okhttp_dz_del(1,tv_zan_1);
                    //添加点赞
                    else get_okhttp_dz_add(1,tv_zan_1);
                }
                else Toast.makeText(this,"请先登录，在执行操作",Toast.LENGTH_SHORT).show();
                break;
            case R.id.my_list_test_tv_zan_2:
                if (My_Application.getInstance().isLogin())
                {
                    //取消点赞
                    if (list_is.get(2))get_okhttp_dz_del(2,tv_zan_2);
                    //添加点赞
                    else get_okhttp_dz_add(2,tv_zan_2);
                }
                else Toast.makeText(this,"请先登录，在执行操作",Toast.LENGTH_SHORT).show();
                break;
        }
        // The pos < size check covers image taps made before the ranking has loaded or when it
        // holds fewer than three users. The target screen gets the tapped user's uid under "data".
        if (it!=null && pos<list_1.size())
        {
            it.putExtra("data",list_1.get(pos).getUid());
            startActivity(it);
        }
    }
    //点赞第三套 okhttp
    private void get_okhttp_dz_add(final int i, final TextView tv)
    {
        //正在加载 自定义进度条
        final ProgressDialog progressDialog=Method_java.getInstance().show_progress(this);

        // Sends the entry's proid and the logged-in user's uid. The progress dialog shown above is
        // dismissed on network error, on either flag value and on a JSON error.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"IncensesproductAdd")
                .addParams("proid",list_1.get(i).getProid())
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_List_Test_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject;
                        try
                        {
                            jsonObject=new JSONObject(response);
                            //点赞成功
                            if (jsonObject.getString("flag").equals("1"))
                            {
                                Toast.makeText(My_List_Test_Activity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                                //改变点赞
                                list_is.set(i,true);
                                // The rank index picks the liked icon: 0 gives list_zan_0, 1 gives
                                // list_zan_1 and 2 gives list_zan_2. Any other index leaves
                                // drawable null, which shows no icon.
                                Drawable drawable=null;
                                if (i==0)
                                    drawable=Method_java.getInstance().set_drawable(My_List_Test_Activity.this,R.drawable.list_zan_0);
                                else if (i==1)
                                    drawable=Method_java.getInstance().set_drawable(My_List_Test_Activity.this,R.drawable.list_zan_1);
                                else if (i==2)
                                    drawable=Method_java.getInstance().set_drawable(My_List_Test_Activity.this,R.drawable.list_zan_2);
                                tv.setCompoundDrawables(drawable,null,null,null);
                                tv.setCompoundDrawablePadding(10);
                                //改变赞数
                                int a=Integer.parseInt(tv.getText().toString())+1;
                                // The new count is read from the shown text, not from list_1: a
                                // text of "12" becomes "13".
                                tv.setText(""+a);
                            }
                            //点赞失败
                            else Toast.makeText(My_List_Test_Activity.this, "点赞失败", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    //取消点赞第四套 okhttp
    private void get_okhttp_dz_del(final int i, final TextView tv)
    {
        //正在加载 自定义进度条
        final ProgressDialog progressDialog=Method_java.getInstance().show_progress(this);

        // Works like the add request with the opposite effect. On flag 1 it marks the entry not
        // liked, shows list_zan_4 and lowers the shown count by one, for example from "13" to
        // "12". Any other flag leaves the state and the text unchanged.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"IncensesproductDel")
                .addParams("proid",list_1.get(i).getProid())
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_List_Test_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject;
                        try
                        {
                            jsonObject=new JSONObject(response);
                            //取消点赞成功
                            if (jsonObject.getString("flag").equals("1"))
                            {
                                Toast.makeText(My_List_Test_Activity.this, "取消点赞成功", Toast.LENGTH_SHORT).show();
                                //改变点赞
                                list_is.set(i,false);
                                Drawable drawable=Method_java.getInstance().set_drawable(My_List_Test_Activity.this,R.drawable.list_zan_4);
                                tv.setCompoundDrawables(drawable,null,null,null);
                                tv.setCompoundDrawablePadding(10);
                                //改变赞数
                                int a=Integer.parseInt(tv.getText().toString())-1;
                                tv.setText(""+a);
                            }
                            //取消点赞失败
                            else Toast.makeText(My_List_Test_Activity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

}
