/*
 * Receives WeChat SDK callbacks for payment results, shows the outcome on screen and republishes
 * it inside the app. onCreate builds the IWXAPI and passes it the launching intent, and
 * onNewIntent does the same when a running instance is reused, so onResp fires on either path. For
 * a pay response, onResp posts a Message to mHandler, whose what equals the error code, and
 * mHandler sets the result text. onResp also sends a local broadcast carrying a result constant
 * for other screens to read.
 */
package com.dorlavel.kungfubear.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.utils.AppConstant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果通知（入口）
 */
public class WXPayEntryActivity extends BaseActivity implements
        IWXAPIEventHandler {

    private static final String TAG = "com.dorlavel.kungfubear.WXPayEntryActivity";

    private IWXAPI api;

    //textView 显示支付结果  
    private TextView mTextView_ShowPayResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("微信支付结果");
        setTitleBackIsVisible(View.VISIBLE);
        setContentView(R.layout.activity_wx_pay_result);

        // The api field must be set here because onNewIntent uses it without a null check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);

        init();	// 初始化
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        mTextView_ShowPayResult = (TextView) findViewById(R.id.ActivityWxPayResult_TextView_ShowResult);
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this delivery rather than the
        // original launch.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法  
    @Override
    public void onReq(BaseReq req) {
        Bundle bundle = new Bundle();
        req.fromBundle(bundle);
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法    
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Responses of any other type are only logged, and neither the text nor a broadcast is
        // produced.
        if (resp.getType() == 5) {	// 5 = 微信支付类型
            Intent intent = new Intent();
            intent.setAction("Action_WX_Pay_Result");
            intent.setPackage(getPackageName());
            // An errCode other than 0, -1 or -2 posts no message and leaves the intent without the
            // result extra, yet the broadcast below is still sent.
            if (resp.errCode == 0){
                Log.e("微信支付成功", "微信支付成功");//支付成功
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
                intent.putExtra("Bundle_WX_Pay_Result", AppConstant.Vaule_WX_Pay_Result_Scuess);

            }else if (-1 == resp.errCode){//错误
                Log.e("微信支付失败", "微信支付失败");
                Message msg = new Message();
                msg.what = -1;
                mHandler.sendMessage(msg);
                intent.putExtra("Bundle_WX_Pay_Result", AppConstant.Vaule_WX_Pay_Result_Fail);

            }else if (-2 == resp.errCode){//用户取消
                Log.e("微信用户取消", "微信用户取消");
                Message msg = new Message();
                msg.what = -2;
                mHandler.sendMessage(msg);
                intent.putExtra("Bundle_WX_Pay_Result", AppConstant.Vaule_WX_Pay_Result_Cancel);

            }
            // Receivers must read the extra under the same key, and should expect it to be absent.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);		// 发送应用内广播
        }
    }

    /**
     * The handler is created on the activity's thread during construction, so handleMessage runs
     * later on that thread's looper, after the current callback returns; the what values match
     * errCode.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 0:
                    //支付成功
                    mTextView_ShowPayResult.setText("微信支付成功");
                    break;

                case -1:
                    //支付失败
                    mTextView_ShowPayResult.setText("微信支付失败,请返回重新支付");
                    break;

                case -2:
                    //用户取消
                    mTextView_ShowPayResult.setText("您已取消微信支付");
                    break;

                // Unknown codes leave the previous text unchanged.
                default:
                    break;
            }

        }
    };
}
