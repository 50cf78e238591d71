/*
 * Lets the user pick an address on an AMap map and submit it as a new saved address. The chosen
 * coordinates live in the shared point field. It is seeded from an AddressInfo in the intent or
 * from a network location fix, and later replaced by geocoding a typed address or by tapping a
 * nearby place. Typing requests input tips shown in a dropdown popup, and choosing a tip geocodes
 * the text. A new point starts a nearby POI search that fills the map markers and the nearby list.
 * The confirm button posts the point and detail text, and the MapView receives the activity's
 * lifecycle calls.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.adapter.NearByAddressListViewAdapter;
import com.dorlavel.kungfubear.bean.AddressInfo;
import com.dorlavel.kungfubear.callback.ResultListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class AddAddressActivity extends BaseActivity implements
		GeocodeSearch.OnGeocodeSearchListener,
		PoiSearch.OnPoiSearchListener {

	private EditText addressEdit;// 地址输入框
	private EditText addressDetailEdit;// 详细地址输入框
	private MapView mapView;
	/**
	 * Tips from the latest input-tips reply, in the same order as addressNameStringList, so list
	 * position i in the popup maps to tip i.
	 */
	private List<Tip> searchAdressInfoList;
	private List<String> addressNameStringList;
	private ArrayAdapter<String> addressListViewAdapter;
	private ListView nearbyAddresslistView;
	private NearByAddressListViewAdapter nearByAddressListViewAdapter;
	private Context mContext;
	private GeocodeSearch geocoderSearch;
	private AddressInfo addressInfo;
	/**
	 * Current chosen coordinates. They are written by the intent, a location fix, a geocode hit or
	 * a nearby-list pick, and read by the POI search and the confirm handler; while null, no POI
	 * search runs and confirm refuses to submit.
	 */
	private LatLonPoint point;
	private AMap aMap;
	/**
	 * Latest POI query, kept so onPoiSearched can drop replies that belong to an older search.
	 */
	private PoiSearch.Query query;
	private PoiResult poiResult;
	private ArrayList<PoiItem> poiItems;
	/**
	 * List inside the current popup; it stays null until the first popup is shown, and is replaced
	 * each time a new popup is built.
	 */
	private ListView addressListView;
	/**
	 * Null whenever no popup exists; each text change dismisses and clears it before a new one may
	 * be built.
	 */
	private PopupWindow popupWindow;
	/**
	 * Set to true once the address box is touched and false after a nearby-list pick, so only
	 * changes following user interaction open the tips popup.
	 */
	private boolean isShowPopupWindow;
	private ImageView searchBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setTitleAffirmAddAdressVisible(View.VISIBLE);
		setTitleBackIsVisible(View.VISIBLE);
		setTitle("添加地址");
		setContentView(R.layout.activity_addaddress);
		init();
		// MapView needs the activity's lifecycle calls forwarded, here onCreate with the saved
		// state; onResume, onPause, onSaveInstanceState and onDestroy below do the same.
		mapView.onCreate(savedInstanceState);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		addressEdit = (EditText) findViewById(R.id.AddAddressActivity_EditText_Search);
		addressDetailEdit = (EditText) findViewById(R.id.AddAddressActivity_EditText_AddressDetail);
		mapView = (MapView) findViewById(R.id.AddAddressActivity_MapView);
		nearbyAddresslistView = (ListView) findViewById(R.id.AddAddressActivity_NearbyAddresslistView);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		initMap();
		getIntentToInitView();
		setSearchEditTextListender();
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		}
	}

	/**
	 * 从intent中获取值，初始化界面以及定位
	 */
	private void getIntentToInitView() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				addressInfo = (AddressInfo) bundle
						.getSerializable("Intent_AddressInfo");
				// locationY is read as latitude and locationX as longitude, the same mapping the
				// confirm handler uses when it posts locationX and locationY.
				point = new LatLonPoint(Double.parseDouble(addressInfo
						.getLocationY()), Double.parseDouble(addressInfo
						.getLocationX()));
				// Starts a reverse geocode for the passed-in point, answered through
				// onRegeocodeSearched.
				regeocodeQuery();
			} else {
				getCurrentLocation();
			}
		} else {
			getCurrentLocation();
		}
	}

	private MyAMapLocationListener myAMapLocationListener;
	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * 获取当前位置
	 */
	private void getCurrentLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// myAMapLocationListener : 位置变化时的回调方法，也是重要的参数
		myAMapLocationListener = new MyAMapLocationListener();
		/*
		 * 第一个参数：String provider  定位的提供者，可用的位置提供器，包括网络定位(LocationProviderProxy.AMapNetwork)和卫星定位(LocationProviderProxy.GPS)
		 * 第二个参数：long minTime     重复定位的时间间隔，单位毫秒。若两次定位时间小于此参数，则不会重复定位
		 * 第三个参数：float minDistance   重复定位的距离间隔，单位米。若两次定位距离小于此参数，则不会重复定位
		 * 第四个参数：AMapLocationListener listener  监听，监听位置的变化
		 * */
		mLocationManagerProxy.requestLocationData(
				LocationProviderProxy.AMapNetwork, -1, -1, myAMapLocationListener);
		// GPS is switched off, so fixes come from network positioning only.
		mLocationManagerProxy.setGpsEnable(false);
	}

	/**
	 * 位置变化时的回调方法，可以获取当前位置信息。<br/>
	 */
	class MyAMapLocationListener implements AMapLocationListener{

		/*
		 * 当定位的提供者状态发生变化时调用is called when the provider status
		 * changes
		 *
		 * @param provider
		 *            指定的定位提供者，the name of the provider
		 * @param status
		 *            提供者可使用的状态，the status of the provider
		 * @param extras
		 *            其他扩展信息，an optional Bundle which will contain provider specific
		 *            status variables.
		 */
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		/**
		 * 调用 requestLocationData(String provider, long minTime, float
		 * minDistance, AMapLocationListener listener) 之后，用户每次设备位置信息发生变化都会调用此方法，返回值为当前设备位置信息<br/>
		 * @param location
		 */
		@Override
		public void onLocationChanged(Location location) {

		}

		/**
		 * 调用 requestLocationData(String provider, long minTime, float
		 * minDistance,AMapLocationListener listener) 之后，用户每次设备位置信息发生变化都会调用此方法，返回值为当前设备位置信息<br/>
		 * i.e. getAltitude(), getLongitude(), getAccuracy(), getTime(),
		 * getSpeed(), hasAltitude(), hasSpeed(), hasBearing()
		 *
		 * @param amapLocation
		 */
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				// 检查定位错误码
				if (amapLocation.getAMapException().getErrorCode() == 0) {
					Double geoLat = amapLocation.getLatitude();
					Double geoLng = amapLocation.getLongitude();
					point = new LatLonPoint(geoLat, geoLng);

					// The nearby search starts as soon as point is known, whichever provider
					// produced the fix.
					setNearAddressList();
					if (LocationProviderProxy.AMapNetwork.equals(amapLocation
							.getProvider())) {
						// Setting the address text fires the TextWatcher, which clears and hides
						// the detail field; the detail text and visibility are set only
						// afterwards, so they survive.
						addressEdit.setText(amapLocation.getProvince()
								+ amapLocation.getCity()
								+ amapLocation.getDistrict());
						addressDetailEdit.setText(amapLocation.getPoiName());
						addressDetailEdit.setVisibility(View.VISIBLE);

						// 获取定位信息
						Bundle locBundle = amapLocation.getExtras();
						if (locBundle != null) {
							String desc = locBundle.getString("desc");
							Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}

	}

	/**
	 * 输入信息
	 */
	private void setSearchEditTextListender() {
		addressEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isShowPopupWindow = true;
				// Returning false lets the EditText still handle the touch, so focus and cursor
				// placement work as usual.
				return false;
			}
		});
		addressEdit.addTextChangedListener(new TextWatcher() {
			private Inputtips inputtips = null;

			/**
			 * 编辑框内容改变之后调用
			 */
			@Override
			public void afterTextChanged(Editable editable) {
				Log.w(TAG, "输入信息改变之后");
				Log.w(TAG, "输入信息改变之前");
				// Each change discards the old popup, so at most one popup exists and
				// addressListView always refers to the newest one.
				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				if (isShowPopupWindow) {
					showPopupWindow(addressEdit);
				}
			}

			/**
			 * 编辑框内容改变之前调用
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				// Any edit to the address drops the old detail text, since it belonged to the
				// previous address.
				addressDetailEdit.setText("");
			}

			/**
			 * 编辑框内容每次改变时调用
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// The detail field stays hidden while typing and reappears after a geocode hit, a
				// nearby-list pick or a location fix.
				addressDetailEdit.setVisibility(View.GONE);
				Log.w(TAG, "正在输入");
				String newText = s.toString();
				// A new Inputtips object is made for every change. Its reply arrives
				// asynchronously and fills the list of whichever popup is current by then.
				inputtips = new Inputtips(AddAddressActivity.this,
						new Inputtips.InputtipsListener() {
							@Override
							public void onGetInputtips(List<Tip> tipList, int rCode) {
								Log.w(TAG, "onGetInputtips");
								searchAdressInfoList = tipList;

								addressNameStringList= new ArrayList<String>();
								for (int i = 0; i < tipList.size(); i++) {
									addressNameStringList.add(tipList.get(i).getName());
								}
								addressListViewAdapter = new ArrayAdapter<>(
										getApplicationContext(),
										R.layout.pop_window_address_list_item,
										addressNameStringList);
								// The list exists once a popup was shown; a location fix sets the
								// text before that.
								if (addressListView != null) {
									addressListView
											.setAdapter(addressListViewAdapter);
								}

								addressListViewAdapter.notifyDataSetChanged();
							}
						});
				try {
					// Errors from the request are only printed, so the popup keeps its previous or
					// empty list.
					inputtips.requestInputtips(newText, "0371");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 显示下拉列表框
	 *
	 * @param anchorView
	 */
	private void showPopupWindow(View anchorView) {
		// 获取PopupWindow实例
		// 加载布局
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View popUpView = layoutInflater.inflate(
				R.layout.pop_window_address_list, null);
		// 声明一个弹出框
		// 参数2,3：指定弹出框的宽度和高度
		popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, 500,false);
		// 获取布局中的listview
		addressListView = (ListView) popUpView
				.findViewById(R.id.Pop_ListView_AddressList);
		// 设置每一项监听器
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Picks are handled only while the popup is on screen.
				if (popupWindow.isShowing()) {
					if(searchAdressInfoList.size() == 0){

					}else{
						// This setText runs the TextWatcher again; because isShowPopupWindow is
						// still true, it builds a new popup, and getLocationXY then dismisses it
						// before geocoding.
						addressEdit.setText(addressNameStringList.get(position));
						getLocationXY();
					}
				}
			}
		});
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法弹去PopupWindow
		// 设置好参数之后再show，否则外部点击无效
		popupWindow.setOutsideTouchable(true);
		// 以下拉的方式显示，并且可以设置显示的位置
		popupWindow.showAsDropDown(anchorView);
		// 更新当前popupWindow实例
		popupWindow.update();
	}

	/**
	 * 获取地址的经纬度
	 */
	private void getLocationXY() {
		// The popup is closed before the lookup, so the dropdown no longer covers the map and list
		// that the result will update.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		String addressEditInput = addressEdit.getText().toString().trim();
		if (addressEditInput == null) {
			showToast(this, "请输入地址");
		} else {
			geocodeQuery(addressEditInput);
		}
	}

	/**
	 * 地理编码查询
	 *
	 * @param locationName
	 */
	private void geocodeQuery(String locationName) {
		// A fresh GeocodeSearch is made per query, and its result comes back to onGeocodeSearched
		// on this activity.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		GeocodeQuery query = new GeocodeQuery(locationName, "0371");
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 逆地理编码查询
	 */
	private void regeocodeQuery() {
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// The reverse geocode looks within a 200-metre radius of point, with coordinates in AMap's
		// own system.
		RegeocodeQuery query = new RegeocodeQuery(point, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * 地理编码查询回调</br>
	 * 获取经纬度
	 *
	 * @param result
	 * @param rCode
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// rCode 0 with at least one match counts as success, and only the first match is used;
		// otherwise the detail field is hidden and point keeps its old value.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				point = address.getLatLonPoint();
				addressDetailEdit.setVisibility(View.VISIBLE);
				// The soft keyboard is hidden once the address is located, so the nearby list and
				// the map are visible.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				setNearAddressList();
			} else {
				addressDetailEdit.setVisibility(View.GONE);
			}
		} else {
			addressDetailEdit.setVisibility(View.GONE);
		}
	}

	/**
	 * 逆地理编码查询回调
	 *
	 * @param result
	 * @param rCode
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	/**
	 * 设置附近地址列表
	 */
	private void setNearAddressList() {
		if (point != null) {
			// Searches for any POI, with an empty keyword and type, within 10,000 metres of point,
			// and takes the first page of up to 6 items.
			PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(point, 10000);
			// Saving the query in the field lets onPoiSearched compare each reply against the
			// newest search.
			query = new PoiSearch.Query("", "", "0371");
			query.setPageSize(6);// 设置每页最多返回多少条poiitem
			query.setPageNum(0);// 设置查第一页
			PoiSearch poiSearch = new PoiSearch(this, query);
			poiSearch.setBound(searchBound);// 设置搜索区域为以当前点为中心,10000米范围.
			poiSearch.setOnPoiSearchListener(this);// 设置数据返回的监听器
			poiSearch.searchPOIAsyn();// 开始搜索
		}
	}

	/**
	 * Poi详情回调
	 *
	 * @param result
	 * @param rCode
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {

	}

	/**
	 * 地点查询回调
	 */
	@Override
	public void onPoiSearched(PoiResult result, int resultCode) {
		if (resultCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A reply whose query differs from the stored one belongs to an older search and
				// only hides the list.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					poiResult.getPageCount();// 得到总页数
					poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有一些搜索结果的建议
					if (poiItems != null && poiItems.size() > 0) {
						// Old markers are cleared first, so the map shows only the current nearby
						// places before zooming to fit them.
						aMap.clear();// 清理之前的图标

						PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
						poiOverlay.removeFromMap();
						poiOverlay.addToMap();
						poiOverlay.zoomToSpan();

						// The adapter and the click handler read the same poiItems list, so list
						// position i matches POI i.
						nearByAddressListViewAdapter = new NearByAddressListViewAdapter(
								mContext, poiItems);
						nearbyAddresslistView
								.setAdapter(nearByAddressListViewAdapter);
						nearbyAddresslistView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Cleared before setText, so the TextWatcher does not open
										// the tips popup for this programmatic change.
										isShowPopupWindow = false;
										PoiItem poiItem = poiItems.get(position);
										addressEdit.setText(poiItem
												.getProvinceName()
												+ poiItem.getCityName()
												+ poiItem.getAdName());
										// The detail text is set after the address text, whose
										// watcher would otherwise clear it.
										addressDetailEdit.setText(poiItem
												.getTitle());

										point = poiItem.getLatLonPoint();
										addressDetailEdit.setVisibility(View.VISIBLE);

									}
								});
						nearByAddressListViewAdapter.notifyDataSetChanged();
						nearbyAddresslistView.setVisibility(View.VISIBLE);
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
						// Both cases, with or without city suggestions, hide the nearby list, as
						// does every other failed branch below.
						nearbyAddresslistView.setVisibility(View.GONE);
					} else {
						nearbyAddresslistView.setVisibility(View.GONE);
					}
				} else {
					nearbyAddresslistView.setVisibility(View.GONE);
				}
			} else {
				nearbyAddresslistView.setVisibility(View.GONE);
			}
		} else {
			nearbyAddresslistView.setVisibility(View.GONE);
		}
	}

	/**
	 * 确认按钮 创建添加地址
	 */
	@Override
	public void OnAffirmAddAddressClick() {
		super.OnAffirmAddAddressClick();
		// Submission needs non-empty address and detail text and a known point. Only the detail
		// text is sent, as detailedAddress; the address box is checked only for being non-empty.
		if (addressEdit.getText().toString().trim() != null
				&& !"".equals(addressEdit.getText().toString().trim())) {// 地址
			if (addressDetailEdit.getText().toString().trim() != null
					&& !"".equals(addressDetailEdit.getText().toString()
					.trim())) {// 详细地址
				if (point == null) {
					showToast(mContext, "请输入正确的地址");
				} else {
					AjaxParams params = new AjaxParams();
					// 手机号
					params.put("userId", SharedPreferencesUtil.getUserPhoneNumber());
					// X//经度
					params.put("locationX", point.getLongitude() + "");
					// Y//纬度
					params.put("locationY", point.getLatitude() + "");
					params.put("cityCode", SharedPreferencesUtil.getCityCode());
					// 0 否 1 是
					params.put("currentAddress", "0");
					// 具体地址
					params.put("detailedAddress", addressDetailEdit.getText()
							.toString().trim());

					// The loading dialog stays up until one of the two callbacks dismisses it.
					shapeLoadingDialog.show();
					HttpDataUtil.getInstance().addAddress(params, new ResultListener() {
						@Override
						public void onSuccess(Object result) {
							showToast(mContext, "新增地址成功");
							Intent intent = new Intent(AddAddressActivity.this, AddressManageActivity.class);
							// Result code 100 is set before finish() so the caller receives it
							// when this screen closes.
							setResult(100, intent);
							AddAddressActivity.this.finish();
							shapeLoadingDialog.dismiss();
						}

						@Override
						public void onFailure(String msg) {
							shapeLoadingDialog.dismiss();
							shapeLoadingDialog.dismiss();
							// On failure the screen stays open and shows the message from the
							// request.
							showToast(mContext, msg);
						}
					});
				}
			} else {
				showToast(mContext, "请输入详细地址");
			}
		} else {
			showToast(mContext, "请输入地址");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		if (mLocationManagerProxy != null) {
			// Location updates stop when the screen is paused. onResume does not request them
			// again, so location is fetched only from initData.
			mLocationManagerProxy.removeUpdates(myAMapLocationListener); 	// 移除地图定位监听
			mLocationManagerProxy.destory(); 		// 移除定位请求
		}
		mLocationManagerProxy = null;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShowPopupWindow = false;
		// The popup is dismissed so its window does not outlive the activity; isShowPopupWindow is
		// cleared just above so no late text change builds a new one.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		mapView.onDestroy();
	}

	
}
