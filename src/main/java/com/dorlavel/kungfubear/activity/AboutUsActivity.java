/*
 * Shows the about screen: the app's version name, plus a disclaimer label that opens
 * DisclaimerActivity when tapped and tags that launch as coming from this screen.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.utils.AppConstant;
import com.dorlavel.kungfubear.utils.AppUtils;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTextView_VerionName;
    private TextView mTextView_MianZeShengMing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于我们");
        setTitleBackIsVisible (View.VISIBLE);
        // findViewById in initView returns null until this layout is set, so the layout has to be
        // in place before any view lookup.
        setContentView(R.layout.activity_aboutus);
        init();
    }

    @Override
    protected void initView() {
        mTextView_VerionName = (TextView) findViewById(R.id.ActivityAboutUs_TextView_VersionName);
        mTextView_MianZeShengMing = (TextView) findViewById(R.id.ActivityAboutUs_TextView_MianZeShengMing);
        // The label reads "v " followed by the version name, e.g. "v 1.2.0" for a version name of
        // "1.2.0".
        mTextView_VerionName.setText("v "+AppUtils.getVersionName(this));
        mTextView_MianZeShengMing.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The id check means only a click on the disclaimer label opens the disclaimer.
        if (mTextView_MianZeShengMing.getId() == v.getId()) {
            Intent intent = new Intent(AboutUsActivity.this, DisclaimerActivity.class);
            // The key and the value must match what DisclaimerActivity reads to know which
            // screen opened it.
            intent.putExtra("Bundle_MianZeShengMing_FromType", AppConstant.Value_MianZeShengMing_FromAboutUs);
            startActivity(intent);
        }
    }

}
