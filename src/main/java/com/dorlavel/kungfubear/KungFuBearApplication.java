package com.dorlavel.kungfubear;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorlavel.kungfubear.service.LoadDataService;

/**
 * 应用入口
 * 保存全局实例并绑定后台服务
 */
public class KungFuBearApplication extends Application {

	private static KungFuBearApplication instance;
	private LoadDataService loadDataService;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			loadDataService = ((LoadDataService.LoadDataBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			loadDataService = null;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// SharedPreferencesUtil reads the instance once when it loads, so set it first.
		instance = this;
		// Location tracking starts when the service is bound.
		bindService(new Intent(this, LoadDataService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public static KungFuBearApplication getInstance() {
		return instance;
	}

	/**
	 * Null until the binding has connected.
	 */
	public LoadDataService getLoadDataService() {
		return loadDataService;
	}
}
