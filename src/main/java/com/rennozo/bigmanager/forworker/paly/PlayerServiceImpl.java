/*
 * Plays live DVR video received over a socket through one of two native players, the Player
 * library when the constructor type is 0 or IPlaySDK when it is 1. initStream sends the open
 * request through RequestClient, then reads the socket in a loop on the calling thread. The first
 * packet's header opens the player stream, and every later read is fed to it as raw data. A Timer
 * reports the received kilobytes per second to the Handler. Stop sets the flag that ends the loop
 * and releases the port, while Sound, getPhoto and setPTZControl act on the same port and socket.
 */
package com.rennozo.bigmanager.forworker.paly;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.company.PlaySDK.IPlaySDK;
import com.rennozo.bigmanager.forworker.utils.Const;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.MediaPlayer.PlayM4.Player;

public class PlayerServiceImpl  implements  PlayerInterface{

    /**
     * mType is compared against these values; Stop switches on the matching literals 0 and 1.
     */
    private static int HK_FLAG = 0;
    private static int DH_FLAG =1;

    private Player mHKPlayer = null;
    private IPlaySDK mDHPlayer = null;
    private Socket client = null;
    private String DvrIp = null;
    private String mName = null;
    private boolean isInput = true;
    /**
     * -1 while playing; set to 1 by Stop or when the peer closes, which makes the read loop shut
     * the socket and exit.
     */
    private int isStop = -1;
    private int mPort = -1;
    private int mMode = -1;
    /**
     * 1 means the next Sound() call turns audio on; 0 means it turns audio off.
     */
    private int isSound = 1;
    private int mChannel = -1;
    private FileInputStream fileStream = null;  //file文件类型
    private InputStream is = null; //用来从套接字控制的命令通道中读取数据
    /**
     * Receive buffer; each read returns at most 10 KB plus 20 bytes.
     */
    private byte[] bufRev = new byte[1024*10 + 20];
    private RequestClient so = new RequestClient();

    private int mType = -1;
    private Timer mTimer = null;
    /**
     * Bytes fed since the last timer tick; the read loop adds to it and the timer thread reports
     * it and resets it.
     */
    private int totalDataSize = 0;
    private Handler mHandler = null;

    public PlayerServiceImpl(int port,int type,Handler h){
        mPort = port;
        mType = type;
        mHandler = h;
    }

    /**
     * 初始化播放库
     */
    public boolean initPlayer(){
        // Only type 0 needs an instance, since IPlaySDK is used through static calls; for type 0
        // this must run before any other method, because mHKPlayer stays null until then.
        if(mType == HK_FLAG) {
            mHKPlayer = Player.getInstance();
        }
        return true;
    }

    /**
     * 终止当前的一切
     */
    public boolean Stop(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

        // The running initStream loop checks this only after its current blocking read returns,
        // then closes the socket.
        isStop = 1;
        switch(mType){
            case 0:
                // For type 0, mPort is reset only if both stop and closeStream succeed; otherwise
                // the method returns false and keeps the port.
                if(mHKPlayer.stop(mPort))
                    if(mHKPlayer.closeStream(mPort)) {
                        mPort = -1;
                        break;
                    }
                return false;
            case 1:
                // Type 1 releases in order: stop, close stream, release port, free surface,
                // ignoring each result.
                IPlaySDK.PLAYStop(mPort);
                IPlaySDK.PLAYCloseStream(mPort);
                IPlaySDK.PLAYReleasePort(mPort);
                IPlaySDK.UinitSurface(mPort);
                mPort = -1;
                break;
        }
        return true;
    }

    /**
     * 返回当前播放状态码
     * @return
     */
    public int getError(){
        // Any type other than 0 is answered by IPlaySDK.
        if(mType == HK_FLAG)
            return mHKPlayer.getLastError(mPort);
        else {
            return IPlaySDK.PLAYGetLastError(mPort);
        }
    }

    public static class MInteger{
        public int value;
    }

    /**
     * Blocks until the stream ends. Returns -10 if the open command could not be sent, 1 if it was
     * sent but no media was fed, 2 once data reached the player, and -20 on an I/O error while
     * reading.
     */
    public int initStream(Socket gc,final SurfaceView sView,final String DvrName,final String DvrIp,final int Chanal,final int strmType,final String firmtype){
        int ret = -1;
        isInput = true;
        client = gc;
        this.DvrIp = DvrIp;
        mName = DvrName;
        this.mChannel = Chanal;

        RequestCoder rs = RequestCoder.getInstance();

        // Stays 0 until the 1601 header packet arrives; after that every read is treated as
        // payload, because nSDCmd is forced to 1000 and falls to default.
        int nFirst = 0;
        int nSDCmd;

        ret = so.DVROrder(client,DvrIp,Chanal,strmType,firmtype);
        if(ret  == 1){
            // Cancels any earlier timer so only one reports the speed.
            if(mTimer != null){
                mTimer.cancel();
                mTimer = null;
            }
            if(mTimer == null){
                mTimer  = new Timer();
                // Fires at once and then every 1000 ms on the timer thread, sending what=1 with
                // "speed" in KB; for example, 51200 bytes in one second gives 50.0.
                mTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle b = new Bundle();
                        b.putDouble("speed", totalDataSize/1024.0);
                        msg.setData(b);
                        mHandler.sendMessage(msg);
                        totalDataSize = 0;
                    }
                },0,1000);
            }

            if(mType == HK_FLAG) {

                mHKPlayer.setStreamOpenMode(mPort, 0); //实时流
            }else {
                // IPlaySDK binds the surface before the stream opens; the Player library receives
                // the surface holder later, in play().
                IPlaySDK.InitSurface(mPort, sView);
                IPlaySDK.PLAYSetStreamOpenMode(mPort, 0); //实时流
            }

            try {
                is = client.getInputStream();
                while(isInput){
                    int RevCount = is.read(bufRev);//读进bufRev
                    // read returns -1 at end of stream, which takes the same shutdown path as
                    // Stop.
                    if(RevCount < 0){
                        isStop = 1; //对端关闭了连接
                    }
                    if(RevCount > 0){
                        int nSDRSize = 0;
                        // Before the header arrives, fields 1 and 2 decoded from the packet give
                        // the command and the header size.
                        if(nFirst != 0)
                            nSDCmd = 1000; // 其它
                        else{
                            //报头
                            nSDCmd = rs.getRevData(bufRev, 1);
                            nSDRSize = rs.getRevData(bufRev,2);
                        }

                        switch(nSDCmd){
                            case 1601:
                                // The header must fit after the 12-byte prefix; for example, with
                                // RevCount 500 a size of up to 488 is accepted, and a larger one
                                // throws and ends with -20.
                                if (nSDRSize < 0 || nSDRSize > RevCount - 12) {
                                    throw new IOException("invalid stream header size: " + nSDRSize);
                                }
                                nFirst = 1;
                                byte[] bufRecHead;
                                bufRecHead = new byte[nSDRSize];
                                System.arraycopy(bufRev, 12, bufRecHead, 0, nSDRSize);
                                if (mType == HK_FLAG) {
                                    // The Player library opens with the header bytes and a 600 KB
                                    // buffer; IPlaySDK opens with no header and a 5 MB buffer.
                                    mHKPlayer.openStream(mPort, bufRecHead, nSDRSize, 600 * 1024);
                                    mHKPlayer.setDisplayBuf(mPort, 50688);
                                    mHKPlayer.play(mPort, sView.getHolder());
                                } else {
                                    IPlaySDK.PLAYOpenStream(mPort, null, 0, 5 * 1024 * 1024);
                                    IPlaySDK.PLAYPlay(mPort, sView);

                                }
                                // Any bytes past the header in this same read are media and are
                                // fed at once; for example, RevCount 500 with size 40 gives nsplit
                                // 488, and 448 bytes starting at offset 52 are fed.
                                int nsplit = RevCount - 12;
                                if (nSDRSize != nsplit) {
                                    // At least 10 KB is allocated, but only nsplit - nSDRSize
                                    // bytes are copied and fed.
                                    byte[] bufjude = new byte[Math.max(1024 * 10, nsplit - nSDRSize)];
                                    System.arraycopy(bufRev, nSDRSize + 12, bufjude, 0, nsplit - nSDRSize);
                                    if (mType == HK_FLAG) {
                                        mHKPlayer.inputData(mPort, bufjude, nsplit - nSDRSize);
                                    } else {
                                        IPlaySDK.PLAYInputData(mPort, bufjude, nsplit - nSDRSize);
                                    }
                                    ret = 2;
                                }
                                break;
                            default:
                                // Reads that arrive before the header with some other command are
                                // dropped; only these later reads count toward the reported speed.
                                if (nFirst != 0) {
                                    totalDataSize += RevCount;
                                    if (mType == HK_FLAG) {
                                        mHKPlayer.inputData(mPort, bufRev, RevCount);
                                    } else {
                                        IPlaySDK.PLAYInputData(mPort, bufRev, RevCount);
                                    }
                                    ret = 2;
                                }
                                break;
                        }
                    }
                    mMode = 1;//实时

                    //如果点击了停止播放按钮或对端关闭了连接，则停止播放
                    if(isStop == 1){
                        // Cancels the timer, ends the loop, then closes the socket and clears it,
                        // so setPTZControl has no socket after the stream ends.
                        if(mTimer != null){
                            mTimer.cancel();
                            mTimer = null;
                        }
                        isInput = false;
                        client.shutdownOutput();
                        client.close();
                        client = null;
                    }
                }
            } catch (IOException e) {
                // Stops the speed reports when a read or header check fails.
                if(mTimer != null){
                    mTimer.cancel();
                    mTimer = null;
                }

                ret = -20;
                e.printStackTrace();
            }

        }
        return ret;
    }

    /**
     * 声音控制
     * @return
     */
    public int Sound(){
        // Returns 0 after turning sound on and 1 after turning it off; -1 is only reached if
        // isSound holds neither value.
        int nspord = 0;
        if(isSound == 1){
            if(mType == HK_FLAG)
                mHKPlayer.playSound(mPort);
            else
                IPlaySDK.PLAYPlaySound(mPort);
            isSound = 0;// 等待关闭声音
        } else if(isSound == 0){
            if(mType == HK_FLAG)
                mHKPlayer.stopSound();
            else
                IPlaySDK.PLAYStopSound();

            isSound = 1;// 等待打开声音
            nspord = 1;
        } else{
            nspord = -1;
        }
        return nspord;

    }

    /**
     * 截图
     * @return
     */
    public String getPhoto(){
        byte[] data = new byte[1024*594];
        byte[] bSize;
        int iSize;
        if(mType == HK_FLAG){
            Player.MPInteger mpSize = new Player.MPInteger();
            // A failed Player capture returns "error"; for IPlaySDK the size is taken from
            // pJpegSize without checking a result.
            if(!mHKPlayer.getJPEG(mPort, data, 1024*594, mpSize)){
                return "error";
            } else {
                bSize = new byte[mpSize.value];
                iSize = mpSize.value;
            }
        } else {
            Integer pJpegSize = new Integer(0);
            IPlaySDK.PLAYGetPicJPEG(mPort, data, 1024*594, pJpegSize, 80);
            System.out.println(""+pJpegSize.intValue());
            bSize = new byte[pJpegSize.intValue()];
            iSize = pJpegSize.intValue();
        }

        /**存取到系统是图片**/
        System.arraycopy(data, 0, bSize, 0, iSize);
        // The timestamp goes to the second and is appended directly after the channel number with
        // no separator, so the file name is name-channel plus the digits plus ".jpg".
        SimpleDateFormat myformatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date mycurrentime = new Date();
        String mycurrentdate = myformatter.format(mycurrentime);

        // Creates the target directory on first use.
        File file = new File(Environment.getExternalStorageDirectory()+"/"+ Const.mImgUploadPath);
        if(!file.exists()){
            file.mkdirs();
        }
        File sddImgFile = new File(Environment.getExternalStorageDirectory()+"/"+Const.mImgUploadPath+mName+"-"+mChannel+
                mycurrentdate+".jpg");
        String ret=null;
        try {
            FileOutputStream filOutputStream = new FileOutputStream(sddImgFile);
            filOutputStream.write(bSize, 0, iSize);
            filOutputStream.close();
            // Returns the absolute path of the saved file, or "error" if writing throws.
            ret = Environment.getExternalStorageDirectory()+"/"+Const.mImgUploadPath+mName+"-"+mChannel+
                    mycurrentdate+".jpg";
        } catch (Exception e) {
            e.printStackTrace();
            ret="error";
        }
        return ret;
    }

    /**
     * @param iCmd 云台控制命令
     * @param ichan PTZ控制通道
     * @param iType 操作DVR类型
     * @param param1 操作DVR参数1
     * @param param2 操作DVR参数2
     * @return
     */
    public boolean setPTZControl(int iCmd,int ichan,int iType,int param1,int param2){
        // Sends on the socket stored by initStream, so initStream must have run; the result of
        // PTZOrder is ignored and true is always returned.
        so.PTZOrder(client, DvrIp, iCmd, ichan, iType,param1, param2);
        return true;
    }
}
