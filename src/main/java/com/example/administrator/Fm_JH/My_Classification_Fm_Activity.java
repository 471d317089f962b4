/*
 * Fragment that shows one category's subcategories as a three-column grid of images and names,
 * using the arguments set by My_Classification_Activity. onCreateView inflates the layout, reads
 * the "type" list and "name" arguments, binds the views and builds the adapter, in that order.
 * Tapping an item opens one of two item-list screens, chosen by the host activity's current title,
 * and passes the subcategory's id and name to it.
 */
package com.example.administrator.Fm_JH;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.Fm_Sy.Activity_Items_Classification_Item_JM_Test;
import com.example.administrator.Fm_Sy.Activity_Items_Classification_Item_Test;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.JM_Type_Item_Nature;
import com.example.administrator.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

//====================我的分類=======
public class My_Classification_Fm_Activity extends Fragment {


    private PullToRefreshGridView gv;
    private LinearLayout lin;
    private TextView tv;
    private List<JM_Type_Item_Nature> list_type=new ArrayList<>(  );
    /**
     * The host activity, cast in init; its title is read on every item tap.
     */
    private My_Classification_Activity my_classification_activity;

    private String name;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view=parper(inflater,container);

        // get_data runs before init because init writes name into tv, and init runs before new_ada
        // because new_ada uses gv and progressDialog.
        get_data();
        init(view);
        new_ada();

        return view;
    }

    private View parper(LayoutInflater inflater, @Nullable ViewGroup container) {

        View view=inflater.inflate( R.layout.gridview,container,false );

        return view;
    }

    private void get_data(){

        // Both arguments are expected to be present; My_Classification_Activity.add_fm puts them
        // in the bundle.
        list_type=(List<JM_Type_Item_Nature>)getArguments().getSerializable( "type" );
        name=getArguments().getString( "name" );

    }

    private void init(View view) {

        // The dialog opened here is dismissed at the end of new_ada, once the adapter is set.
        progressDialog=Method_java.getInstance().show_progress( getActivity() );
        lin=(LinearLayout)view.findViewById( R.id.gridview_lin );
        gv=(PullToRefreshGridView) view.findViewById( R.id.gridview );
        tv=(TextView)view.findViewById( R.id.gridview_tv );

        // Pull-to-refresh is turned off; the grid shows only the list passed in the arguments.
        gv.setMode( PullToRefreshBase.Mode.DISABLED );
        gv.getRefreshableView().setNumColumns( 3 );
        lin.setVisibility( View.GONE );
        tv.setVisibility( View.VISIBLE );
        tv.setText( name );

        my_classification_activity=(My_Classification_Activity)getActivity();

    }

    //根据my_classification_activity当前的分类标题选择跳转的页面
    private void new_ada(){

        My_Common_Ada my_common_ada=new My_Common_Ada(getActivity(),list_type,R.layout.fragment_jh_2_gv_item) {
            @Override
            public void convert(My_Common_Holder holder, Object o, int position) {

               holder.setText( R.id.jh_2_gv_t2,list_type.get(position).getName() );
                holder.getview(R.id.jh_2_gv_t1).setVisibility( View.GONE );
                holder.setImageLoader( R.id.jh_2_gv_iv,list_type.get(position).getUrl(),
                        My_Application.getInstance().getOptions_5() );

                final LinearLayout lin=(LinearLayout)holder.getview( R.id.jh_2_gv_lin );
                // The row position is kept as a tag so the listener knows which item was tapped.
                lin.setTag( position );
                lin.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int pos=(int) view.getTag();
                        Intent intent=new Intent();
                        // With the title "萌店分类" the target is
                        // Activity_Items_Classification_Item_Test; any other title, including the
                        // starting "厨房分类", opens Activity_Items_Classification_Item_JM_Test.
                        intent.setClass( context,my_classification_activity.get_Time().equals( "萌店分类" )?Activity_Items_Classification_Item_Test.class:Activity_Items_Classification_Item_JM_Test.class);
                        intent.putExtra( "gcid",list_type.get(pos).getCid() );//商品类型ID
                        intent.putExtra( "name",list_type.get(pos).getName() );//商品类型名称
                        context.startActivity( intent );

                    }
                } );


            }
        };
        gv.setAdapter( my_common_ada );
        progressDialog.dismiss();

    }

}
