/*
 * Holds the server base address and full GET endpoints built from it. Each endpoint already ends
 * in a method query, so doGetString can append further pairs with an ampersand.
 */
package com.fenvivia.scannertest.utils;

public class URLUtils {
    public final static String SERVER = "http://www.server.example/fenvivia/qc.do?";
    // 服务器地址
    public static final String SERVERNEW = "http://www.server.example/fenvivia/qc.do?";
    // 轮播图
    public static final String getBannerList = SERVERNEW
            + "method=getBannerList";
    // 获取启动版本
    public static final String getStartVer = SERVERNEW + "method=getStartVer";
    // 导航栏数据
    public static final String getFunTabList = SERVERNEW
            + "method=getFunTabList";

}
