/*
 * Lets the user pick a half-hour service slot on one of four consecutive days and returns it to
 * the caller as the activity result. Intent extras set the mode. In project mode, a tapped slot is
 * first checked by the server. In massager mode, it is returned at once. Each day tap sets
 * selectedDay, reloads that day's slot flags over HTTP and moves the enabled label and the checked
 * arrow. The reply becomes a 24-slot grid from 10:00 to 21:30. selectedDay and lastIndex are
 * shared by the fetches, the check request and the returned intent.
 */
package com.dorlavel.kungfubear.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.adapter.TimeGridViewAdapter;
import com.dorlavel.kungfubear.bean.CheckSelectTimeFromProjectResult;
import com.dorlavel.kungfubear.bean.DateInfo;
import com.dorlavel.kungfubear.bean.SelectTimeFromMassagerResult;
import com.dorlavel.kungfubear.bean.TimeInfo;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.AppConstant;
import com.dorlavel.kungfubear.utils.TimeUtils;
import com.dorlavel.kungfubear.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class SelectTimeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	/**
	 * The what-code of the delayed message that starts the grid animation after new slots have
	 * been handed to the adapter.
	 */
	private static final int Show_Animation = 200;
	private TextView firstDayTv,secondDayTv,thirdDayTv,fourthDayTv;
	private LinearLayout firstDayLayout,secondDayLayout,thirdDayLayout,fourthDayLayout;
	private RadioGroup arrowGroup;
	private GridView timeGridView;
	private HorizontalListView dateHorizontalListView;
	/**
	 * Day numbers 1 to 4. Each one is one more than its arrow's child index in arrowGroup and one
	 * more than the date offset it requests.
	 */
	private final int First_Day_Int = 1;
	private final int Second_Day_Int = 2;
	private final int Third_Day_Int = 3;
	private final int Fourth_Day_Int = 4;
	/**
	 * The day whose label is enabled and whose arrow is checked. It is -1 until initData sets it
	 * to 1, and it is sent back as select_date_index.
	 */
	private int lastIndex= -1;
	private TimeGridViewAdapter timeGridViewAdapter;
	private Context mContext;
	private ArrayList<DateInfo> dateInfolist;
	private int fromType = 0;//1：从项目过来，2：从推拿师过来
	private String projectId = "";//从项目过来的入参
	private String subTimes = "";//从项目过来的入参
	private String timeStep = "";//从项目过来的入参
	private String ordes = "";//从项目过来的入参
	private String massageId = "";//从按摩师过来的入参
	private int selectedDay = 1;//当前选择的第几天，从1开始

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleBackIsVisible(View.VISIBLE);
		setTitle("选择服务时间");
		setContentView(R.layout.activity_selecttime);
		
		mContext = this;
		
		init();
		
	}
	

	@Override
	protected void initView() 
	{
		// Each extra is read only if present, so a missing one keeps its field default: 0 for the
		// mode and empty strings for the ids.
		if(getIntent().hasExtra("Bundle_SelectTime_FromType"))
		{
			fromType = getIntent().getIntExtra("Bundle_SelectTime_FromType",0);
		}
		if(getIntent().hasExtra("Bundle_SelectTime_FromProject_ProjectId"))
		{
			projectId = getIntent().getStringExtra("Bundle_SelectTime_FromProject_ProjectId");
		}
		if(getIntent().hasExtra("Bundle_SelectTime_FromProject_ProjectServiceTime"))
		{
			timeStep = getIntent().getStringExtra("Bundle_SelectTime_FromProject_ProjectServiceTime");
		}
		if(getIntent().hasExtra("Bundle_SelectTime_FromProject_ProjectOrdes"))
		{
			ordes = getIntent().getStringExtra("Bundle_SelectTime_FromProject_ProjectOrdes");
		}
		if(getIntent().hasExtra("Bundle_SelectTime_FromMassage_MassageId"))
		{
			massageId = getIntent().getStringExtra("Bundle_SelectTime_FromMassage_MassageId");
		}
		firstDayTv = (TextView)findViewById(R.id.SelectTimeActivity_TextView_FirstDay);
		secondDayTv = (TextView)findViewById(R.id.SelectTimeActivity_TextView_SecondDay);
		thirdDayTv = (TextView)findViewById(R.id.SelectTimeActivity_TextView_ThirdDay);
		fourthDayTv = (TextView)findViewById(R.id.SelectTimeActivity_TextView_FourthDay);
		firstDayLayout = (LinearLayout)findViewById(R.id.SelectTimeActivity_LinearLayout_FirstDay);
		secondDayLayout = (LinearLayout)findViewById(R.id.SelectTimeActivity_LinearLayout_SecondDay);
		thirdDayLayout = (LinearLayout)findViewById(R.id.SelectTimeActivity_LinearLayout_ThirdDay);
		fourthDayLayout = (LinearLayout)findViewById(R.id.SelectTimeActivity_LinearLayout_FourthDay);
		arrowGroup = (RadioGroup)findViewById(R.id.SelectTimeActivity_RadioGroup_ArrowGroup);
		timeGridView = (GridView)findViewById(R.id.SelectTimeActivity_GridView_TimeGridView);
		
	}
	
	/**
	 * Runs the grid animation on the main thread when the delayed Show_Animation message arrives.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				case Show_Animation:
					gridViewStartAnimation();
					break;
			}
		}
	};

	@Override
	protected void initData() 
	{
		firstDayLayout.setOnClickListener(this);
		secondDayLayout.setOnClickListener(this);
		thirdDayLayout.setOnClickListener(this);
		fourthDayLayout.setOnClickListener(this);
		// Starts with the first day selected: its label is enabled, the first arrow is checked and
		// lastIndex is 1, matching selectedDay's initial value.
		firstDayTv.setEnabled(true);

		lastIndex = 1;
		RadioButton arrowButton = (RadioButton)arrowGroup.getChildAt(0);
		arrowButton.setChecked(true);
		
		timeGridViewAdapter = new TimeGridViewAdapter(this);
		timeGridView.setAdapter(timeGridViewAdapter);
		timeGridViewAdapter.setLastIndex(lastIndex);
		timeGridView.setOnItemClickListener(this);

		// Loads the first day's slots. With any other fromType nothing is fetched and the grid
		// stays empty.
		if(AppConstant.Value_SelectTime_FromProject == fromType)
		{
			getTimeListFromProjectHttp();
		}
		else if(AppConstant.Value_SelectTime_FromMassage == fromType)
		{
			getTimeListFromMassagerHttp();
		}

	}

	/** 执行动画 **/
	private void gridViewStartAnimation()
	{
		// Animates only the child views the grid holds at this moment, so it has effect only once
		// they have been laid out.
		for(int i = 0; i < timeGridView.getChildCount(); i++) 
		{
			timeGridView.getChildAt(i).startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.date_item_animation));
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.SelectTimeActivity_LinearLayout_FirstDay:
				// selectedDay is set before press so that the fetch inside press requests the
				// newly tapped day.
				selectedDay = First_Day_Int;
				press(First_Day_Int);
				break;
			case R.id.SelectTimeActivity_LinearLayout_SecondDay:
				selectedDay = Second_Day_Int;
				press(Second_Day_Int);
				break;
			case R.id.SelectTimeActivity_LinearLayout_ThirdDay:
				selectedDay = Third_Day_Int;
				press(Third_Day_Int);
				break;
			case R.id.SelectTimeActivity_LinearLayout_FourthDay:
				selectedDay = Fourth_Day_Int;
				press(Fourth_Day_Int);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Log.e("onItemClick","onItemClick");
		TimeInfo timeInfo = (TimeInfo) timeGridView.getItemAtPosition(position);
		// Project mode needs a server check before returning. Massager mode returns the tapped
		// slot at once.
		if(AppConstant.Value_SelectTime_FromProject == fromType)
		{
			if(timeInfo != null)
			{
				checkSelectedTimeFromProjectHttp(timeInfo);
			}
		}
		else if(AppConstant.Value_SelectTime_FromMassage == fromType)
		{
			Intent intent = new Intent(this,SubscribeActivity.class);
			// Result code 200 carries the day number (1 to 4) and the tapped TimeInfo, and the
			// activity then closes.
			intent.putExtra("select_date_index", lastIndex);
			Bundle b = new Bundle();
			b.putSerializable("TimeInfo", timeInfo);
			intent.putExtras(b);

			setResult(200,intent);
			finish();
		}

	}
	
	/** 左时间段选择入口**/
	private void press(int dayInt)
	{
		// The fetch runs on every tap, even on the day already selected. In that case only the
		// highlight update below is skipped.
		if(AppConstant.Value_SelectTime_FromProject == fromType)
		{
			getTimeListFromProjectHttp();
		}
		else if(AppConstant.Value_SelectTime_FromMassage == fromType)
		{
			getTimeListFromMassagerHttp();
		}

		if(lastIndex != -1 && lastIndex != dayInt)
		{
			 // The arrow child index is dayInt - 1; for example, the third day checks child 2.
			 RadioButton arrowButton = (RadioButton)arrowGroup.getChildAt(dayInt - 1);
			 arrowButton.setChecked(true);

			 // Must run before lastIndex changes, since it reads lastIndex to disable the old
			 // day's label and leave only the new one enabled.
			 setLastTVDisEnable();
			 
			 switch(dayInt)
			 {
				 case First_Day_Int:
					 firstDayTv.setEnabled(true);

					 break;
				 case Second_Day_Int:
					 secondDayTv.setEnabled(true);

					 break;
				 case Third_Day_Int:
					 thirdDayTv.setEnabled(true);

					 break;
				 case Fourth_Day_Int:
					 fourthDayTv.setEnabled(true);

					 break;
			 }
			 
			 lastIndex = dayInt;

			 timeGridViewAdapter.setLastIndex(lastIndex);


			 // Animates the current children right away. The fetched list later schedules its own
			 // delayed animation.
			 gridViewStartAnimation();
			 timeGridViewAdapter.notifyDataSetChanged();
		}
		

	}
	
	/**
	 * Disables the label of the day held in lastIndex. A value outside 1 to 4, such as -1, matches
	 * no case and changes nothing.
	 */
	private void setLastTVDisEnable()
	{
		switch(lastIndex)
		{
			case First_Day_Int:
				firstDayTv.setEnabled(false);
				break;
			case Second_Day_Int:
				secondDayTv.setEnabled(false);
				break;
			case Third_Day_Int:
				thirdDayTv.setEnabled(false);
				break;
			case Fourth_Day_Int:
				fourthDayTv.setEnabled(false);
				break;
		}
	}

	private void checkSelectedTimeFromProjectHttp(TimeInfo timeInfo)
	{
		// The loading dialog is dismissed in both callbacks, including when the check is refused.
		shapeLoadingDialog.show();
		AjaxParams params = new AjaxParams();

		// The date for offset selectedDay - 1, then a space, then the slot text. For example, the
		// second day and slot 10:30 give the offset-1 date followed by " 10:30".
		String subTimes = TimeUtils.getDayBetween(selectedDay - 1)+ " " + timeInfo.getText();//提交参数：日期 + 空格 + 时间
		Log.e("校验预约时间（从项目过来）参数","校验预约时间（从项目过来）参数：projectId="+projectId+",subTimes="+subTimes+",timeStep="+timeStep+",ordes="+ordes);
		params.put("projectId",projectId);
		params.put("subTimes",subTimes);
		params.put("timeStep",timeStep);
		params.put("ordes",ordes);

		HttpDataUtil.getInstance().checkSelectedTimeFromProjectHttp(params, new ResultListener() {
			@Override
			public void onSuccess(Object object) {
				CheckSelectTimeFromProjectResult result = (CheckSelectTimeFromProjectResult) object;
				// Only a successful reply that also marks the slot selectable returns it.
				// Otherwise the server message is shown as a toast and the page stays open.
				if (result.isStatus() && result.isSelect()) {
					Intent intent = new Intent(SelectTimeActivity.this, SubscribeActivity.class);
					intent.putExtra("select_date_index", lastIndex);
					Bundle b = new Bundle();
					b.putSerializable("TimeInfo", timeInfo);
					intent.putExtras(b);

					setResult(200, intent);
					finish();
				} else {
					showToast(SelectTimeActivity.this, result.getMsg());
				}

				shapeLoadingDialog.dismiss();
			}

			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();

			}
		});
	}
	private void getTimeListFromProjectHttp()
	{
		shapeLoadingDialog.show();
		AjaxParams params = new AjaxParams();

		// The day offset is selectedDay - 1, so 0 for the first day up to 3 for the fourth.
		String date = TimeUtils.getDayBetween(selectedDay - 1);
		Log.e("选择预约时间（从项目过来）参数","选择预约时间（从项目过来）参数：date="+date+",massageId="+massageId);
		params.put("date",date);


		HttpDataUtil.getInstance().getTimeListFromProjectHttp(params, new ResultListener() {
			@Override
			@SuppressLint("UseValueOf")
			public void onSuccess(Object object) {
				SelectTimeFromMassagerResult result = (SelectTimeFromMassagerResult)object;
				// A refused answer or an empty list leaves the grid empty, not showing the last day's slots.
				timeGridViewAdapter.setList(null);
				if(result.isStatus())
				{
					List<Object> list = result.getData();
					if(list != null && list.size() > 0)
					{
						int[] slotFlags = new int[list.size()];
						for(int i = 0;i < list.size();i++)
						{
							String entryText = String.valueOf(list.get(i));
							// The text after the first '=' loses its last character and is parsed
							// as a double, then truncated. For example, an entry reading {k=1.0}
							// gives 1.
							int flag = (int) Double.parseDouble(entryText.split("=")[1].substring(0,entryText.split("=")[1].length()-1).trim());
							Log.e("d","aaaaa:"+(int) Double.parseDouble(entryText.split("=")[1].substring(0,entryText.split("=")[1].length()-1).trim()));
							slotFlags[i] = flag;
						}
						List<TimeInfo> timeInfolist = new ArrayList<TimeInfo>();
						// Builds 24 slots, two per hour from 10 to 21: 10:00, 10:30 and so on up
						// to 21:30.
						for(int i = 10;i < 22;i++)
						{
							for(int j = 0;j < 2;j++)
							{
								TimeInfo ti = new TimeInfo();
								if(j == 0)
								{
									ti.setText((i < 10) ? "0"+i+":00" : i+":00");
								}
								else if(j == 1)
								{
									ti.setText((i < 10) ? "0"+i+":30" : i+":30");
								}
								timeInfolist.add(ti);
							}
						}
						// Flag k maps to slot k: flag 0 marks the slot usable and any other value
						// marks it not. With fewer than 24 flags, the later slots get no setUse
						// call. Extra flags are ignored.
						for(int k = 0;k < timeInfolist.size();k++)
						{
							if(k < slotFlags.length)
							{
								timeInfolist.get(k).setUse((slotFlags[k] == 0) ? true : false);
							}
						}

						timeGridViewAdapter.setList(timeInfolist);
						timeGridViewAdapter.setType(2);
						timeGridViewAdapter.notifyDataSetChanged();

						// The 50 ms delay lets the grid lay out the new children before they are
						// animated.
						handler.sendEmptyMessageDelayed(Show_Animation,50);
					}
				}
				// Runs on every reply so that a list cleared above also reaches the grid.
				timeGridViewAdapter.notifyDataSetChanged();
				shapeLoadingDialog.dismiss();
			}

			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
				// On failure the grid is cleared and a fixed toast is shown.
				timeGridViewAdapter.setList(null);
				timeGridViewAdapter.notifyDataSetChanged();
				showToast(SelectTimeActivity.this, "获取可预约时间失败");
			}
		});
	}

	/**
	 * Follows the same flow as the project fetch, but also sends massageId with the date.
	 */
	private void getTimeListFromMassagerHttp()
	{
		shapeLoadingDialog.show();
		AjaxParams params = new AjaxParams();

		String date = TimeUtils.getDayBetween(selectedDay - 1);
		Log.e("选择预约时间（从推拿师过来）参数","选择预约时间（从推拿师过来）参数：date="+date+",massageId="+massageId);
		params.put("date",date);
		params.put("massageId",massageId);


		HttpDataUtil.getInstance().getTimeListFromMassagerHttp(params, new ResultListener() {
			@Override
			@SuppressLint("UseValueOf")
			public void onSuccess(Object object) {
				SelectTimeFromMassagerResult result = (SelectTimeFromMassagerResult)object;
				// A refused answer or an empty list leaves the grid empty, not showing the last day's slots.
				timeGridViewAdapter.setList(null);
				if(result.isStatus())
				{
					List<Object> list = result.getData();
					if(list != null && list.size() > 0)
					{

						int[] slotFlags = new int[list.size()];
						for(int i = 0;i < list.size();i++)
						{
							String entryText = String.valueOf(list.get(i));
							// Parsed the same way as in the project fetch: the text after '='
							// minus its last character, parsed and truncated.
							int flag = (int) Double.parseDouble(entryText.split("=")[1].substring(0,entryText.split("=")[1].length()-1).trim());
							Log.e("d","aaaaa:"+(int) Double.parseDouble(entryText.split("=")[1].substring(0,entryText.split("=")[1].length()-1).trim()));
							slotFlags[i] = flag;
						}
						List<TimeInfo> timeInfolist = new ArrayList<TimeInfo>();
						for(int i = 10;i < 22;i++)
						{
							for(int j = 0;j < 2;j++)
							{
								TimeInfo ti = new TimeInfo();
								if(j == 0)
								{
									ti.setText((i < 10) ? "0"+i+":00" : i+":00");
								}
								else if(j == 1)
								{
									ti.setText((i < 10) ? "0"+i+":30" : i+":30");
								}
								timeInfolist.add(ti);
							}
						}
						for(int k = 0;k < timeInfolist.size();k++)
						{
							if(k < slotFlags.length)
							{
								timeInfolist.get(k).setUse((slotFlags[k] == 0) ? true : false);
							}
						}

						timeGridViewAdapter.setList(timeInfolist);
						timeGridViewAdapter.setType(2);
						timeGridViewAdapter.notifyDataSetChanged();

						handler.sendEmptyMessageDelayed(Show_Animation,50);
					}
				}
				timeGridViewAdapter.notifyDataSetChanged();
				shapeLoadingDialog.dismiss();
			}

			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
				timeGridViewAdapter.setList(null);
				timeGridViewAdapter.notifyDataSetChanged();
				showToast(SelectTimeActivity.this, "获取可预约时间失败");
			}
		});
	}
}
