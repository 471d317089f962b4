/*
 * Builds a home-screen list in a four-column grid RecyclerView from three network stages. The
 * first stage loads types and banners. The second loads boutique goods, after a query for the
 * user's liked items when logged in. The third loads shop items and then one detail request per
 * item. Each stage reports completion through the Lv_Item_h listener installed by get_interface.
 * The third report calls new_ada, which rebuilds list_item_type into a fixed row sequence and
 * hands every data list to the adapter. onCreateView clears the shared lists and counters first,
 * and the network callbacks later fill them in whatever order responses arrive.
 */
package com.example.administrator.Fm_Sy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_Sy.Fragment_SY_Test_Test_Ada;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_Test_Item_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_2_1_Test_Nature;
import com.example.administrator.Nature.Nature_JH.Sy_Jh_Nature;
import com.example.administrator.Nature.Nature_Sy.Fragment_SY_Test_Nature;
import com.example.administrator.Nature.Nature_Sy.Fragment_Sy_Test_Welfare_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.Nature.User_Nature;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment holds all list state in instance fields, which the network callbacks write into and
 * new_ada reads once all three stages are done.
 */
public class Fragment_SY_Test_Test extends Fragment {
    private RecyclerView sy_test_test_recy;                   //RecyclerView 控件
    /**
     * The add, search, share and category header views are only looked up in initView and are not
     * wired to listeners here.
     */
    private TextView sy_test_test_lin_top_tv_add;
    private EditText sy_test_test_lin_top_et_sousuo;                            //搜索
    private ImageView sy_test_test_lin_top_tv_fenxiang;                         //分享
    private LinearLayout sy_test_test_lin_top_tv_classification,sy_test_lin_top;
    private SmartRefreshLayout sy_test_test_smrefresh;

    /**
     * 定义变量
     * 1.list_item_type 列表中所有item的类型
     * 2.list_banner_type 列表的banner的数据源
     * 3.list_vp_0 广告数据源
     * 4.list_zm_data 对象成员的数据源
     * 5.list_zm_item_data 对象成员的数据源
     * 6.list_gv_1 精品分类的数据源
     * 7.list_gv_3 精品数据源
     */
    private List<String> list_item_type = new ArrayList<>();                                                       //列表中所有item的类型
    /**
     * Filled from the "listh" → "listhl" array in get_json_type, one entry per element, each
     * holding url, tpid, urljs and tpname.
     */
    private List<Fragment_Sy_Test_Welfare_Nature> list_banner_type = new ArrayList<>();                            //banner的数据源（类型）
    /**
     * Filled from the "listf" → "listfl" array in get_json_type, with the same four fields as
     * list_banner_type.
     */
    private List<Fragment_Sy_Test_Welfare_Nature> list_banner_jh = new ArrayList<>();
    /**
     * Each entry pairs the urljs and tpname of one element of "listh" → "listhk".
     */
    private List<Parameter_Two_Nature> list_vp_0 = new ArrayList<>();                                              //广告数据
    /**
     * Gids of goods the logged-in user has liked; stays empty when no user is logged in or the
     * liked query fails.
     */
    private List<String> list_gid = new ArrayList<>();
    /**
     * Eight drawable ids added in initView, one for each of the eight "navigation" rows that
     * update_list inserts.
     */
    private List<Integer> list_navigation = new ArrayList<>();                                                     //其他数据
    private List<Fragment_SY_Test_Nature> list_zm_data = new ArrayList<>();                                        //关注数据的数据（上面的点赞图片那些）
    private List<List<Fragment_SY_Test_Item_Nature>> list_zm_item_data = new ArrayList<>();                         //关注数据（下面），未排序
    /**
     * Detail lists put in the order of list_zm_data by the reorder step; a parent with no matching
     * detail list gets no entry, so positions can shift after it.
     */
    private List<List<Fragment_SY_Test_Item_Nature>> list_zm_item_data_new = new ArrayList<>();                         //关注数据（下面）
    private List<Sy_Jh_Nature> list_gv_1 = new ArrayList<>();                                                      //精品分类的数据
    private List<JH_Vp_Fm_2_1_Test_Nature> list_gv_3 = new ArrayList<>();                                          //精品数据源
    /**
     * key counts arrived detail responses, currPage is the page number sent with the boutique
     * request, and success counts completed stages until the adapter is built at 3.
     */
    private int key = 0,currPage=0,success=0;                                                                             //标记
    /**
     * Receives the "goods" value when the boutique response reports that no more data exists.
     */
    private String state = "";                                                                                   //请求数据时的状态
    /**
     * Completion listener set by get_interface and called once per finished stage.
     */
    private Lv_Item_h lv_item_h;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated first because initView looks up its children.
        View view = parper(inflater, container);
        // Fragment fields keep their values when only the view is recreated, so counters and lists
        // are reset here; otherwise a second onCreateView would add rows on top of the old ones
        // and success would already be past 3.
        key = 0;
        success = 0;
        currPage = 0;
        state = "";
        list_item_type.clear();
        list_banner_type.clear();
        list_banner_jh.clear();
        list_vp_0.clear();
        list_gid.clear();
        list_navigation.clear();
        list_zm_data.clear();
        list_zm_item_data.clear();
        list_zm_item_data_new.clear();
        list_gv_1.clear();
        list_gv_3.clear();
        // initView must run before any response arrives, since new_ada sets the adapter on
        // sy_test_test_recy.
        initView(view);                 //提前创建需要的对象
        add_data();
        // Requests start before the listener is set; every use of lv_item_h sits inside a response
        // callback, so it runs only after get_interface below has assigned it.
        start_okhttp();                 //开始请求数据
       get_interface();
        return view;
    }

    //初始化
    private void initView(View view) {
        sy_test_test_recy = (RecyclerView) view.findViewById(R.id.sy_test_test_recy);
        sy_test_test_smrefresh = (SmartRefreshLayout)view.findViewById(R.id.sy_test_test_smrefresh);
        sy_test_test_lin_top_tv_add = (TextView) view.findViewById(R.id.sy_test_test_lin_top_tv_add);
        sy_test_test_lin_top_et_sousuo = (EditText) view.findViewById(R.id.sy_test_test_lin_top_et_sousuo);
        sy_test_test_lin_top_tv_fenxiang = (ImageView) view.findViewById(R.id.sy_test_test_lin_top_tv_fenxiang);
        sy_test_test_lin_top_tv_classification = (LinearLayout) view.findViewById(R.id.sy_test_test_lin_top_tv_classification);
        sy_test_lin_top = (LinearLayout) view.findViewById(R.id.sy_test_lin_top);
        // Order here is the order of the navigation cells, as the adapter reads them by index.
        list_navigation.add(R.drawable.test_zm_gv_0);
        list_navigation.add(R.drawable.test_jh_gv_0);
        list_navigation.add(R.drawable.test_jm_gv_0);
        list_navigation.add(R.drawable.test_fx_gv_0);
        list_navigation.add(R.drawable.test_gy_gv_0);
        list_navigation.add(R.drawable.test_xz_gv_0);
        list_navigation.add(R.drawable.test_zmlc_gv_0);
        list_navigation.add(R.drawable.test_fb_gv_0);
        // Four spans per row; getSpanSize below decides how many of the four each item takes.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),4);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span depends on the adapter's view type for the position. For example, type
                // 3 returns 1, so four category cells share a row, while types 7 and 9 return 2,
                // giving two goods per row; any other type fills the row.
                int type = sy_test_test_recy.getAdapter().getItemViewType(position);
                switch (type){
                    case 3:     //精品分类
                        return 1;                           //占一行  的 1/4
                    case 7:     //精品
                    case 9:
                        return 2;                            //占一行  的 1/2
                    default:
                        return 4;                           //占一行
                }
            }
        });
        sy_test_test_recy.setLayoutManager(manager);
    }

    //通过Fragment返回视图
    private View parper(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_sy_test_test, container, false);
        return view;
    }

    //搜索框为空时提示输入
    private void submit() {
        // The text is trimmed, so input of only spaces also counts as empty and shows the prompt.
        if (TextUtils.isEmpty(sy_test_test_lin_top_et_sousuo.getText().toString().trim())) {
            Toast.makeText(getContext(), "请输入要搜索的商品名称", Toast.LENGTH_SHORT).show();
        }
    }

    //预留的数据初始化，当前为空
    private void add_data() {
    }

    //开始请求数据
    private void start_okhttp(){
        // Both branches end in exactly one boutique request; the logged-in branch first fetches
        // liked gids, and the liked query's success and error paths each call get_okhttp_jh_data.
        if (My_Application.getInstance().isLogin()){
            //已经登录了,则请求查询已点过赞的商品
            get_okhttp_query_zan();
        }else {
            //没有登录,则直接请求精品数据
            get_okhttp_jh_data();
        }
        //请求 typecllass 数据
        get_okhttp_Type();
        //添加对象成员的数据
        get_okhttp_zm_data();
    }
    //三个请求都完成后创建适配器
    private void get_interface(){
        // The type argument is ignored; only the count of calls matters. Expected reporters are
        // the type stage, the boutique stage and the shop stage. For example, with reports
        // arriving as type, shop, boutique, success goes 1, 2, 3 and the third call builds the
        // adapter.
        setLv_item_h(new Lv_Item_h() {
            @Override
            public void lv_item_h(int type) {
                success++;
                // An exact comparison, so the adapter is built only on the third report and a
                // later report does not rebuild it.
                if (success==3){
                    new_ada();
                }
                Log.e("TAG",success+"");
            }
        });
    }
    //请求商城数据
    private void get_okhttp_zm_data(){
        // Posts with no parameters; the response gives the shop items, and their detail requests
        // follow only after parsing.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "queryboutiqueproduct")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // getActivity is null once the fragment is detached, so the toast is
                        // skipped in that case; this error path sends no completion report.
                        if (getActivity() != null)
                        Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsing must finish before the detail step, because that step loops over
                        // list_zm_data and compares key against its size.
                        get_json_zm_data(response);
                        get_okhttp_zm_item_data();
                    }
                });
    }

    //请求商城数据下面的数据
    private void get_okhttp_zm_item_data(){
        // With no parents no detail request is sent, so no response would ever report; the stage
        // reports here instead.
        if (list_zm_data.isEmpty()){
            lv_item_h.lv_item_h(1);
            return;
        }
        // One request per parent, keyed by its plid; responses can return in any order, which is
        // why the reorder below is needed.
        for (int i = 0; i < list_zm_data.size(); i++) {
            OkHttpUtils.post().url(My_Application.getInstance().getWg_url()+ "queryProductById")
                    .addParams("plid",list_zm_data.get(i).getPlid())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request is passed on as an empty response, which parses to an empty
                    // list, so key still advances and the stage can still finish.
                    onResponse("", id);
                }

                @Override
                public void onResponse(String response, int id) {
                    list_zm_item_data.add(get_json_zm_item_data(response));
                    // key counts detail responses that have arrived. The reorder runs once, when
                    // the count reaches the number of parent items. A failed request counts as
                    // an empty detail list. With an empty list_zm_data no request is sent and
                    // this stage reports at once.
                    key++;
                    if (key==list_zm_data.size()){
                        /**
                         * list_zm_data的数据顺序和list_zm_item_data的数据顺序是不对应的
                         * 所以需要重新排序
                         */
                        for (int j = 0; j < list_zm_data.size(); j++) {
                            // For each parent j in order, the first detail list k whose compared
                            // proname equals the parent's is appended. For example, with parents
                            // A, B and details arrived as [B-list, A-list], the new list becomes
                            // [A-list, B-list].
                            for (int k = 0; k < list_zm_item_data.size(); k++) {
                                // By default the proname of the first entry of the detail list is
                                // compared.
                                int item=0;
                                // When the first entry of a detail list has class "0", the proname
                                // is compared against the second entry instead. Such a list with
                                // fewer than two entries, or an empty list, is skipped.
                                if (list_zm_item_data.get(k).isEmpty()){
                                    continue;
                                }
                                if (list_zm_item_data.get(k).get(0).getClass_().equals("0")){
                                    if (list_zm_item_data.get(k).size() < 2){
                                        continue;
                                    }
                                    item = 1;
                                }
                                if (list_zm_data.get(j).getProname().equals(list_zm_item_data.get(k).get(item).getProname())){
                                    // break keeps only the first matching detail list per parent,
                                    // even when two lists share a proname.
                                    list_zm_item_data_new.add(list_zm_item_data.get(k));
                                    break;
                                }
                            }
                        }
                        /**
                         * 请求数据完毕，通知加载完成
                         */
                        lv_item_h.lv_item_h(1);
                    }
                }
            });
        }
    }

    //配置商城数据
    private void get_json_zm_data(String type) {
        // Any missing key throws and aborts the rest of the parse; items added before the failing
        // one stay in list_zm_data.
        try {
            JSONObject jsonObject = new JSONObject(type);
            JSONArray array_listg = jsonObject.getJSONArray("listg");
            for (int i = 0; i < array_listg.length(); i++) {
              // Each item's image urls are read from the "urls" field of its "listimg" objects.
              JSONArray json_listimg = array_listg.getJSONObject(i).getJSONArray("listimg");
                List<String> list_listimg = new ArrayList<>();
                for (int j = 0; j < json_listimg.length(); j++) {
                    list_listimg.add(json_listimg.getJSONObject(j).getString("urls"));
                }
                list_zm_data.add(new Fragment_SY_Test_Nature(
                        array_listg.getJSONObject(i).getString("uid"),
                        array_listg.getJSONObject(i).getString("isrecommend"),
                        array_listg.getJSONObject(i).getString("contents"),
                        array_listg.getJSONObject(i).getString("remark"),
                        array_listg.getJSONObject(i).getString("uname"),
                        array_listg.getJSONObject(i).getString("proname"),
                        array_listg.getJSONObject(i).getString("gcid"),
                        array_listg.getJSONObject(i).getString("neworold"),
                        array_listg.getJSONObject(i).getString("url"),
                        array_listg.getJSONObject(i).getString("pubtime"),
                        array_listg.getJSONObject(i).getString("story"),
                        array_listg.getJSONObject(i).getString("adid"),
                        array_listg.getJSONObject(i).getString("price"),
                        array_listg.getJSONObject(i).getString("plid"),
                        array_listg.getJSONObject(i).getString("proid"),
                        array_listg.getJSONObject(i).getString("praise"),
                        array_listg.getJSONObject(i).getString("want"),
                        array_listg.getJSONObject(i).getString("end"),
                        array_listg.getJSONObject(i).getString("subid"),
                        array_listg.getJSONObject(i).getString("subid_name"),
                        list_listimg
                ));
                // One "zm_data" marker per item; update_list later counts these markers to place
                // the shop rows.
                list_item_type.add("zm_data");
            }
            // This "img" marker does not survive, since update_list keeps only "zm_data" and
            // "jh_data" markers from the existing list.
            list_item_type.add("img");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //配置商城数据下面的数据
    private List<Fragment_SY_Test_Item_Nature> get_json_zm_item_data(String jsonObject_za) {
        // Returns a new list per response, so each detail request contributes one separate list to
        // list_zm_item_data.
        try {
            JSONObject jsonObject = new JSONObject(jsonObject_za);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            List<Fragment_SY_Test_Item_Nature> list_item = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each detail entry carries its own users ("listuser") and images ("listimg"),
                // parsed into the inner lists below.
                JSONArray array_listu = jsonArray.getJSONObject(i).getJSONArray("listuser");
                JSONArray array_listr = jsonArray.getJSONObject(i).getJSONArray("listimg");
                List<User_Nature> list_listu = new ArrayList<>();
                List<String> list_listr = new ArrayList<>();
                for (int j = 0; j < array_listu.length(); j++) {
                    // The first two User_Nature arguments are passed as null; the rest come from
                    // the user object's fields.
                    list_listu.add(new User_Nature(null,null,array_listu.getJSONObject(j).getString("url"),
                            array_listu.getJSONObject(j).getString("signature"),
                            array_listu.getJSONObject(j).getString("grade"),
                            array_listu.getJSONObject(j).getString("attentionnum"),
                            array_listu.getJSONObject(j).getString("fansnum"),
                            array_listu.getJSONObject(j).getString("lovenum"),
                            array_listu.getJSONObject(j).getString("state"),
                            array_listu.getJSONObject(j).getString("currency")));
                }
                for (int j = 0; j < array_listr.length(); j++) {
                    list_listr.add(array_listr.getJSONObject(j).getString("url"));
                }
                list_item.add(new Fragment_SY_Test_Item_Nature(
                        jsonArray.getJSONObject(i).getString("uid"),
                        jsonArray.getJSONObject(i).getString("isrecommend"),
                        jsonArray.getJSONObject(i).getString("contents"),
                        jsonArray.getJSONObject(i).getString("remark"),
                        jsonArray.getJSONObject(i).getString("uname"),
                        jsonArray.getJSONObject(i).getString("proname"),
                        jsonArray.getJSONObject(i).getString("class"),
                        jsonArray.getJSONObject(i).getString("gcid"),
                        jsonArray.getJSONObject(i).getString("neworold"),
                        jsonArray.getJSONObject(i).getString("url"),
                        jsonArray.getJSONObject(i).getString("pubtime"),
                        jsonArray.getJSONObject(i).getString("story"),
                        jsonArray.getJSONObject(i).getString("adid"),
                        jsonArray.getJSONObject(i).getString("price"),
                        jsonArray.getJSONObject(i).getString("plid"),
                        jsonArray.getJSONObject(i).getString("proid"),
                        jsonArray.getJSONObject(i).getString("praise"),
                        jsonArray.getJSONObject(i).getString("want"),
                        jsonArray.getJSONObject(i).getString("end"),
                        jsonArray.getJSONObject(i).getString("subid"),
                        list_listu,
                        list_listr
                ));
            }
            // On success the filled list is returned and the fallback below is not reached.
            return list_item;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty list is returned when the JSON cannot be parsed. The caller adds that result
        // to the detail list as it is.
        return new ArrayList<Fragment_SY_Test_Item_Nature>();
    }

    //查询用户点过赞的商品
    private void get_okhttp_query_zan(){
        /**
         * 用户登录了，此时查询用户都点过赞了哪些商品
         * 显示点赞的数据
         */
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url()+API_Nature.getInstance().IncensesUidSelect)
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        get_okhttp_jh_data();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Only the gid of each liked entry is kept.
                                list_gid.add(jsonArray.getJSONObject(i).getString("gid"));
                            }
                            // The liked-item gids are collected before the boutique list is
                            // requested, so list_gid is complete when the adapter is built. If
                            // this request fails or its JSON is bad, the boutique request is still
                            // made for a logged-in user.
                            get_okhttp_jh_data();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            get_okhttp_jh_data();
                        }
                    }
                });

    }

    /**
     *请求类型 数据
     */
    private void get_okhttp_Type(){
        // A GET request; on success it parses, then reports one completion. On error it only
        // toasts when attached.
        OkHttpUtils.get().url(My_Application.getInstance().getWg_url()+ API_Nature.getInstance().qtQueryType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null)
                        Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_type(response);
                        // Reports even when get_json_type hit a JSON error, since that error is
                        // caught inside; lists filled before the error are kept.
                        lv_item_h.lv_item_h(1);
                    }
                });

    }
    //配置类型数据
    private void get_json_type(String json) {
        try {
            // The same response feeds four lists: listh.listhl for type banners, listf.listfk for
            // categories, listf.listfl for the boutique banner and listh.listhk for the carousel.
            JSONObject jsonObject_type = new JSONObject(json);
            JSONObject jsonObject_typel = jsonObject_type.getJSONObject("listh");
            JSONArray json_listhme_type = jsonObject_typel.getJSONArray("listhl");
            for (int i = 0; i < json_listhme_type.length(); i++) {
                list_banner_type.add(new Fragment_Sy_Test_Welfare_Nature(
                        json_listhme_type.getJSONObject(i).getString("url"),
                        json_listhme_type.getJSONObject(i).getString("tpid"),
                        json_listhme_type.getJSONObject(i).getString("urljs"),
                        json_listhme_type.getJSONObject(i).getString("tpname")));
            }
            //配置精品分类数据
            JSONArray json_listfl = new JSONObject(json).getJSONObject("listf").getJSONArray("listfk");
            // Only the first four categories get a local drawable, stored as its resource id in
            // decimal text. For example, i = 2 stores "" + R.drawable.sy_fl_2, while i = 4 and
            // later store an empty string.
            for (int i = 0; i < json_listfl.length(); i++) {
                String img;
                if (i == 0) {
                    img = "" + R.drawable.sy_fl_0;
                } else if (i == 1) {
                    img = "" + R.drawable.sy_fl_1;
                } else if (i == 2) {
                    img = "" + R.drawable.sy_fl_2;
                } else if (i == 3) {
                    img = "" + R.drawable.sy_fl_3;
                } else {
                    img = "";
                }
                list_gv_1.add(new Sy_Jh_Nature(
                        img,
                        "数量:" + json_listfl.getJSONObject(i).getString("count"),
                        json_listfl.getJSONObject(i).getString("tpname"),
                        json_listfl.getJSONObject(i).getString("tpid"),
                        json_listfl.getJSONObject(i).getString("urljs")
                ));
                // These "jh_class_type" markers and the "banner_type_jh" below are dropped by
                // update_list, which inserts its own fixed banner and four "jh_type" rows.
                list_item_type.add("jh_class_type");
            }
            //配置精品banner数据
            JSONArray json_listf = new JSONObject(json).getJSONObject("listf").getJSONArray("listfl");
            for (int i = 0; i < json_listf.length(); i++) {
                list_banner_jh.add(new Fragment_Sy_Test_Welfare_Nature(
                        json_listf.getJSONObject(i).getString("url"),
                        json_listf.getJSONObject(i).getString("tpid"),
                        json_listf.getJSONObject(i).getString("urljs"),
                        json_listf.getJSONObject(i).getString("tpname")));
            }
            list_item_type.add("banner_type_jh");
            //配置 轮播图数据
            JSONArray json_array_vp = new JSONObject(json).getJSONObject("listh").getJSONArray("listhk");
            for (int i = 0; i < json_array_vp.length(); i++) {
                list_vp_0.add(new Parameter_Two_Nature(json_array_vp.getJSONObject(i).getString("urljs"),
                        json_array_vp.getJSONObject(i).getString("tpname")));
            }
        } catch (JSONException e) {
            // One bad field skips every later section, so for example a broken "listfk" leaves
            // list_banner_jh and list_vp_0 empty.
            e.printStackTrace();
        }
    }

    /**
     * 请求精品对象数据
     */
    private void get_okhttp_jh_data() {
        // currPage is reset to 0 in onCreateView and not changed in this file, so the first page
        // is always requested here.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url()+API_Nature.getInstance().queryboutique)
                .addParams("currPage", currPage + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null)
                        Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    // A "goods" key in the response marks the no-more-data state: it is stored in
                    // state and a toast is shown. When the key is absent, getString throws, and
                    // the catch block becomes the normal path that parses "listg" and reports
                    // completion. Both paths count toward the three completions.
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            state = jsonObject.getString("goods");
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "数据已加载到最新", Toast.LENGTH_SHORT).show();
                            lv_item_h.lv_item_h(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The goods are parsed first so that list_gv_3 is filled before this
                            // stage counts as complete.
                            get_json_jh_data(response);
                            lv_item_h.lv_item_h(1);
                        }
                        // Logs the count of completed stages at the moment this response is
                        // handled.
                        Log.e("TAG",success+"*****");
                    }
                });
    }
    //配置精品数据
    private void get_json_jh_data(String json) {
        try {
            // Each element of "listg" becomes one goods entry with a null last argument, and each
            // adds a "jh_data" marker.
            JSONArray array_listg = new JSONObject(json).getJSONArray("listg");
            for (int i = 0; i < array_listg.length(); i++) {
                list_gv_3.add(new JH_Vp_Fm_2_1_Test_Nature(
                        array_listg.getJSONObject(i).getString("gid"),
                        array_listg.getJSONObject(i).getString("gcid"),
                        array_listg.getJSONObject(i).getString("uid"),
                        array_listg.getJSONObject(i).getString("gname"),
                        array_listg.getJSONObject(i).getString("price"),
                        array_listg.getJSONObject(i).getString("repertory"),
                        array_listg.getJSONObject(i).getString("remark"),
                        array_listg.getJSONObject(i).getString("freight"),
                        array_listg.getJSONObject(i).getString("neworold"),
                        array_listg.getJSONObject(i).getString("pubtime"),
                        array_listg.getJSONObject(i).getString("turnover"),
                        array_listg.getJSONObject(i).getString("url"),
                        array_listg.getJSONObject(i).getString("praise"), null
                ));
                list_item_type.add("jh_data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //集中创建数据源,对数据进行加工
    private void update_list(){
        // Only the numbers of "zm_data" and "jh_data" markers survive; all other rows come from
        // the fixed layout below. For example, 3 shop items and 5 goods give 13 header rows, then
        // 3 shop rows, 7 boutique header rows and 5 goods rows, 28 rows in all.
        List<String> temp_zm = new ArrayList<>();
        List<String> temp_jh = new ArrayList<>();
        for (int i = 0; i < list_item_type.size(); i++) {
            if (list_item_type.get(i).equals("zm_data")){
                temp_zm.add(list_item_type.get(i));
            }
            if (list_item_type.get(i).equals("jh_data")){
                temp_jh.add(list_item_type.get(i));
            }
        }
        // Cleared only after the markers are copied out, since the loop above reads the old
        // entries.
        list_item_type.clear();

        list_item_type.add("banner_type");
        list_item_type.add("img");
        // Eight "navigation" rows, one for each drawable in list_navigation.
        list_item_type.add("navigation");
        list_item_type.add("navigation");
        list_item_type.add("navigation");
        list_item_type.add("navigation");
        list_item_type.add("navigation");
        list_item_type.add("navigation");
        list_item_type.add("navigation");
        list_item_type.add("navigation");
        list_item_type.add("tv");
        list_item_type.add("center_type");
        list_item_type.add("img");

        for (int i = 0; i <temp_zm.size(); i++) {
            list_item_type.add(temp_zm.get(i));
        }

        list_item_type.add("img");
        list_item_type.add("banner_type_jh");
        // Four "jh_type" rows are always added, whatever number of categories list_gv_1 holds.
        list_item_type.add("jh_type");
        list_item_type.add("jh_type");
        list_item_type.add("jh_type");
        list_item_type.add("jh_type");
        list_item_type.add("tv");
        for (int i = 0; i < temp_jh.size(); i++) {
            list_item_type.add(temp_jh.get(i));
        }
    }
    private void new_ada(){
        // update_list must run first, so the adapter receives the final row sequence.
        update_list();
        // The adapter gets the reordered list_zm_item_data_new, not the arrival-ordered
        // list_zm_item_data, so detail lists follow the parent order.
        Fragment_SY_Test_Test_Ada ada = new Fragment_SY_Test_Test_Ada(list_item_type,
                getActivity(),
                list_banner_type,
                list_banner_jh,
                list_vp_0,
                list_gid,
                list_navigation,
                list_zm_data,
                list_zm_item_data_new,
                list_gv_1,
                list_gv_3
        );
        // getSpanSize reads the adapter's view types, so it relies on this adapter being set
        // before layout.
        sy_test_test_recy.setAdapter(ada);
    }
    /**
     * get_interface calls this setter; every stage's report goes through the listener stored here.
     */
    public void setLv_item_h(Lv_Item_h lv_item_h) {
        this.lv_item_h = lv_item_h;
    }
}
