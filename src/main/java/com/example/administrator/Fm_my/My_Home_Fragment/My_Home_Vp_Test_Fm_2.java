/*
 * Shows a two-column grid of My_Home_Vp_Fm_2_Nature items taken from the "data" argument, with no
 * server query and no uid, and sends its height to a Lv_Item_h listener. onCreateView inflates the
 * layout, reads the arguments, binds the views and builds the adapter, in that order. The measured
 * height is kept in a field. Because of the is flag, the first measurement seen with a listener
 * attached is only stored, and the listener receives it when setUserVisibleHint reports the page
 * visible.
 */
package com.example.administrator.Fm_my.My_Home_Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.Ada_My.My_Home_2_item_Ada;
import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_2_Nature;
import com.example.administrator.R;

import java.util.List;

public class My_Home_Vp_Test_Fm_2 extends Fragment {
    /**
     * Set by the host through setLv_item_h. It may be null, and then heights are only stored.
     */
    private Lv_Item_h lv_item_h;
    private List<My_Home_Vp_Fm_2_Nature> list_fm_2 ;
    private My_GridView gv ;
    private TextView tv ;
    private My_Home_2_item_Ada arrayadapter ;
    private int height =0 ;
    /**
     * Set true by the first measurement taken while a listener is attached; from then on
     * measurements are sent directly.
     */
    private Boolean is = false ;
    private void find(View view) {
        gv = (My_GridView) view.findViewById(R.id.custon_gridview_gv);
        gv.setNumColumns(2);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        gv.setLayoutParams(layoutParams);
        tv = (TextView)view.findViewById(R.id.custon_gridview_tv_class) ;
        tv.setVisibility(View.GONE);
    }
    private void get_data(){
        // Unchecked cast: getArguments must be non-null, and "data" must hold a List of
        // My_Home_Vp_Fm_2_Nature.
        list_fm_2 = (List<My_Home_Vp_Fm_2_Nature>) getArguments().get("data");
    }
    private View parper(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.custon_gridview ,container , false);
    }

    private void new_ada() {
        // The adapter takes only the list, the activity and the image options; post reads the
        // height after layout.
        if(list_fm_2.size()>0){
            arrayadapter = new My_Home_2_item_Ada(
                    list_fm_2 ,
                    getActivity() ,
                    My_Application.getInstance().getOptions_5()
            ) ;
            gv.setAdapter(arrayadapter);
            // 获取GridView的高度
            gv.post(new Runnable() {
                @Override
                public void run() {
                    height = gv.getHeight() ;
                    // Example: listener set, is false, so this run only sets is and stores height;
                    // setUserVisibleHint later sends that value.
                    if(is & lv_item_h != null){
                        lv_item_h.lv_item_h(gv.getHeight());
                    }else if(!is & lv_item_h!=null){
                        is = true;
                    }
                    Log.e("TAG", height+" *** 2") ;
                }
            });
        }else{
            // The empty view is a new TextView added beside the grid, and no height is
            // reported, so height stays 0.
            TextView item_tv = new TextView(getActivity()) ;
            item_tv.setText("暂无数据") ;
            ((ViewGroup) gv.getParent()).addView(item_tv);
            gv.setEmptyView(item_tv) ;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = parper(inflater, container);
        get_data();
        find(view);
        // new_ada needs gv from find and the list from get_data, so these calls must keep this
        // order.
        new_ada();
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resends the stored height, or 0 before layout or when the list was empty.
        if(isVisibleToUser){
            if(lv_item_h != null){
                lv_item_h.lv_item_h(height);
            }
        }
    }
    /**接口回调**/
    public void setLv_item_h(Lv_Item_h lv_item_h) {
        this.lv_item_h = lv_item_h;
    }
}
