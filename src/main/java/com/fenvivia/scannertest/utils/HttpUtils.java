/*
 * Sends HTTP requests with Apache HttpClient and returns the reply text either as a string or as a
 * JSONObject. post builds a UTF-8 form body from the map and returns the body only on status 200,
 * otherwise an empty string. doGetString appends the map to the URL's query, throws on 404 and
 * returns null for any other status than 200. Each request makes a new DefaultHttpClient with a 5
 * s connect and 30 s read timeout. instance hands out one shared object that keeps the Context it
 * was first created with.
 */
package com.fenvivia.scannertest.utils;

import android.content.Context;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * http请求类
 */
public class HttpUtils {

    private static HttpUtils instance;
    private Context context;
    // 设置超时时间（五秒）
    private static final int TIMEOUT_CONNECTION = 5000;
    // 等待服务器端响应时间（30s）
    private static final int TIMEOUT_SO = 30000;

    // 单例
    private HttpUtils(Context context) {
        this.context = context;
    }

    /**
     * synchronized so two threads cannot both create an instance. The Context from the first call
     * is kept, and Contexts passed later are ignored.
     */
    public static synchronized HttpUtils instance(Context context) {
        if (instance == null) {
            instance = new HttpUtils(context);
        }
        return instance;
    }

    /**
     * POST请求发送并返回JSON对象
     * 
     * @param url
     * @param map
     * @return
     * @throws Exception
     */
    public JSONObject doPost(String url, HashMap<String, String> map)
            throws Exception {

        System.out.println("请求连接：" + url);
        // When the status is not 200, post returns an empty string, which JSONObject cannot parse.
        // That case ends in a JSONException, not an empty object.
        String strResult = post(url, map);
        return new JSONObject(strResult);
    }

    /**
     * post request
     * 
     * @param url
     * @param map
     * @return
     * @throws Exception
     */
    public String post(String url, HashMap<String, String> map)
            throws Exception {
        String result = "";
        HttpResponse httpResponse;
        // post request
        HttpPost httpRequest = new HttpPost(url);
        // This only adds a header named charset. The body's UTF-8 encoding comes from the
        // UrlEncodedFormEntity built below.
        httpRequest.addHeader("charset", HTTP.UTF_8);
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        // Pairs follow the HashMap's iteration order, so their order in the body is not fixed.
        for (String key : map.keySet()) {
            paramList.add(new BasicNameValuePair(key, map.get(key)));
        }
        HttpEntity httpEntity = new UrlEncodedFormEntity(paramList, HTTP.UTF_8);
        httpRequest.setEntity(httpEntity);
        // A new client is built for every call, so no connection or cookie state carries over
        // between requests.
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams,
                TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_SO);
        httpResponse = httpClient.execute(httpRequest);
        // Only status 200 reads the body. Any other status returns the empty string without
        // raising an error.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            result = EntityUtils.toString(httpResponse.getEntity());
            System.out.println("result：" + result);
        }
        return result;
    }

    /**
     * get request
     * 
     * @param url
     * @param map
     * @return
     * @throws Exception
     */
    public JSONObject get(String url, HashMap<String, String> map)
            throws Exception {

        System.out.println("进入get请求。。。。");
        // doGetString returns null for statuses other than 200 and 404, and that null is handed
        // straight to the JSONObject constructor.
        String strResult = doGetString(url, map);
        System.out.println("结束get请求。。。。");
        return new JSONObject(strResult);
    }

    /**
     * Get请求发送并返回字符串
     * 
     * @param strUrl
     * @param map
     * @return
     * @throws Exception
     */
    public static String doGetString(String strUrl, HashMap<String, String> map)
            throws Exception {
        System.out.println("开始get请求。。。。" + strUrl);
        String strResult = null;
        StringBuffer sb = new StringBuffer(strUrl);
        // Each pair is appended URL-encoded as "&key=value". This assumes strUrl already has
        // a query, as the URLUtils endpoints do, e.g. "...?method=getBannerList&id=3".
        for (String key : map.keySet()) {
            sb.append("&" + URLEncoder.encode(key, HTTP.UTF_8) + "=" + URLEncoder.encode(map.get(key), HTTP.UTF_8));
        }
        System.out.println("请求url：" + sb.toString());
        HttpResponse response = doConnection(sb.toString());
        // 404 is the only status turned into an exception. Other non-200 replies fall through with
        // strResult still null.
        if (isResponseNotFound(response)) {
            throw new Exception("Not Found");
        }
        if (isResponseAvailable(response)) {
            strResult = EntityUtils.toString(response.getEntity(), "utf-8");
        }
        System.out.println("结束get请求。。。。jieguo:" + strResult);
        return strResult;
    }

    /**
     * 连接
     * 
     * @param strUrl
     * @return
     * @throws URISyntaxException
     * @throws ClientProtocolException
     * @throws IOException
     */
    private static HttpResponse doConnection(String strUrl)
            throws URISyntaxException, ClientProtocolException, IOException {
        // The appended pairs are already encoded, but strUrl itself is parsed as given, so any
        // character the URI parser rejects raises URISyntaxException here.
        URI uri = new URI(strUrl);
        HttpGet httpGet = new HttpGet(uri);
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_SO);
        return httpClient.execute(httpGet);
    }

    private static boolean isResponseAvailable(HttpResponse response) {
        return response != null
                && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
    }

    private static boolean isResponseNotFound(HttpResponse response) {
        return response != null
                && response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND;
    }
}
