/*
 * Runs a three-page swipe guide with indicator dots and a start button shown on the last page.
 * Creating the view records that the first launch is over. initFragmentView reads getView(), so it
 * needs the view from onCreateView. It builds one ImageView per pics entry, passes them to the
 * pager adapter and binds the dots. currentIndex keeps the selected dot in step with the page
 * whether the user swipes or taps a dot.
 */
package com.dorlavel.kungfubear.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlavel.kungfubear.BaseFragment;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.activity.StartActivity;
import com.dorlavel.kungfubear.adapter.GuideViewPagerAdapter;

import java.util.ArrayList;

public class GuideFragment extends BaseFragment implements View.OnClickListener,
    ViewPager.OnPageChangeListener {

  private LinearLayout ll;
  private ViewPager vp;
  private ArrayList<View> views;
  /**
   * Its length sets both the page count and how many dots initDots reads from ll, so the layout
   * must hold at least that many ImageView children.
   */
  private static final int[] pics = { R.drawable.ic_launcher,
      R.drawable.ic_launcher, R.drawable.ic_launcher };
  private ImageView[] dots;
  private Button justStart;
  // 记录当前选中位置
  private int currentIndex;

  private GuideViewPagerAdapter vpAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Cleared as soon as the view is made, so leaving the guide early still counts as having seen
    // it.
    SharedPreferencesUtil.setIsFirstIntoAPP(false);

    return inflater.inflate(R.layout.fragment_guide, container, false);
  }

  @Override
  protected void initFragmentView() {

    ll = (LinearLayout) getView().findViewById(R.id.ll);
    // 初始化底部小点
    // 进入系统表现

    justStart = (Button) getView().findViewById(R.id.FragmentGuide_Button_JustStart);
    justStart.setOnClickListener(this);

    views = new ArrayList<View>();
    // 初始化引导图片列表

    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    for (int i = 0; i < pics.length; i++) {
      ImageView iv = new ImageView(getActivity());
      iv.setLayoutParams(mParams);
      iv.setImageResource(pics[i]);
      views.add(iv);
    }
    vp = (ViewPager) getView().findViewById(R.id.viewpager);
    // 初始化Adapter
    vpAdapter = new GuideViewPagerAdapter(views);
    vp.setAdapter(vpAdapter);
    // 绑定回调
    vp.setOnPageChangeListener(this);
    initDots();
  }

  @Override
  protected void initFragmentData() {

  }

  /**
   * Uses existing children of ll as dots. Enabled marks an unselected dot and disabled the
   * selected one, and each tag holds the dot's page index for onClick.
   */
  private void initDots() {
    dots = new ImageView[pics.length];

    // 循环取得小点图片
    for (int i = 0; i < pics.length; i++) {
      dots[i] = (ImageView) ll.getChildAt(i);
      dots[i].setEnabled(true);// 都设为灰色
      dots[i].setOnClickListener(this);
      dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
    }

    currentIndex = 0;
    dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态
  }

  private void setCurView(int position) {
    if (position < 0 || position >= pics.length) {
      return;
    }
    vp.setCurrentItem(position);
  }

  private void setCurDot(int positon) {
    // The same-index check matters: for position == currentIndex, both setEnabled calls would hit
    // one dot and leave it enabled, shown as unselected.
    if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
      return;
    }
    dots[positon].setEnabled(false);
    dots[currentIndex].setEnabled(true);

    currentIndex = positon;

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    setCurDot(position);

    Log.i(TAG, "onPageSelected : " + position);

    // With three pics the last index is 2. ViewPager does not report its first page through
    // onPageSelected, so the button's starting visibility comes from the layout.
    if (position == views.size() - 1) {

      justStart.setVisibility(View.VISIBLE);
    } else {
      justStart.setVisibility(View.GONE);
    }

  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.FragmentGuide_Button_JustStart) {
      turnToActivityByFinish(StartActivity.class);
    } else {
      int position = (Integer) v.getTag();
      // setCurrentItem already fires onPageSelected, which moves the dot; this setCurDot then
      // finds currentIndex == position and returns.
      setCurView(position);
      setCurDot(position);
    }
  }

}
