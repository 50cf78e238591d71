/*
 * Main screen that sets the title bar, requests an update check, asks the application's
 * LoadDataService to log in, then builds a bottom tab host from MainConfig's parallel arrays. A
 * tab change retitles the bar and recolors the tab labels. onResume refreshes the city name when
 * the shared preference flag asks for it. Back presses go through a two-press exit: the first
 * shows a toast and arms a static flag for 2000 ms, and a second press within that window exits
 * the whole app through AppManager.
 */
package com.dorlavel.kungfubear;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorlavel.kungfubear.service.LoadDataService;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    private  FragmentTabHost fragmentTabHost;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置标题栏显示标题
        setTitle("项目列表");
        //不显示切换城市
        setTitleChangeCityIsVisible(View.GONE);
        setContentView(R.layout.activity_main);

        //友盟自动更新
        UmengUpdateAgent.update(this);
        // 调试时将其设置为true 友盟更新调试模式
        UpdateConfig.setDebug(true);

        loginInService();

        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断需要刷新当前城市信息
        if(SharedPreferencesUtil.getNeedRefreshCityInfo()){
            getCityInfo();
            SharedPreferencesUtil.setNeedRefreshCityInfo(false);
        }
    }

    private void getCityInfo() {
        setTitleCityName(SharedPreferencesUtil.getCityName());
    }

    private void loginInService() {
        // 通过Service登录
        LoadDataService dataService = KungFuBearApplication.getInstance().getLoadDataService();
        Log.w(TAG,"service== "+dataService);
        // Login is skipped when the application holds no service instance at this point.
        if(null!= dataService){
            dataService.login();
        }
    }

    @Override
	protected void initView() {
		//获取主界面Tab容器
		fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontents);

        int tabnum = MainConfig.tabFragmentArray.length;
        for (int i = 0; i < tabnum; i++) {
            // Each tab's tag is the text of its title string resource, and the listener below
            // matches tags against literal strings, so those literals must equal the resource
            // text. The loop bound comes from tabFragmentArray, so tabTitle and tabImgArray need
            // at least as many entries.
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(getResources().getString(MainConfig.tabTitle[i])).setIndicator(getTabItemView(i));
            fragmentTabHost.addTab(tabSpec, MainConfig.tabFragmentArray[i], null);
        }

        //更新tab标题颜色
        updateTabBarStyle(fragmentTabHost);
	}

	@Override
	protected void initData() {
    	//主页面的点击事件
    	fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
    		@Override
    		public void onTabChanged(String tabId) {
                fragmentTabHost.setCurrentTabByTag(tabId);//设置打开相应的tab
                setCurrentTitleByTag(tabId);
    			//设置颜色
                updateTabBarStyle(fragmentTabHost);
    		}

            private void setCurrentTitleByTag(String tabId) {
                // A tag matching none of the three leaves the title unchanged; every branch hides
                // the city switch.
                if("项目".equals(tabId)){
                    MainActivity.this.setTitle("项目列表");
                    MainActivity.this.setTitleChangeCityIsVisible(View.GONE);
                }else if("推拿师".equals(tabId)){
                    MainActivity.this.setTitle("推拿师列表");
                    MainActivity.this.setTitleChangeCityIsVisible(View.GONE);
                }else if("个人".equals(tabId)){
                    MainActivity.this.setTitle("个人管理");
                    MainActivity.this.setTitleChangeCityIsVisible(View.GONE);
                }
            }
        });
	}

    /**
     * 设置标题栏底部Tab颜色
     */
	private void updateTabBarStyle(FragmentTabHost tabHost) {
        // The current tab's label gets color_orger and all others get white; for example, with
        // three tabs and tab 1 selected, labels 0 and 2 turn white.
        for(int i=0;i<tabHost.getTabWidget().getChildCount();i++){
            TextView btn_text = (TextView)tabHost.getTabWidget().getChildAt(i).findViewById(R.id.btn_text);
            if(tabHost.getCurrentTab()==i){
                btn_text.setTextColor(getResources().getColor(R.color.color_orger));
            }else{
                btn_text.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * 定义Tab选项
     */
    private View getTabItemView(int index){
    	View view = getLayoutInflater().inflate(R.layout.tab_item_view, null);
    	 
        ImageView imgView = (ImageView) view.findViewById(R.id.btn_img);
        imgView.setImageResource(MainConfig.tabImgArray[index]);
 
        TextView  imgTitle = (TextView)view.findViewById(R.id.btn_text);
        imgTitle.setText(MainConfig.tabTitle[index]);
        return view;
    }
    
    /**退出程序逻辑操作  点击两次退出*/
	private static boolean isExit = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The superclass handler is never called and false is returned for every key, so back
		 // presses are handled only by exit().
		 if(keyCode== KeyEvent.KEYCODE_BACK){
			 exit();
		 }
		return false;
    }

	private void exit() {
		if(!isExit){
       	 	isExit = true;
       	 	showToast(this, getResources().getString(R.string.exit_text));
		 	// After 2000 ms the task resets the static flag on the timer thread and cancels the
		 	// timer so that thread ends. For example, a press at 0 ms arms the flag, a press at
		 	// 1500 ms exits, and a press at 2500 ms only shows the toast again.
		 	final Timer timer = new Timer();
		 	timer.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit=false;
					timer.cancel();
				}
			}, 2000);
        }else{
		 	AppManager.getAppManager().AppExit(this);
        }
	}
}
