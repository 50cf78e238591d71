/*
 * Wraps the app's HTTP requests to its backend behind one lazily created instance, and all
 * requests share a single static FinalHttp client. Callers get the instance from getInstance,
 * which also reapplies the timeout and the session cookie. They then call a request method,
 * passing AjaxParams and a ResultListener. Each request method POSTs to a fixed path, which is
 * appended to Host_Url for every call except the SMS one. Results come back only through the
 * listener: onSuccess receives the raw response or, for most endpoints, a Gson-parsed result
 * object, while transport errors, parse errors and a missing client all go to onFailure as a
 * message string.
 */
package com.dorlavel.kungfubear;

import android.util.Log;

import com.dorlavel.kungfubear.bean.AddressListResult;
import com.dorlavel.kungfubear.bean.BaseResult;
import com.dorlavel.kungfubear.bean.CardInfoResult;
import com.dorlavel.kungfubear.bean.CheckSelectTimeFromProjectResult;
import com.dorlavel.kungfubear.bean.CouponsListResult;
import com.dorlavel.kungfubear.bean.DataCertificationResult;
import com.dorlavel.kungfubear.bean.DefaultMassagerResult;
import com.dorlavel.kungfubear.bean.MassagerDetailResult;
import com.dorlavel.kungfubear.bean.MassagerListResult;
import com.dorlavel.kungfubear.bean.OrderListResult;
import com.dorlavel.kungfubear.bean.OrderResult;
import com.dorlavel.kungfubear.bean.ProjectDetailResult;
import com.dorlavel.kungfubear.bean.ProjectListResult;
import com.dorlavel.kungfubear.bean.SelectTimeFromMassagerResult;
import com.dorlavel.kungfubear.bean.WxPrepayResult;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.GsonUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The implicit public constructor does not touch finalHttp, so an instance made with new instead
 * of getInstance can reach the not-initialised branch of each request method.
 */
public class HttpDataUtil{
	
	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static HttpDataUtil httpDataUtil = null;
	/**
	 * Static client shared by all requests. It is assigned only in getInstance, and every request
	 * method checks it for null before posting.
	 */
	private static FinalHttp finalHttp = null;
	
	/**
	 * Session id sent as a Cookie header. It is read only in getInstance, which adds the header
	 * whenever the value is non-null.
	 */
	private static Object JSESSIONID;
	
	// The setting kungfubear.host, when given, points the app at another server.
	private static final String Host_Url = System.getProperty("kungfubear.host", "http://203.0.113.1:8891/bear");
	
	/**
	 * Endpoint paths are joined to Host_Url by plain string concatenation, so each starts with a
	 * slash and the host value must not end in one. With the default host, this path gives a URL
	 * ending in /bear/projectController/query.
	 */
	private static final String Project_List_Url = "/projectController/query";
	private static final String Project_Detail_Url = "/projectController/showDetails";
	private static final String Massager_List_Url = "/projectController/query_Massager";
	private static final String Massager_Detail_Url = "/projectController/query_MassagerDetail";
	private static final String USER_INSERT_ORDER_URL = "/projectController/insert_order";
	private static final String user_order_list_url = "/projectController/query_order";
	private static final String QUERY_USER_ADDRESS = "/projectController/query_UserAddress";
	private static final String Update_Order_Url = "/projectController/update_order";
	private static final String INSERT_USER_ADDRESS = "/projectController/insert_UserAddress";
	private static final String COUPONS_LIST_URL = "/projectController/query_coupons";
	private static final String Get_Default_Massager_Url = "/projectController/query_Pro_Sub_Load";
	/**
	 * Unlike the backend paths, this is a complete URL taken from the kungfubear.sms system
	 * property, falling back to the given default. It is posted to as is, without Host_Url.
	 */
	private static final String SMS_URL = System.getProperty("kungfubear.sms", "http://api.sms.cn/mt/");
	/**
	 * Returns the shared instance, creating it and the client on first use. The timeout and cookie
	 * steps run on every call, not only the first, so a JSESSIONID that becomes non-null later
	 * takes effect on the next getInstance call.
	 */
	public static HttpDataUtil getInstance(){
		if(httpDataUtil == null){
			httpDataUtil = new HttpDataUtil();
		}
		if (finalHttp == null) {
			finalHttp = new FinalHttp();
		}
		// 60 * 1000 = 60000, which is one minute when read as milliseconds. It is set again on
		// every getInstance call.
		finalHttp.configTimeout(60 * 1000);
		// While JSESSIONID is null, no Cookie header is added here and requests go out without a
		// session id.
		if (JSESSIONID != null) {
			finalHttp.addHeader("Cookie", "JSESSIONID="+JSESSIONID);
		}
		return httpDataUtil;
	}
	
	
	/**发送短信*/
	public void sendSms(final AjaxParams params,final ResultListener resultListener){
		// Posts params to SMS_URL and hands the raw response object to the listener unparsed, so
		// the caller must interpret the reply itself. Nothing in this callback is wrapped in a try
		// block.
		if (finalHttp != null) {
			finalHttp.post(SMS_URL, params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					// Concatenating with "" turns a null response into the text null instead of
					// throwing, so the log call cannot break the callback.
					Log.w("发送短信",t+"");
					resultListener.onSuccess(t);
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Only the library's message string is forwarded. The Throwable and errorNo
					// are dropped, here and in every other request method.
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			// Reached only when finalHttp is null, which cannot be the case after any getInstance
			// call. The listener then gets this fixed message and no request is sent.
			resultListener.onFailure("请先初始化FinalHttp");
		}
	} 
	
	/**
	 * Posts user data to /projectController/insertUser and parses the reply as a BaseResult. That
	 * generic result type is also used by the address and VIP card write calls.
	 */
	public void submintUserInfo(final AjaxParams params,final ResultListener resultListener){
		if (finalHttp != null) {
			finalHttp.post(Host_Url+"/projectController/insertUser", params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					Log.w("提交用户信息",t+"");
					// The try covers both parsing and the listener call. Malformed JSON, a null
					// response (t.toString() throws), or an exception thrown inside the listener's
					// own onSuccess all end in onFailure with the generic internal-error message.
					// A listener can therefore receive onSuccess followed by onFailure.
					try {
						BaseResult result = GsonUtils.getInstance()
								.getGson().fromJson(t.toString(), BaseResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						// The stack trace is only printed. The listener sees just the fixed
						// message, never the exception text.
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**
	 * 获取项目列表
	 * @param params
	 * @param resultListener
	 */
	public void getProjectList(final AjaxParams params,final ResultListener resultListener){
		// Same flow as submintUserInfo, but the reply is decoded into ProjectListResult. params is
		// posted unchanged, so every field the server needs must already be set by the caller.
		if (finalHttp != null) {
			finalHttp.post(Host_Url+Project_List_Url, params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					Log.w("项目列表",t+"");
					try {
						ProjectListResult result = GsonUtils.getInstance()
								.getGson().fromJson(t.toString(), ProjectListResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**获取项目详情*/
	public void getProjectDetail(final AjaxParams params,final ResultListener resultListener){
		// Decodes the reply into ProjectDetailResult. Nothing is added to params here.
		if (finalHttp != null) {
			finalHttp.post(Host_Url+Project_Detail_Url, params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					Log.w("项目详情",t+"");
					try {
						ProjectDetailResult result = GsonUtils.getInstance()
								.getGson().fromJson(t.toString(), ProjectDetailResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**
	 * 获取推拿师列表
	 * @param params
	 * @param resultListener
	 */
	public void getMassagerList(final AjaxParams params,final ResultListener resultListener){
		// Decodes the reply into MassagerListResult, following the same parse-then-notify path as
		// the other list calls.
		if (finalHttp != null) {
			finalHttp.post(Host_Url+Massager_List_Url, params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					Log.w("推拿师列表",t+"");
					try {
						MassagerListResult result = GsonUtils.getInstance()
								.getGson().fromJson(t.toString(), MassagerListResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**
	 * 获取推拿师详情
	 * @param params
	 * @param resultListener
	 */
	public void getMassagerDetail(final AjaxParams params,final ResultListener resultListener){
		// Decodes the reply into MassagerDetailResult. A parse failure reaches the caller only as
		// the fixed internal-error message.
		if (finalHttp != null) {
			finalHttp.post(Host_Url+Massager_Detail_Url, params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					Log.w("推拿师详情",t+"");
					try {
						MassagerDetailResult result = GsonUtils.getInstance()
								.getGson().fromJson(t.toString(), MassagerDetailResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**获取推拿师资料*/
	public void getMassagerDataCertificationHttp(final AjaxParams params,final ResultListener resultListener){
		// Uses a userCardController path rather than projectController, and decodes the reply into
		// DataCertificationResult.
		if (finalHttp != null) {
			finalHttp.post(Host_Url+"/userCardController/queryRzxx", params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					Log.w("推拿师认证资料",""+t);
					try {
						DataCertificationResult result = GsonUtils.getInstance()
								.getGson().fromJson(t.toString(), DataCertificationResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**
	 * 获取用户的订单列表
	 * @param params
	 * @param resultListener
	 */
	public void getUserOrderList(final AjaxParams params, final ResultListener resultListener){
		// Decodes the reply into OrderListResult. The order list is read back from this result,
		// while updateOrder hands back the raw reply.
		if (finalHttp != null) {
			finalHttp.post(Host_Url + user_order_list_url, params,
					new AjaxCallBack<Object>() {

						@Override
						public void onSuccess(Object t) {
							Log.w("订单列表", t.toString());
							try {
								OrderListResult odResult = GsonUtils
										.getInstance().getGson()
										.fromJson(t.toString(), OrderListResult.class);
								resultListener.onSuccess(odResult);
							} catch (Exception e) {
								resultListener.onFailure("内部异常请联系管理员");
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							resultListener.onFailure(strMsg);
						}
					});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**
	 * 创建订单
	 * @param params
	 * @param resultListener
	 */
	public void userInsertOrder(final AjaxParams params,final ResultListener resultListener){
		// Creates an order and decodes the reply into OrderResult, so the caller reads what the
		// server returned about the new order from that object.
		if (finalHttp != null) {
			finalHttp.post(Host_Url + USER_INSERT_ORDER_URL, params,
					new AjaxCallBack<Object>() {

						@Override
						public void onSuccess(Object t) {
							Log.w("生成订单", t.toString());
							try {
								OrderResult result = GsonUtils.getInstance()
										.getGson().fromJson(t.toString(), OrderResult.class);
								resultListener.onSuccess(result);
							} catch (Exception e) {
								resultListener.onFailure("内部异常请联系管理员");
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							resultListener.onFailure(strMsg);
						}
					});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}

	
	/**获取地址列表*/
	public void getAddressList(AjaxParams params, final ResultListener resultListener){
		// params is not declared final here. That is allowed because only resultListener is
		// captured by the anonymous callback.
		if (finalHttp != null) {
			finalHttp.post(Host_Url+QUERY_USER_ADDRESS, params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object t) {
					Log.w("地址列表", t+"");
					try {
						AddressListResult result = GsonUtils.getInstance()
								.getGson().fromJson(t.toString(), AddressListResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**设置默认地址*/
	public void setAddress(AjaxParams params, final ResultListener resultListener){
		if (finalHttp != null) {
			// Posts to /projectController/setDefaultAddress. The reply is decoded only as a
			// BaseResult, so any extra fields the server sends are ignored by Gson.
			finalHttp.post(Host_Url+"/projectController/setDefaultAddress", params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object object) {
					Log.w("设置默认地址", object+"");
					try {
						BaseResult result = GsonUtils.getInstance()
								.getGson().fromJson(object.toString(), BaseResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**删除地址*/
	public void deteleAddress(AjaxParams params, final ResultListener resultListener){
		if (finalHttp != null) {
			// Posts to /projectController/delete_UserAddress and decodes the reply as a
			// BaseResult, the same way setAddress does.
			finalHttp.post(Host_Url+"/projectController/delete_UserAddress", params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object object) {
					Log.w("删除地址", object+"");
					try {
						BaseResult result = GsonUtils.getInstance()
								.getGson().fromJson(object.toString(), BaseResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	

	public void getCouponsList(AjaxParams params, final ResultListener resultListener) {
		// Decodes the reply into CouponsListResult and passes it to the listener.
		if (finalHttp != null) {
			finalHttp.post(Host_Url+COUPONS_LIST_URL, params,
					new AjaxCallBack<Object>() {

						@Override
						public void onSuccess(Object t) {
							Log.w("优惠券列表", t + "");
							try {
								CouponsListResult result = GsonUtils
										.getInstance().getGson()
										.fromJson(t.toString(), CouponsListResult.class);
								resultListener.onSuccess(result);
							} catch (Exception e) {
								resultListener.onFailure("内部异常请联系管理员");
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							resultListener.onFailure(strMsg);
						}
					});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}


	/**添加地址*/
	public void addAddress(AjaxParams params, final ResultListener resultListener) {
		// The reply is handed on raw, so here the try guards only the listener's own onSuccess. An
		// exception thrown there is reported back through onFailure as the internal-error message.
		if (finalHttp != null) {
			finalHttp.post(Host_Url+INSERT_USER_ADDRESS, params,
					new AjaxCallBack<Object>() {

						@Override
						public void onSuccess(Object t) {
							Log.w("新增地址", t+"");
							try {
								resultListener.onSuccess(t);
							} catch (Exception e) {
								resultListener.onFailure("内部异常请联系管理员");
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							resultListener.onFailure(strMsg);
						}
					});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**获取默认推拿师*/
	public void getDefaultMassager(AjaxParams params,final ResultListener resultListener){
		if (finalHttp != null) {
			// Decodes the reply into DefaultMassagerResult. Like the other calls, it relies on the
			// caller having obtained the instance through getInstance.
			finalHttp.post(Host_Url+Get_Default_Massager_Url, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object t) {
							Log.w("默认推拿师", "" + t);
							try {
								DefaultMassagerResult result = GsonUtils
										.getInstance().getGson()
										.fromJson(t.toString(), DefaultMassagerResult.class);
								resultListener.onSuccess(result);
							} catch (Exception e) {
								resultListener.onFailure("内部异常请联系管理员");
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							resultListener.onFailure(strMsg);
						}
					});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**
	 * 更新订单
	 * @param params
	 * @param resultListener
	 */
	public void updateOrder(AjaxParams params, final ResultListener resultListener){
		
		// Like addAddress, this passes the raw response object to the listener without Gson
		// parsing, leaving the caller to read the order status from it.
		if (finalHttp != null) {
			finalHttp.post(Host_Url+Update_Order_Url, params,
					new AjaxCallBack<Object>() {

						@Override
						public void onSuccess(Object t) {
							Log.w("订单状态", t+"");
							try {
								resultListener.onSuccess(t);
							} catch (Exception e) {
								resultListener.onFailure("内部异常请联系管理员");
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							resultListener.onFailure(strMsg);
						}
					});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**检查项目（时间）是否可以预约*/
	public void checkSelectedTimeFromProjectHttp(AjaxParams params, final ResultListener resultListener){
		if (finalHttp != null) {
			// Decodes the reply into CheckSelectTimeFromProjectResult. A reply that does not parse
			// reaches the caller as the fixed internal-error message, not as a negative check
			// result.
			finalHttp.post(Host_Url + "/projectController/check_SubDateValid", params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object object) {
					Log.w("设置默认地址", object+"");
					try {
						CheckSelectTimeFromProjectResult result = GsonUtils.getInstance()
								.getGson().fromJson(object.toString(), CheckSelectTimeFromProjectResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**获取时间列表(从项目过来)*/
	public void getTimeListFromProjectHttp(AjaxParams params, final ResultListener resultListener){
		if (finalHttp != null) {
			// Both time-list calls decode into SelectTimeFromMassagerResult, so the two endpoints
			// are read with one result shape. Any field a reply lacks is left at its Java default
			// by Gson.
			finalHttp.post(Host_Url + "/projectController/check_ProjectDate", params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object object) {
					Log.w("选择预约时间（从项目过来）", object+"");
					try {
						SelectTimeFromMassagerResult result = GsonUtils.getInstance()
								.getGson().fromJson(object.toString(), SelectTimeFromMassagerResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**获取时间列表(从推拿师过来)*/
	public void getTimeListFromMassagerHttp(AjaxParams params, final ResultListener resultListener){
		if (finalHttp != null) {
			// Differs from getTimeListFromProjectHttp only in the endpoint path and the log tag.
			// Callers therefore handle the result of both with the same code.
			finalHttp.post(Host_Url + "/projectController/check_MassDateValid", params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object object) {
					Log.w("选择预约时间（从推拿师中过来）", object+"");
					try {
						SelectTimeFromMassagerResult result = GsonUtils.getInstance()
								.getGson().fromJson(object.toString(), SelectTimeFromMassagerResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	
	/**获取会员卡信息*/
	public void getVIPCardInfo(AjaxParams params,final ResultListener resultListener){
		// Posts to /userCardController/queryUserCard and decodes the reply into CardInfoResult.
		if(finalHttp!=null)
		{
			finalHttp.post(Host_Url + "/userCardController/queryUserCard", params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object object) {
					Log.w("获取VIP信息", object+"");
					try {
						CardInfoResult result = GsonUtils.getInstance()
								.getGson().fromJson(object.toString(), CardInfoResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}
		else
		{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**提交会员卡充值信息*/
	public void submitChargerVIPCardInfo(AjaxParams params,final ResultListener resultListener){
		if(finalHttp!=null)
		{
			// Posts the top-up data to /userCardController/insert_hyb. Only a BaseResult is parsed
			// from the reply.
			finalHttp.post(Host_Url + "/userCardController/insert_hyb", params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object object) {
					Log.w("提交会员卡充值信息", object+"");
					try {
						BaseResult result = GsonUtils.getInstance()
								.getGson().fromJson(object.toString(), BaseResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}
		else
		{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**验证会员卡金额*/
	public void checkVIPCardMoney(AjaxParams params,final ResultListener resultListener){
		if(finalHttp!=null){
			// Posts to /userCardController/check_jfje. The outcome of the amount check reaches the
			// caller only through the BaseResult fields.
			finalHttp.post(Host_Url + "/userCardController/check_jfje", params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object object) {
					Log.w("验证会员卡金额", object+"");
					try {
						BaseResult result = GsonUtils.getInstance()
								.getGson().fromJson(object.toString(), BaseResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**成功充值会员卡提交信息接口*/
	public void submitChargerVIPCardIPayInfo(AjaxParams params,final ResultListener resultListener){
		if(finalHttp!=null)
		{
			// Posts to /userCardController/insert_jyji and decodes the reply as a BaseResult, the
			// same way the other card write calls do.
			finalHttp.post(Host_Url + "/userCardController/insert_jyji", params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object object) {
					Log.w("用会员卡充值成功提交信息", object+"");
					try {
						BaseResult result = GsonUtils.getInstance()
								.getGson().fromJson(object.toString(), BaseResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}
		else
		{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}
	
	/**获取微信预支付单*/
	public void getWxPrepay(AjaxParams params,final ResultListener resultListener){
		if(finalHttp!=null){
			// Decodes the reply into WxPrepayResult and hands it to the listener. This method only
			// fetches and decodes the prepay data; it does not start any payment itself.
			finalHttp.post(Host_Url + "/userCardController/getUserWxPay", params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object object) {
					Log.w("获取微信预支付单", object+"");
					try {
						WxPrepayResult result = GsonUtils.getInstance()
								.getGson().fromJson(object.toString(), WxPrepayResult.class);
						resultListener.onSuccess(result);
					} catch (Exception e) {
						resultListener.onFailure("内部异常请联系管理员");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					resultListener.onFailure(strMsg);
				}
			});
		}else{
			resultListener.onFailure("请先初始化FinalHttp");
		}
	}

}
