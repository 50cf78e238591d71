/*
 * Bound service that starts periodic AMap location updates when a client binds to it. It stores
 * the first coordinates and street address it gets in SharedPreferencesUtil. Clients in the same
 * process reach the instance through LoadDataBinder.getService(). onDestroy stops the updates and
 * releases the location proxy. login checks for an available network before reading the stored
 * login state.
 */
package com.dorlavel.kungfubear.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dorlavel.kungfubear.KungFuBearApplication;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.utils.NetWorkUtil;

public class LoadDataService extends Service implements AMapLocationListener {

    /**
     * tag
     */
    public static final String TAG = "LoadDataService";
    /**
     * The same binder object is returned on every bind.
     */
    private final IBinder mBinder = new LoadDataBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Location updates begin only when the service is bound, so starting the service without
        // binding to it requests no locations.
        initLocation();
        return mBinder;
    }

    /**
     * Local binder: a client casts the IBinder it receives in onServiceConnected to this class and
     * calls getService().
     */
    public class LoadDataBinder extends Binder {
        /**
         * @return LoadDataService
         *
         *         获取LoadDataService
         */
        public LoadDataService getService() {
            return LoadDataService.this;
        }
    }

    public void login() {
        Log.w(TAG, "执行了login方法");
        KungFuBearApplication kf = (KungFuBearApplication) getApplication();
        // With no network, a toast is shown and the method returns before the login state is read.
        if (!NetWorkUtil.hasAvailableNetWork(LoadDataService.this)) {
            Toast.makeText(LoadDataService.this, "当前无可用网络,请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        SharedPreferencesUtil.getLoginStutas();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private LocationManagerProxy locationManagerProxy;

    /**
     * 初始化定位
     */
    private void initLocation() {
        Log.e("XXXXXXX", "initLocation");
        // Requests an "lbs" fix every 5 * 60 * 1000 = 300000 ms, with 2000 as the minimum
        // distance, and enables GPS as well.
        locationManagerProxy = LocationManagerProxy.getInstance(this);
        //此方法为每隔固定时间会发起一次定位请求
        locationManagerProxy.requestLocationData("lbs",
                5 * 60 * 1000, 2000, this);

        locationManagerProxy.setGpsEnable(true);
    }


    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means the fix succeeded; a null location or any other code falls
        // through to the failure toast.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            Log.e("geoLat", "geoLat = " + geoLat.toString());
            Log.e("geoLng", "geoLng = " + geoLng.toString());


            // Values are written only when nothing is stored yet, so the first successful fix wins
            // and later fixes never replace it. X holds the longitude and Y holds the latitude.
            if (SharedPreferencesUtil.getLocationX() == null) {
                SharedPreferencesUtil.setLocationX(geoLng.toString());
            }

            if (SharedPreferencesUtil.getLocationY() == null) {
                SharedPreferencesUtil.setLocationY(geoLat.toString());
            }


            String address = "";
            // The address is built only for fixes from the "lbs" provider, by concatenating the
            // city, district and street with no separators.
            if ("lbs".equals(amapLocation
                    .getProvider())) {
                address = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet();

                if (SharedPreferencesUtil.getLocationDetail() == null) {
                    SharedPreferencesUtil.setLocationDetail(address);
                }

                // 获取定位源
                Bundle locBundle = amapLocation.getExtras();
                if (locBundle != null) {
                    String provider = locBundle.getString("desc");
                }

            }

        } else {
            // This toast appears on every failed periodic fix, not only on the first one.
            Toast.makeText(LoadDataService.this, "定位失败，您将获取不到推拿师信息", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The proxy is null if the service was never bound. Updates are removed before the proxy
        // is destroyed, and the field is then cleared.
        if (locationManagerProxy != null) {
            locationManagerProxy.removeUpdates(this);
            locationManagerProxy.destory();
        }
        locationManagerProxy = null;

    }
}
