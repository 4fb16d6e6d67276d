/*
 * Lets the user choose a shop location on an AMap 2D map and reports it by geocoding the
 * coordinates. The fragment is the map's location source, so the map calls activate and deactivate
 * to start and stop a location client. Each successful fix centres the camera and installs a tap
 * handler. A confirmed tap, or the last known position offered on back, sends coordinate strings
 * to ShopMapPresenter.getCoder. A successful geocode posts an EventShopMap carrying the result and
 * those coordinates, then pops the fragment. isFirst turns false only at that point.
 */
package sh.diqi.store.fragment.delivery.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import sh.diqi.core.event.Events;
import sh.diqi.core.presenter.impl.ShopMapPresenter;
import sh.diqi.core.ui.view.IShopMapView;
import sh.diqi.store.R;
import sh.diqi.store.base.BackEventFragment;

public class MapFragment extends BackEventFragment implements
        AMapLocationListener, LocationSource, IShopMapView
{
    @InjectView(R.id.map)
    MapView mMapView;

    @InjectView(R.id.nav_title)
    TextView mTitleTxt;

    private AMap mAMap;
    /**
     * The latest fix or tapped point, used as the default location. Both stay 0.0 until a fix
     * arrives, so an early default sends "0.0" and "0.0".
     */
    private double latitude;
    private double longitude;
    private Marker marker;
    /**
     * True until a geocode succeeds, and only then does back stop offering the default location.
     */
    private boolean isFirst = true;
    private ShopMapPresenter mShopMapPresenter;
    /**
     * Strings of the coordinates sent in the last geocode request, kept so the success event can
     * carry them with the result.
     */
    private String coderLatitude;
    private String coderLongitude;

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Provided by the map in activate and nulled in deactivate.
     */
    private LocationSource.OnLocationChangedListener mListener;

    @OnClick(R.id.nav_back_button)
    void onBackClick(){
        // When isFirst is false this click does nothing, and it never pops the fragment itself.
        if (isFirst)
            getDefaultLocation();
    }

    /**
     * Only the positive button has a callback. Cancel just dismisses the dialog and leaves the
     * user on the map.
     */
    private void getDefaultLocation(){
        new MaterialDialog.Builder(getActivity())
                .content("是否使用默认位置")
                .positiveText("确定")
                .negativeText("取消")
                .negativeColor(getResources().getColor(R.color.brightOrange))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        coderLatitude = String.valueOf(latitude);
                        coderLongitude = String.valueOf(longitude);
                        MapFragment.this.mShopMapPresenter.getCoder(
                                coderLatitude,
                                coderLongitude
                        );
                    }
                })
                .show();
    }

    public static MapFragment newInstance(){
        return new MapFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        super.initView(parentView, savedInstanceState);
        // Forwards the fragment's creation and saved state to the MapView before initView asks it
        // for its map.
        mMapView.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mShopMapPresenter = new ShopMapPresenter(this);
        mTitleTxt.setText("地图");
        mAMap = mMapView.getMap();
        // Registering this fragment as location source and then enabling my-location makes the map
        // call activate, which starts the location client.
        mAMap.setLocationSource(this);
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        mAMap.setMyLocationEnabled(true);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 marks a usable fix. Any other code is logged and ignores this
            // update.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);
                // Stores the fix so the default-location prompt on back can use it.
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Centres the camera on the fix at zoom level 18, and does so again on every later
                // fix.
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 18));
                MyLocationStyle myLocationStyle;
                myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
                myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
                myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
                myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
                mAMap.setMyLocationStyle(myLocationStyle);
                // Installed again on every successful fix. Each call replaces the previous
                // map-click listener, so taps are ignored until the first fix arrives.
                mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(final LatLng point) {
                        // A tap also overwrites the stored coordinates, so a later default prompt
                        // offers the tapped point until the next fix replaces it.
                        latitude = point.latitude;
                        longitude = point.longitude;
                        MarkerOptions options = new MarkerOptions();
                        options.position(point);
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map));
                        // Only the newest marker is kept in the field, and Cancel removes that
                        // one.
                        marker = mAMap.addMarker(options);
                        new MaterialDialog.Builder(getActivity())
                                .content("是否选择当前位置")
                                .positiveText("确定")
                                .negativeText("取消")
                                .negativeColor(getResources().getColor(R.color.brightOrange))
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        marker.remove();
                                    }
                                })
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Uses the tapped point captured by this handler, not the
                                        // shared fields, which a newer fix may already have
                                        // changed.
                                        coderLatitude = String.valueOf(point.latitude);
                                        coderLongitude = String.valueOf(point.longitude);
                                        MapFragment.this.mShopMapPresenter.getCoder(
                                                coderLatitude,
                                                coderLongitude
                                        );
                                    }
                                })
                                .show();
                    }
                });
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("TAG", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built and started only once. Further activate calls just swap in the new
        // listener.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
            ///初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // The interval is in milliseconds, so 200000 requests a fix about every 200 seconds.
            mLocationOption.setInterval(200000);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops and destroys the client and nulls it, so the next activate builds a fresh one.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void getCoderSuccess(Map coderResult) {
        // Clears isFirst first, so back presses from here on no longer show the default-location
        // dialog.
        isFirst = false;
        // The event carries the geocode result plus the coordinates that were sent for geocoding.
        Events.EventShopMap eventShopMap = new Events.EventShopMap(
                coderResult,
                coderLatitude,
                coderLongitude
        );
        // The event is posted before the pop, so the screen underneath receives it even though
        // this fragment is leaving.
        EventBus.getDefault().post(eventShopMap);
        popFragment();
    }

    @Override
    public void getCoderFail(String message) {
        // A failed geocode shows the message and stays on the map with isFirst unchanged, so the
        // user can tap again or retry the default.
        Toast.makeText(MapFragment.this.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        // Destroys the MapView before the fragment's own view is torn down.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        if (isFirst)
            getDefaultLocation();
        // Returns true in every case. This fragment leaves the screen only through popFragment in
        // getCoderSuccess.
        return true;
    }
}
