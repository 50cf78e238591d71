/*
 * Requests a single AMap "lbs" fix with GPS off. On success it overwrites the stored longitude
 * (X), latitude (Y) and, for "lbs" fixes, the address in SharedPreferencesUtil, then shows them in
 * a toast. startLocation must be called for any fix to be requested.
 */
package com.dorlavel.kungfubear.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dorlavel.kungfubear.SharedPreferencesUtil;

public class LocationUtil {
    private LocationManagerProxy mLocationManagerProxy;
    private Context context;

    private MyAMapLocationListener myAMapLocationListener;

    public LocationUtil(Context context) {
        // Keeps only the application context, so this object does not hold on to the Activity or
        // Service that created it.
        this.context = context.getApplicationContext();
    }

    public void startLocation() {
        // Each call gets the proxy and registers a new listener, so calling it twice requests two
        // fixes.
        mLocationManagerProxy = LocationManagerProxy.getInstance(context);

        myAMapLocationListener = new MyAMapLocationListener();

        // 间隔为-1，只定位一次
        mLocationManagerProxy.requestLocationData("lbs", -1,
                -1, myAMapLocationListener);

        // GPS is turned off, so the fix comes from the network-based "lbs" provider only.
        mLocationManagerProxy.setGpsEnable(false);
    }


    class MyAMapLocationListener implements AMapLocationListener {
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
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            Log.e("定位信息","定位信息22222222222222");
            // Error code 0 marks success; a null location or any other code shows the failure
            // toast.
            if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
                Double geoLat = amapLocation.getLatitude();
                Double geoLng = amapLocation.getLongitude();
                Log.e("geoLat", "geoLat = " + geoLat.toString());
                Log.e("geoLng", "geoLng = " + geoLng.toString());

                // Unlike LoadDataService, this overwrites any stored coordinates on every
                // successful fix.
                SharedPreferencesUtil.setLocationX(geoLng.toString());
                SharedPreferencesUtil.setLocationY(geoLat.toString());


                String address = "";
                if ("lbs".equals(amapLocation
                        .getProvider())) {
                    // City, district and street are joined with no separator; for a provider other
                    // than "lbs", the stored address is left unchanged.
                    address = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet();
                    SharedPreferencesUtil.setLocationDetail(address);
                }
                // address stays empty here when the fix did not come from "lbs".
                Toast.makeText(context, "定位信息是：X=" + geoLng.toString() + ",Y=" + geoLat.toString() + ",address=" + address, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, "定位失败11111", Toast.LENGTH_SHORT).show();
            }


        }
    }

}
