/*
 * Lets the user pick an address and returns it to the calling activity as a result under
 * KEY_ADDRESS. onCreate builds the list and click handlers, then initData checks for the incoming
 * address, creates the suggestion search and starts a single location fix. Nearby POIs from that
 * fix fill the list first, and typed keywords later replace it with search suggestions. Tapping a
 * row or choosing a region in the bottom dialog sets RESULT_OK and finishes. onDestroy releases
 * the dialog, watcher, location client and search.
 */
package com.example.administrator.model.location;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.BaseActivity;
import com.example.administrator.R;
import com.example.administrator.databinding.ActivitySelectLocationBinding;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationActivity extends BaseActivity {
    /**
     * Request code used with startActivityForResult, so the caller's onActivityResult can
     * recognise this screen's reply by 256.
     */
    public static final int ADDRESS_REQUEST_CODE = 256;
    /**
     * Extra key used both for the address passed in and for the chosen address passed back.
     */
    public static final String KEY_ADDRESS = "address";
    private ActivitySelectLocationBinding viewDataBinding;
    private SuggestionSearch suggestionSearch;
    private LocationClient mLocationClient;
    private BottomDialog addressDialog;

    /**
     * Sends a suggestion query each time the address field's text changes. It depends on
     * suggestionSearch having been created in initData.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Clearing the field sends no query, so the list keeps whatever it showed last.
            if (!TextUtils.isEmpty(editable)) {
                // The query is limited to the city in the option, and the keyword is the whole
                // current text, not just the edit.
                suggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .city("厦门")
                        .keyword(editable.toString()));
            }
        }
    };

    /**
     * Each result replaces the adapter's whole list rather than appending to it.
     */
    OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {

        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            List<SuggestionResult.SuggestionInfo> list = res.getAllSuggestions();
            adapter.setNewData(list);
        }
    };

    /**
     * Shows one suggestion or POI per row, with the key as the title and an address line
     * underneath.
     */
    private BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> adapter = new BaseQuickAdapter
            <SuggestionResult.SuggestionInfo, BaseViewHolder>(R.layout.layout_location_item) {

        @Override
        protected void convert(BaseViewHolder baseViewHolder, SuggestionResult.SuggestionInfo suggestionInfo) {
            // The content line falls back to city plus district when the address is empty, with
            // null parts dropped. For example, an empty address, city "A" and a null district show
            // "A".
            baseViewHolder.setText(R.id.tvTitle, suggestionInfo.getKey() + "")
                    .setText(R.id.tvContent, TextUtils.isEmpty(suggestionInfo.getAddress())
                            ? (suggestionInfo.city == null ? "" : suggestionInfo.city)
                            + (suggestionInfo.getDistrict() == null ? "" : suggestionInfo.getDistrict())
                            : suggestionInfo.getAddress());
        }
    };

    /**
     * Runs at the end of onCreate because it writes to the binding. Without the address extra the
     * screen closes at once, before either the search or the location client is created.
     */
    private void initData() {
        if (getIntent() != null && getIntent().hasExtra(KEY_ADDRESS)) {
            String address = getIntent().getStringExtra(KEY_ADDRESS);
            viewDataBinding.tvCurrenyLocation.setText(address + "");
            suggestionSearch = SuggestionSearch.newInstance();
            suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
            startLocation();
        } else {
            finish();
        }

    }

    /**
     * A null activity returns silently. The result later reaches the caller with request code 256.
     */
    public static void startActivity(Activity activity, String address) {
        if (null == activity)
            return;
        Intent intent = new Intent(activity, SelectLocationActivity.class);
        intent.putExtra(KEY_ADDRESS, address);
        activity.startActivityForResult(intent, ADDRESS_REQUEST_CODE);
    }

    /**
     * Requests one high-accuracy fix with address and nearby POI list. The WiFi cache limit is 5 *
     * 60 * 1000 = 300000 ms, i.e. five minutes.
     */
    private void startLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setIsNeedLocationPoiList(true);//需要周边POI列表
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");//百度经纬度坐标
        option.setScanSpan(0);//0表示单次定位
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setWifiCacheTimeOut(5 * 60 * 1000);//WiFi缓存有效期，单位ms
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                // A fix with no POIs leaves the list unchanged.
                List<Poi> list = location.getPoiList();
                if (null == list || list.isEmpty())
                    return;
                // Each POI becomes a SuggestionInfo carrying only name and address, so the same
                // adapter and click handler serve both sources.
                List<SuggestionResult.SuggestionInfo> infoList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Poi poi = list.get(i);
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.setAddress(poi.getAddr());
                    info.setKey(poi.getName());
                    infoList.add(info);
                }
                adapter.setNewData(infoList);
            }
        });
        mLocationClient.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_location);
        viewDataBinding.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLocationDialog();
            }
        });
        viewDataBinding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        viewDataBinding.rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Returns the address, or the key when the address is empty. POI rows always have
                // a key; suggestion rows may lack an address.
                SuggestionResult.SuggestionInfo info = adapter.getItem(i);
                String address = TextUtils.isEmpty(info.getAddress()) ? info.getKey() : info.getAddress();
                Intent intent = new Intent();
                intent.putExtra(KEY_ADDRESS, address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        viewDataBinding.etAddress.addTextChangedListener(textWatcher);

        initData();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the window still exists. The location client and search
        // are null-checked because initData may have closed the screen before creating them.
        if (null != addressDialog) {
            addressDialog.dismiss();
        }
        viewDataBinding.etAddress.removeTextChangedListener(textWatcher);
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
        if (null != suggestionSearch) {
            suggestionSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * The dialog is built once, on the first tap, and reused on later taps.
     */
    public void showLocationDialog() {
        if (null == addressDialog) {
            addressDialog = new BottomDialog(this);
            addressDialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(Province province, City city, County county, Street street) {
                    // Uses the most specific level given: street, then county, city, province. For
                    // example, a null street with county "X" returns "X".
                    String address = "";
                    if (null != street) {
                        address = street.name;
                    } else if (null != county) {
                        address = county.name;
                    } else if (null != city) {
                        address = city.name;
                    } else if (null != province) {
                        address = province.name;
                    }
                    // An empty name only closes the dialog; no result is set and the screen stays
                    // open.
                    if (!TextUtils.isEmpty(address)) {
                        viewDataBinding.tvLocation.setText(address);
                        Intent intent = new Intent();
                        intent.putExtra(KEY_ADDRESS, address);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    addressDialog.dismiss();
                }
            });
        }
        addressDialog.show();
    }
}
