package com.rennozo.bigmanager.forworker.utils;

/**
 * 视频监控的常量
 */
public class Const {

    // 本机ip
    public static String mIP = "";
    // 图片缓存目录（SD卡下）
    public static String mImgCachePath = "forworker/imgcache";
    // 抓图保存目录（SD卡下）
    public static String mImgUploadPath = "forworker/snapshot/";
    // 开始播放后多久才允许手势切换(毫秒)
    public static long mPlayGestureWait = 1000;
    // 连接超时，超时后隐藏加载框(毫秒)
    public static long mTimeOut = 15000;
}
