/*
 * Static helpers for screens. Two of them send a logged-out user to LoginActivity, tagged with
 * where they came from. The others map server values to the widgets that show them: star level as
 * an image or Chinese text, posture as an image, and unit price times count as a price label.
 */
package com.dorlavel.kungfubear.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.activity.LoginActivity;

public class KungFuBearUtils {
    /**
     * @param activity
     * @param from
     * 需要登录,跳转到登录界面
     */
    public static void login(Activity activity, String from) {
        // When the user is already logged in, nothing happens and the calling screen continues.
        boolean isLogin = SharedPreferencesUtil.getLoginStutas();
        if (!isLogin) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra(AppConstant.Intent_From, from);
            activity.startActivity(intent);
            // The current activity is finished, so pressing back from the login screen does not
            // return to it.
            activity.finish();
        }
    }

    public static void loginForReult(Activity activity, String from, int requestCode) {
        boolean isLogin = SharedPreferencesUtil.getLoginStutas();
        if (!isLogin) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra(AppConstant.Intent_From, from);
            // The calling activity stays open and receives the login result in onActivityResult,
            // under requestCode.
            activity.startActivityForResult(intent, requestCode);
        }
    }


    public static void setStarImage(String starNum, ImageView ivStarLevel) {
        if (starNum != null && ivStarLevel != null) {
            // Only the exact strings "1", "2" and "3" show an image; anything else, such as "4" or
            // " 1", hides the view.
            if ("1".equals(starNum)) {
                ivStarLevel.setBackgroundResource(R.drawable.one_star);
                ivStarLevel.setVisibility(View.VISIBLE);

            } else if ("2".equals(starNum)) {
                ivStarLevel.setBackgroundResource(R.drawable.two_star);
                ivStarLevel.setVisibility(View.VISIBLE);


            } else if ("3".equals(starNum)) {
                ivStarLevel.setBackgroundResource(R.drawable.three_star);
                ivStarLevel.setVisibility(View.VISIBLE);

            } else {
                ivStarLevel.setVisibility(View.GONE);

            }
        } else {
            ivStarLevel.setVisibility(View.GONE);
        }

    }

    public static void setPoseImage(String pose, ImageView imageView) {
        if (pose != null && imageView != null) {
            // "坐" selects the sitting image; "卧" and "躺" both select the lying image; any other
            // pose hides the view.
            if ("坐".equals(pose)) {
                imageView.setBackgroundResource(R.drawable.pose_sit);
                imageView.setVisibility(View.VISIBLE);

            } else if ("卧".equals(pose) || "躺".equals(pose)) {
                imageView.setBackgroundResource(R.drawable.pose_lying);
                imageView.setVisibility(View.VISIBLE);

            } else {
                imageView.setVisibility(View.GONE);

            }
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * Uses the same "1" to "3" mapping as setStarImage, but writes Chinese text instead of setting
     * an image.
     */
    public static void setStarHanZhi(String starNum, TextView textView) {
        if (starNum == null) {
            textView.setVisibility(View.GONE);

        } else {
            if ("1".equals(starNum)) {
                textView.setText("一星");
                textView.setVisibility(View.VISIBLE);
            } else if ("2".equals(starNum)) {
                textView.setText("二星");
                textView.setVisibility(View.VISIBLE);
            } else if ("3".equals(starNum)) {
                textView.setText("三星");
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Example: price "30" with count 2 shows "60元"; a null or empty price shows "0元" whatever the
     * count.
     */
    public static void setTotalPrice(String price, int count, TextView textView) {
        if (price == null || price.isEmpty()) {
            textView.setText("0元");
        }else {
            // The price must be a whole-number string, because parseInt throws
            // NumberFormatException for input such as "30.5".
            int price_int = Integer.parseInt(price);
            textView.setText((count*price_int)+"元");
        }

    }

}
