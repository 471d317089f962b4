/*
 * Shows a ranking list for the plid passed in the launching Intent, plus a header with the
 * logged-in user's own like count and rank. The ranking POST fills list_1, then calls new_ada and
 * set_data. When a user is logged in, a second POST collects the liked proid values into list_str.
 * new_ada builds the adapter at once without a login; with a login, the first caller only sets
 * is_loading and the second builds it. progressLayout shows a spinner from init until the adapter
 * is set, or error text when a request fails.
 */
package com.example.administrator.Fm_Sy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.My_List_Test_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_Sy.My_List_Test_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//个人 点赞、排名
public class My_List_Test_Test_Activity extends BaseActivity
{
    private ListView lv;
    private ProgressLayout progressLayout;
    private TextView tv_zan,tv_num;
    private ImageView iv;
    private List<My_List_Test_Nature> list_1=new ArrayList<>();
    private List<String> list_str=new ArrayList<>();
    /**
     * Read from the "plid" Intent extra in get_data, which onCreate runs before get_okhttp sends
     * it.
     */
    private String plid="";
    /**
     * Used only on the logged-in path of new_ada.
     */
    private Boolean is_loading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actity_my_list_test_test);
        Full_screen();
        get_data();
        init();
        get_okhttp();
        if (My_Application.getInstance().isLogin())get_okhttp_query();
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
    //获取数据
    private void get_data()
    {
        Intent it=getIntent();
        plid = it.getStringExtra("plid");
    }
    //绑定控件
    private void init()
    {
        lv=findViewById(R.id.my_list_test_test_lv);
        iv=findViewById(R.id.my_list_test_test_iv_top);
        tv_zan=findViewById(R.id.my_list_test_test_tv_zan_count);
        tv_num=findViewById(R.id.my_list_test_test_tv_num_count);
        //最开始是加载状态
        progressLayout = findViewById(R.id.my_list_test_test_progress);
        // The spinner stays up until new_ada sets an adapter and calls showContent.
        progressLayout.showProgress();
    }
    //第一套 okhttp
    private void get_okhttp()
    {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"queryuserorder")
                .addParams("plid",plid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Toast.makeText(My_List_Test_Test_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response);
                        new_ada();
                        set_data();
                    }
                });
    }
    //json
    private void get_json(String response)
    {
        try
        {
            // A JSON null praise becomes "0". A missing key stops the loop, and entries parsed
            // before it are kept.
            JSONObject jsonObject=new JSONObject(response);
            JSONArray jsonArray =jsonObject.getJSONArray("list");
            for (int i=0;i<jsonArray.length();i++)
            {
                //如果点赞数 没有就默认是 0
                String ps;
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
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"IncensesUidSelectPrdouct")
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Toast.makeText(My_List_Test_Test_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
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
                            progressLayout.showErrorText("连接失败");
                        }
                    }
                });
    }
    //新建适配器
    private void new_ada()
    {
        // With a login, whichever of the two successful responses reaches here second builds the
        // adapter, so list_str is filled by the time it is passed in.
        My_List_Test_Test_Ada ada;
        //登录了，已经获取点赞了，才能刷新显示画面
        if (My_Application.getInstance().isLogin() && is_loading)
        {
            ada=new My_List_Test_Test_Ada(list_1,this, My_Application.getInstance().getOptions_8(),list_str);
        }
        //登录了，没有获取点赞，下次刷新显示画面
        else if (My_Application.getInstance().isLogin())
        {
            is_loading=true;
            return;
        }
        //没登录，显示画面
        else ada=new My_List_Test_Test_Ada(list_1,this, My_Application.getInstance().getOptions_8(),list_str);
        lv.setAdapter(ada);
        //加载完毕
        progressLayout.showContent();

    }
    //设置数据
    private void set_data()
    {
        if (My_Application.getInstance().isLogin())
        {
            // The header image is the logged-in user's own picture, not one taken from list_1.
            ImageLoader.getInstance().displayImage(My_Application.getInstance().getList_user().get(0).getUrl(), iv, My_Application.getInstance().getOptions_8());
            // Rank is the list index plus one, so a match at index 4 shows "5名". The loop stops at
            // the first uid match. If the last index is reached without a match, both texts show
            // dashes. On an empty list the loop body never runs and both texts keep their earlier
            // content.
            for (int i = 0; i < list_1.size(); i++)
            {
                if (list_1.get(i).getUid().equals(My_Application.getInstance().getList_user().get(0).getUid()))
                {
                    tv_zan.setText(list_1.get(i).getPraise() + "赞");
                    tv_num.setText((i + 1) + "名");
                    break;
                }
                else if (i == list_1.size() - 1)
                {
                    tv_zan.setText("-----");
                    tv_num.setText("-----");
                }
            }
        }
        else
        {
            // Without a login there is no user to place. INVISIBLE hides the image but keeps its
            // space in the layout.
            iv.setVisibility(View.INVISIBLE);
            tv_zan.setText("-----");
            tv_num.setText("-----");
        }
    }
}
