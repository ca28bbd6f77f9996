/*
 * Declares what a video player backend offers: setup, streaming from a socket into a SurfaceView,
 * stopping, sound toggling, snapshots, PTZ control and error codes.
 */
package com.rennozo.bigmanager.forworker.paly;

import android.view.SurfaceView;

import java.net.Socket;

public interface PlayerInterface {
    //视频播放初始化
    public boolean initPlayer();
    //停止播放
    public boolean Stop();
    //返回码
    public int getError();
    //开始监控
    public int initStream(Socket Client, SurfaceView sView, String DvrName, String DvrIp, int Chanal, int strmType, String firmtype);
    //声音开关
    public int Sound();
    //视频截图
    public String getPhoto();
    //视频播放PTZ控制
    public boolean setPTZControl(int iCmd,int ichan,int iType,int param1,int param2);
}
