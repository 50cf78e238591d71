/*
 * Builds two parallel lists, names and codes, from one string-array resource so that a row's
 * position indexes both. The click handler then writes the chosen pair and the refresh flag to
 * SharedPreferencesUtil before closing. initData uses the list view that initView looks up, so it
 * depends on initView having run first.
 */
package com.dorlavel.kungfubear.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表。城市来自 R.array.city_list，每项为"城市名,区号"。
 * 选中后保存城市名和区号，标记需要刷新城市信息，然后关闭。
 */
public class CityListActivity extends BaseActivity {

	private ListView cityListView;
	private List<String> cityNameList;
	private List<String> cityCodeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择城市");
		setTitleBackIsVisible(View.VISIBLE);
		setContentView(R.layout.activity_citylist);
		init();
	}

	@Override
	protected void initView() {
		cityListView = (ListView) findViewById(R.id.CityListActivity_ListView_CityListView);
	}

	@Override
	protected void initData() {
		cityNameList = new ArrayList<String>();
		cityCodeList = new ArrayList<String>();
		String[] cities = getResources().getStringArray(R.array.city_list);
		for (int i = 0; i < cities.length; i++) {
			// Each entry splits at commas, e.g. "Name,123" gives name "Name" and code "123"; an
			// entry with no comma makes city[1] throw, and text after a second comma is dropped.
			String[] city = cities[i].split(",");
			cityNameList.add(city[0]);
			cityCodeList.add(city[1]);
		}
		cityListView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, cityNameList));
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header is added, so position is the list index itself.
				SharedPreferencesUtil.setCityName(cityNameList.get(position));
				SharedPreferencesUtil.setCityCode(cityCodeList.get(position));
				// MainActivity.onResume 看到这个标记后刷新标题栏的城市名
				SharedPreferencesUtil.setNeedRefreshCityInfo(true);
				finish();
			}
		});
	}
}
