/*
 * Shows one massage project's details and turns the user's choices into an order for
 * SubscribeActivity. onCreate reads the basic project item from the launching intent, shows its
 * photo and order limit, then fetches the full project by id through HttpDataUtil. When the fetch
 * succeeds, fillDataToView fills the texts, reads per-star prices, hides star levels that have no
 * therapist and preselects the lowest one. Star radio buttons, the plus and minus controls and the
 * detail tabs all change shared fields (unitPrice, selectStarLevel, orderSum), and setData redraws
 * the totals from them. The Next button packs those fields into a Bundle for SubscribeActivity.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.bean.BuyInfo;
import com.dorlavel.kungfubear.bean.ProjectDetailResult;
import com.dorlavel.kungfubear.bean.ProjectInfo;
import com.dorlavel.kungfubear.bean.ProjectItemInfo;
import com.dorlavel.kungfubear.bean.Star;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.AppConstant;
import com.dorlavel.kungfubear.utils.KungFuBearUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

/**
 * 项目信息
 */
public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private Context mContext;
    private TextView projectNameTv, projectServiceTimeTv, projectPersonLimitTv, projectPriceLimitTv,
            orderKown,
            orderSumText,
            addSum, reductionSum, titleDetail, serviceTime,
            finalPrice;
    private ImageView mImageView_Picture, poseImg,
            mImageView_ProductIntroduce; // 项目图片
    private Button next; // 下一步
    private RadioGroup starLevelRadioGroup;
    private RadioGroup titleRadioGroup;

    /**
     * These are placeholder titles until fillDataToView replaces them with the server's service
     * content, contraindications and ordering notes, which the title tabs then show in
     * titleDetail.
     */
    private String service_content = "服务内容", symptoms_taboo = "禁忌症状",
            order_information = "下单须知";
    private ProjectItemInfo projectItemInfo; // 初始项目信息
    private ProjectInfo projectInfo; // 项目信息
    private List<Star> starList; // 推拿师列表
    private Star selectStar; // 选中的推拿师
    private int serviceTimeInt; // 服务时间
    /**
     * The prices for star levels 1 to 3 are parsed from the star rows. unitPrice is set at
     * construction, when price_level_1 is still 0, so it reads 0 until a star level is chosen or
     * hideStarLevelView sets it.
     */
    private int price_level_1, price_level_2, price_level_3, unitPrice = price_level_1; // 单价
    /**
     * orderSum is replaced first by the intent's order limit and then by the fetched project's
     * order limit. The minus button never takes it below that limit, and the plus button never
     * takes it above 4.
     */
    private int orderSum = 1; // 订单数量
    private int minOrderSum = 1; // 最少订单量

    /**
     * This is the lowest star level that has a therapist. fillDataToView checks the radio child at
     * index lowLevel - 1.
     */
    private int lowLevel = 1;
    private int selectStarLevel = 1;
    /**
     * Each star row appends its level digit here. The field starts as null, so Java string
     * concatenation makes values such as "null13". If there are no rows it stays null, and
     * hideStarLevelView then hides the whole star group.
     */
    private String useToHideStar;

    private FinalBitmap finalBtm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read and finalBtm is created before init(), because initView reads
        // projectItemInfo and displays its photo through finalBtm.
        getProjectItemInfoFromIntent();
        setTitle("项目详情");
        setTitleBackIsVisible(View.VISIBLE);
        mContext = this;
        setContentView(R.layout.activity_projectdetail);
        finalBtm = FinalBitmap.create(mContext);
        init();
        // The request is sent after the views exist, since its success callback writes into them.
        getProjectDetailHttp(); // 获取项目详情数据
    }

    @Override
    protected void initView() {
        this.mImageView_Picture = (ImageView) findViewById(R.id.ProjectDetailActivity_ImageView_ProjectPicture);
        this.projectNameTv = (TextView) findViewById(R.id.ProjectDetailActivity_TextView_ProjectName);
        this.projectServiceTimeTv = (TextView) findViewById(R.id.ProjectDetailActivity_TextView_ProjectServiceTime);
        this.projectPersonLimitTv = (TextView) findViewById(R.id.ProjectDetailActivity_TextView_ProjectPersonLimit);
        this.projectPriceLimitTv = (TextView) findViewById(R.id.ProjectDetailActivity_TextView_ProjectPriceLimit);
        this.starLevelRadioGroup = (RadioGroup) findViewById(R.id.ProjectDetailActivity_RadioGroup_StarLevelRadioGroup);
        this.titleRadioGroup = (RadioGroup) findViewById(R.id.ProjectDetailActivity_RadioGroup_TitleRadioGroup);
        this.orderKown = (TextView) findViewById(R.id.ProjectDetailActivity_TextView_OrderKown);
        this.orderSumText = (TextView) findViewById(R.id.ProjectDetailActivity_TextView_OrderSum);
        this.addSum = (TextView) findViewById(R.id.ProjectDetailActivity_TextView_AddSum);
        this.reductionSum = (TextView) findViewById(R.id.ProjectDetailActivity_TextView_ReductionSum);
        this.titleDetail = (TextView) findViewById(R.id.ProjectDetailActivity_TextView_TitleDetail);
        this.serviceTime = (TextView) findViewById(R.id.ProjectDetailActivity_TextView_ServiceTime);
        this.finalPrice = (TextView) findViewById(R.id.ProjectDetailActivity_TextView_FinalPrice);
        this.next = (Button) findViewById(R.id.ProjectDetailActivity_Button_Next);
        this.poseImg = (ImageView) findViewById(R.id.ProjectDetailActivity_ImageView_ProjectMode);
        this.mImageView_ProductIntroduce = (ImageView) findViewById(R.id.ProjectDetailActivity_ImageView_ProductIntroduce);

        /*
		 * 填充项目初始信息
		 */
        if (projectItemInfo != null) {
            orderSumText.setText(projectItemInfo.getOrderLimit());
            finalBtm.display(mImageView_Picture, projectItemInfo.getProjectPhoto());
        }
    }

    @Override
    protected void initData() {
        this.next.setOnClickListener(this);
        this.orderKown.setOnClickListener(this);
        this.addSum.setOnClickListener(this);
        this.reductionSum.setOnClickListener(this);
        this.starLevelRadioGroup.setOnCheckedChangeListener(this);
        this.titleRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ProjectDetailActivity_TextView_ReductionSum:   //   减   1
                if (projectInfo != null) {
                    String orderLimit = projectInfo.getOrderLimit();
                    // A missing limit counts as 0. Example with limit "2" and orderSum 3: one
                    // press gives 2, and further presses leave it at 2.
                    int limit = Integer.parseInt(orderLimit != null ? orderLimit : "0");
                    if (orderSum > limit) {
                        orderSum--;
                    }
                } else {
                    if (orderSum > 1) {
                        orderSum--;
                    }
                }
                setData();
                break;
            case R.id.ProjectDetailActivity_TextView_AddSum:   //   加
                // The count is capped at 4 whatever the order limit is, so with a limit of 2
                // presses give 3, then 4, then stay at 4.
                if (orderSum < 4) {
                    orderSum++;
                }
                setData();
                break;
            case R.id.ProjectDetailActivity_TextView_OrderKown: //	点击下单须知
                // Checking this child radio button fires onCheckedChanged on titleRadioGroup,
                // which switches the detail text.
                RadioButton orderInformationTitle = (RadioButton) titleRadioGroup.getChildAt(4);
                orderInformationTitle.setChecked(true);
                break;
            case R.id.ProjectDetailActivity_Button_Next: //		下一步
                // projectInfo stays null while the request is running or after onFailure, so Next
                // cannot go on without fetched details.
                if (projectInfo == null) { // 项目详情没有取到
                    showToast(mContext, "获取项目详情失败");
                    break;
                }
                Intent intent = new Intent(mContext, SubscribeActivity.class);
                // Only the chosen level and the current unit price are sent, not a therapist from
                // starList. SubscribeActivity receives the price as a string, for example "128".
                Star star = new Star(); // 选择的推拿师等级
                star.setStar(selectStarLevel + "");
                star.setPrice(unitPrice + "");
                BuyInfo buyInfo = new BuyInfo(); // 购买项目相关信息
                // BuyInfo carries only the count. The total price is not sent and must be worked
                // out again from the star price and the count.
                buyInfo.setBuyCount(orderSum);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Intent_StarInfo", star);
                bundle.putSerializable("Intent_ProjectInfo", projectInfo);
                bundle.putSerializable("Intent_BuyInfo", buyInfo);
                if (projectItemInfo != null) {
                    bundle.putString("Intent_Project_PhotoUrl", projectItemInfo.getProjectPhoto());
                }
                // Tells SubscribeActivity which page opened it.
                intent.putExtra("Intent_From", AppConstant.Intent_From_ProjectDetailActivity);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.ProjectDetailActivity_RadioGroup_StarLevelRadioGroup:
                switch (checkedId) {
                    case R.id.ProjectDetailActivity_RadioGroup_OneStar: // 一星
                        // Each star choice sets both the unit price and the level, and setData
                        // then redraws the totals. For example, two-star at 150 with orderSum 2
                        // shows "价格: 300元".
                        unitPrice = price_level_1;
                        selectStarLevel = 1;
                        setData();
                        break;
                    case R.id.ProjectDetailActivity_RadioGroup_TwoStar: // 两星
                        unitPrice = price_level_2;
                        selectStarLevel = 2;
                        setData();
                        break;
                    case R.id.ProjectDetailActivity_RadioGroup_ThreeStar: // 三星
                        unitPrice = price_level_3;
                        selectStarLevel = 3;
                        setData();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.ProjectDetailActivity_RadioGroup_TitleRadioGroup:
                switch (checkedId) {
                    case R.id.ProjectDetailActivity_RadioGroup_Title1: // 服务内容
                        titleDetail.setText(service_content);
                        // The link to the ordering notes is shown only on the service content tab.
                        // The product intro image is hidden on all three tabs.
                        orderKown.setVisibility(View.VISIBLE);
                        mImageView_ProductIntroduce.setVisibility(View.GONE);
                        break;
                    case R.id.ProjectDetailActivity_RadioGroup_Title2: // 禁忌症状
                        titleDetail.setText(symptoms_taboo);
                        orderKown.setVisibility(View.GONE);
                        mImageView_ProductIntroduce.setVisibility(View.GONE);
                        break;
                    case R.id.ProjectDetailActivity_RadioGroup_Title3: // 下单须知
                        titleDetail.setText(order_information);
                        orderKown.setVisibility(View.GONE);
                        mImageView_ProductIntroduce.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    /**
     * 获取上个页面传过来的项目信息
     */
    private void getProjectItemInfoFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            projectItemInfo = (ProjectItemInfo) bundle.getSerializable("Intent_ProjectInfo");
            // A missing order limit gives orderSum 0 until the fetched project sets it again. A
            // non-numeric limit makes parseInt throw.
            orderSum = Integer
                    .parseInt(projectItemInfo.getOrderLimit() != null ? projectItemInfo.getOrderLimit() : "0");
        }
    }

    /**
     * 获取项目详情数据
     */
    private void getProjectDetailHttp() {
        if (projectItemInfo != null) {
            final AjaxParams params = new AjaxParams();
            params.put("boClassName", "com.triman.ext.bo.Project");
            params.put("id", projectItemInfo.getId());
            // The loading dialog is dismissed in both callbacks, so it closes whether the request
            // succeeds or fails.
            shapeLoadingDialog.show();

            HttpDataUtil.getInstance().getProjectDetail(params,
                    new ResultListener() {

                        @Override
                        public void onSuccess(Object object) {
                            ProjectDetailResult projectDetailResult = (ProjectDetailResult) object;
                            // The later views, price logic and Next button all depend on
                            // projectInfo, which is set only here.
                            projectInfo = projectDetailResult.getData();
                            Log.w("项目详情", projectInfo.toString());
                            fillDataToView(); // 填充数据
                            // The dialog is dismissed only after fillDataToView returns, so the
                            // user sees the finished page.
                            shapeLoadingDialog.dismiss();
                        }

                        @Override
                        public void onFailure(String failed) {
                            shapeLoadingDialog.dismiss();
                        }
                    });

        }
    }

    /**
     * 填充数据到视图
     */
    private void fillDataToView() {
        if (projectInfo != null) {
            String serviceTimeString = projectInfo.getServiceTime();
            // An empty or missing service time counts as 0 minutes, so setData then shows 0
            // minutes for any count. A non-numeric value makes parseInt throw.
            if (serviceTimeString != null && !serviceTimeString.isEmpty()) { // 解析服务时间数据
                serviceTimeInt = Integer.parseInt(serviceTimeString);
            } else {
                serviceTimeInt = 0;
            }
            projectNameTv.setText(projectInfo.getProjectType());
            projectServiceTimeTv.setText(serviceTimeInt + "分钟");
            projectPersonLimitTv.setText("(" + projectInfo.getOrderLimit() + "人起订)");
            serviceTime.setText("时间: " + projectInfo.getServiceTime() + "分钟");
            // The count is reset to the server's order limit, for example "3" gives 3, overriding
            // the value taken from the intent.
            orderSum = Integer
                    .parseInt((projectInfo.getOrderLimit() != null ? projectInfo.getOrderLimit() : "0"));

            orderSumText.setText(projectInfo.getOrderLimit());
            KungFuBearUtils.setPoseImage(projectInfo.getMassageMethod(), poseImg);

            service_content = projectInfo.getServiceContent();
            symptoms_taboo = projectInfo.getSymptomsTaboo();
            order_information = projectInfo.getOrderInformation();
            titleDetail.setText(service_content);

            starList = projectInfo.getStars().getRows();
            Star star; // 星级
            int level; // 星级
            String price; // 金额
            int priceInt;

            // Prices may carry a trailing "元". For example, "128元" becomes 128. Levels outside 1
            // to 3 are ignored, and a later row with the same level overwrites the earlier price.
            for (int i = 0; i < starList.size(); i++) {
                star = starList.get(i);
                level = Integer.parseInt(star.getStar());
                price = star.getPrice().replace("元", "");
                priceInt = Integer.parseInt(price);
                switch (level) {
                    case 1: // 1星
                        price_level_1 = priceInt;
                        useToHideStar = useToHideStar + "1";
                        break;
                    case 2: // 2星
                        price_level_2 = priceInt;
                        useToHideStar = useToHideStar + "2";
                        break;
                    case 3: // 3星
                        price_level_3 = priceInt;
                        useToHideStar = useToHideStar + "3";
                        break;
                }
            }
            // hideStarLevelView has to run after the loop, because it reads the digits and prices
            // that the loop collected.
            hideStarLevelView();
            setData();

            // Checking the lowest offered level fires onCheckedChanged, unless that button was
            // already checked. The listener then sets unitPrice and selectStarLevel again from the
            // button's id.
            RadioButton starLevel = (RadioButton) starLevelRadioGroup.getChildAt(lowLevel - 1);
            starLevel.setChecked(true);
            // Checking the first tab sets the detail text and the visibility of the ordering notes
            // link.
            RadioButton titleLevel = (RadioButton) titleRadioGroup.getChildAt(0);
            titleLevel.setChecked(true);
        }
    }

    /**
     * The levels are checked from 3 down to 1, so the last available level checked, the lowest,
     * sets lowLevel and unitPrice. Example: if only stars 2 and 3 exist, button 1 is hidden,
     * lowLevel becomes 2 and the price line shows price_level_2.
     */
    private void hideStarLevelView() {
        if (useToHideStar != null && useToHideStar != "") {
            if (!useToHideStar.contains("3")) {
                hide(3);
                Log.w("项目详情", "隐藏3");
            } else {
                lowLevel = 3;
                unitPrice = price_level_3;
                selectStarLevel = 3;
            }
            if (!useToHideStar.contains("2")) {
                hide(2);
                Log.w("项目详情", "隐藏2");
            } else {
                lowLevel = 2;
                unitPrice = price_level_2;
                selectStarLevel = 3;
            }
            if (!useToHideStar.contains("1")) {
                hide(1);
                selectStarLevel = 2;
                Log.w("项目详情", "隐藏1");
            } else {
                lowLevel = 1;
                unitPrice = price_level_1;
                selectStarLevel = 1;
            }
            projectPriceLimitTv.setText("￥" + unitPrice + "元起");
        } else {
            // With no star rows, the whole star selector is hidden and unitPrice keeps its earlier
            // value.
            starLevelRadioGroup.setVisibility(View.GONE);
            projectPriceLimitTv.setText("当前项目下无推拿师");
        }
    }

    /**
     * level is the star level from 1 to 3, mapped to child index level - 1.
     */
    private void hide(int level) {
        // Level 1 maps to child 0 and level 3 to child 2, so the group's first three children must
        // be the one, two and three star buttons in that order.
        RadioButton starLevel = (RadioButton) starLevelRadioGroup.getChildAt(level - 1);
        starLevel.setVisibility(View.GONE);
    }

    /**
     * All three texts are worked out from the current fields. For example, orderSum 3,
     * serviceTimeInt 60 and unitPrice 128 show "3", "180分钟" and "价格: 384元".
     */
    private void setData() {
        orderSumText.setText(orderSum + "");
        serviceTime.setText((orderSum * serviceTimeInt) + "分钟");
        finalPrice.setText("价格: " + (orderSum * unitPrice) + "元");
    }

}
