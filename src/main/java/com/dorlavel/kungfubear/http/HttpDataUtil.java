/*
 * Sends the app's HTTP requests through two shared loopj clients, one asynchronous and one
 * synchronous, both set up once in the static block with the same timeout and retry policy.
 * Callers pass a path, which getAbsoluteUrl joins to Host_Url; the Temp variants take a full URL
 * instead. post and getProjectDetail are instance methods, so they are reached through
 * getInstance(), while every other request method is static. getProjectDetail posts to the project
 * detail path, parses the text reply with Gson into a ProjectDetailResult, and reports either the
 * object or an error string to a ResultListener.
 */
package com.dorlavel.kungfubear.http;

import android.content.Context;
import android.util.Log;

import com.dorlavel.kungfubear.bean.ProjectDetailResult;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.GsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

/********************************
 * 网络请求类
 *
 */
public class HttpDataUtil {

    // 短信验证码
    private static final String SMS_URL = "http://api.sms.cn/mt/";
    /** 超时时间 */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    /**
     * Paths relative to Host_Url; each begins with "/" because getAbsoluteUrl joins them to the
     * host with no separator.
     */
    private static final String Massager_Detail_Url = "/projectController/query_MassagerDetail";
    private static final String Project_Detail_Url = "/projectController/showDetails";
    private static final String Project_List_Url = "/projectController/query";
    private static final String Massager_List_Url = "/projectController/query_Massager";
    private static final String Get_Default_Massager_Url = "/projectController/query_Pro_Sub_Load";
    private static final String USER_INSERT_ORDER_URL = "/projectController/insert_order";
    private static final String Update_Order_Url = "/projectController/update_order";
    private static final String user_order_list_url = "/projectController/query_order";
    private static final String QUERY_USER_ADDRESS = "/projectController/query_UserAddress";
    private static final String INSERT_USER_ADDRESS = "/projectController/insert_UserAddress";
    private static final String COUPONS_LIST_URL = "/projectController/query_coupons";

    // 域名
    private static String Host_Url = System.getProperty("kungfubear.host", "http://203.0.113.10:8891/bear");

    /**
     * Created on the first getInstance() call; the same object is returned after that.
     */
    private static HttpDataUtil httpDataUtil;
    /**
     * Shared by every asynchronous method, so the timeout, retry and cookie settings made on it
     * apply to all of them.
     */
    private final static AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Runs each request on the calling thread instead of a background thread.
     */
    private final static SyncHttpClient syncHttpClient = new SyncHttpClient();


    static {
        // Both clients wait up to DEFAULT_TIMEOUT, 10 * 1000 = 10000 ms.
        httpClient.setTimeout(DEFAULT_TIMEOUT);
        syncHttpClient.setTimeout(DEFAULT_TIMEOUT);
        // Each client retries a failed request up to 3 times, with the same 10000 ms value as the
        // retry timeout.
        httpClient.setMaxRetriesAndTimeout(3, DEFAULT_TIMEOUT);
        syncHttpClient.setMaxRetriesAndTimeout(3, DEFAULT_TIMEOUT);

    }


    /**
     * @param persistentCookieStore
     *
     *            设置cookie
     */
    public static void setCookieStore(PersistentCookieStore persistentCookieStore) {
        // Only the asynchronous client receives the store, so requests made through syncHttpClient
        // neither send nor save these cookies.
        httpClient.setCookieStore(persistentCookieStore);
    }

    /**
     * @param url
     * @return
     *
     *         获取正式Url
     */
    public static String getAbsoluteUrl(String url) {
        // Host_Url is read from the system property once, when the class loads, so a property set
        // later has no effect. For example, "/projectController/query" becomes Host_Url followed
        // by that path.
        return Host_Url + url;
    }

    /**
     * @param url
     * @param params
     * @param response
     *
     *            GET 连接
     */
    public static void get(String url, RequestParams params,
                           AsyncHttpResponseHandler response) {
        // Returns at once; the handler is called later, when the response arrives.
        httpClient.get(getAbsoluteUrl(url), params, response);
    }

    /**
     * @param url
     * @param params
     * @param response
     *
     *            GET 连接同步访问
     */
    public static void getSync(String url, RequestParams params,
                               AsyncHttpResponseHandler response) {
        // Blocks the caller until the response has been received and passed to the handler, so it
        // must not run on the main thread.
        syncHttpClient.get(getAbsoluteUrl(url), params, response);
    }


    /**
     * @param url
     * @param params
     * @param responseHandler
     *
     *            POST 访问
     */
    public void post(String url, RequestParams params,
                     AsyncHttpResponseHandler responseHandler) {

        // Uses the asynchronous client, so getProjectDetail returns before its handler runs.
        httpClient.post(getAbsoluteUrl(url), params, responseHandler);

    }

    /**
     * @param url
     * @param params
     * @param responseHandler
     *
     *            POST 同步访问
     */
    public static void postSync(String url, RequestParams params,
                                AsyncHttpResponseHandler responseHandler) {
        syncHttpClient.post(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * @param url
     * @param params
     * @param response
     *
     *            临时访问URl GET连接方法
     */
    public static void getTemp(String url, RequestParams params,
                               AsyncHttpResponseHandler response) {
        // The Temp methods pass url through unchanged, so it must already be a complete address
        // including the scheme and host.
        httpClient.get(url, params, response);
    }

    /**
     * @param url
     * @param params
     * @param response
     *
     *            临时访问URl GET 连接同步访问
     */
    public static void getTempSync(String url, RequestParams params,
                                   AsyncHttpResponseHandler response) {
        syncHttpClient.get(url, params, response);
    }

    /**
     * @param url
     * @param params
     * @param response
     *
     *            临时访问URl POST连接方法
     */
    public static void postTemp(String url, RequestParams params,
                                AsyncHttpResponseHandler response) {
        httpClient.post(url, params, response);
    }

    /**
     * @param url
     * @param params
     * @param response
     *
     *            临时访问URl POST 连接同步访问
     */
    public static void postTempSync(String url, RequestParams params,
                                    AsyncHttpResponseHandler response) {
        syncHttpClient.post(url, params, response);
    }

    /**
     * @param context
     *
     *            取消网络访问
     */
    public static void cancelRequests(Context context) {
        if (context != null && httpClient != null) {
            // Cancels async requests registered under this context; true lets requests that are
            // already running be interrupted.
            httpClient.cancelRequests(context, true);
        }
    }

    /**
     * @return
     *
     *         返回网络访问对象
     */
    public static HttpDataUtil getInstance() {
        if (httpDataUtil == null) {
            httpDataUtil = new HttpDataUtil();
        }
        return httpDataUtil;
    }

    /**
     * @param params
     *            项目详情
     * @param resultListener
     */
    public void getProjectDetail(final RequestParams params,
                                 final ResultListener resultListener) {
        // The reply body arrives as text in onSuccess, or as the error text in onFailure; the
        // listener gets exactly one of its two callbacks.
        post(Project_Detail_Url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(String t) {
                Log.w("项目详情", "" + t);
                try {
                    // Any exception in this block is caught and reported as a fixed message. This
                    // covers malformed JSON and an exception thrown from resultListener.onSuccess
                    // itself.
                    ProjectDetailResult result = GsonUtils.getInstance().getGson()
                            .fromJson(t.toString(), ProjectDetailResult.class);
                    resultListener.onSuccess(result);
                } catch (Exception e) {
                    resultListener.onFailure("内部异常请联系管理员");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result, Throwable error) {
                super.onFailure(result, error);
                // Forwards the response text unchanged as the failure message.
                resultListener.onFailure(result);
            }
        });
    }
}
