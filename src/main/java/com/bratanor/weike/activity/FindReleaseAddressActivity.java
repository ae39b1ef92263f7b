/*
 * Lets the user pick a nearby place. initData starts a single high-accuracy location fix, and
 * onLocationChanged stores the coordinates and starts a points-of-interest search around them.
 * onPoiSearched then fills the list with the results. Tapping a row returns that place's title and
 * coordinates to the caller with result code 2 and closes the screen. poi_list is shared between
 * the search callback and the click handler, so a row position always indexes the same list the
 * adapter was built from.
 */
package com.bratanor.weike.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bratanor.weike.R;
import com.bratanor.weike.adapter.PoiSearchAdapter;
import com.bratanor.weike.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FindReleaseAddressActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {
    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.address_lv)
    ListView addressLv;
    private LocationSource.OnLocationChangedListener mListener = null;
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Filled only from a successful fix, just before doSearchQuery reads them as the search
     * centre.
     */
    private double latitude;
    private double longitude;
    private PoiSearch poiSearch;
    private List<PoiItem> poi_list=new ArrayList<>();
    private PoiSearchAdapter poiSearchAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_find_release_address;
    }

    @Override
    public void initData() {
        titleTv.setText("附近");
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
        // Row positions map directly into poi_list because the adapter is built from that same
        // list; before any search succeeds there are no rows to tap.
        addressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("title",poi_list.get(position).getTitle());
                intent.putExtra("lng",poi_list.get(position).getLatLonPoint().getLongitude());
                intent.putExtra("lat",poi_list.get(position).getLatLonPoint().getLatitude());
                // The caller receives title, lng (longitude) and lat (latitude), the last two as
                // doubles, in onActivityResult under result code 2.
                setResult(2,intent);
                finish();
            }
        });
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the client started in initData so no further location callbacks arrive after the
        // activity is gone.
        mLocationClient.stopLocation();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 means the fix succeeded. A null location or any other code shows a generic
        // toast and logs the code and message under the AmapErr tag.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            doSearchQuery();
        } else {
            //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
            String errtext = "定位失败," + (amapLocation == null ? "" : amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            Toast.makeText(this, "定位失败，请检查您的网络.", Toast.LENGTH_LONG).show();
            Log.e("AmapErr", errtext);
        }
    }

    protected void doSearchQuery() {
        // An empty keyword, category and city leave the search limited only by the circular bound
        // set below.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(25);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        poiSearch = new PoiSearch(mInstance, query);
        // A circle of 800 metres around the fix; with page size 25 and page 0, the list shows at
        // most the first 25 places.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 800));
        //设置周边搜索的中心点以及区域
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only result code 1000 with a non-empty list updates the screen; any other code or an
        // empty result keeps the current list as it is.
        if (i == 1000) {
            if (poiResult != null) {
                if (poiResult.getPois().size() > 0) {
                    // The old list is emptied before the field is pointed at the new result list,
                    // so the previous list object ends up empty.
                    poi_list.clear();
                    poi_list = poiResult.getPois();
                    poiSearchAdapter=new PoiSearchAdapter(mInstance,poi_list);
                    addressLv.setAdapter(poiSearchAdapter);
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
