/*
 * Writes command packets to a DVR relay socket, building the bytes with RequestCoder. Most
 * commands first call initOrder, which writes a 4-byte prefix from toLH(99) and a standard 0x0101
 * header, then write the command body. Each method fetches the socket's output stream again into
 * the shared os field, and nothing is read back here; PlayerServiceImpl reads the replies.
 */
package com.rennozo.bigmanager.forworker.paly;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class RequestClient {
    /**
     * Overwritten by every method, so it only holds the stream of the last socket used.
     */
    private OutputStream os; ////字节输出流，向指令服务器发送数据通信
    RequestCoder rs = RequestCoder.getInstance();
    /**
     * 发送标准头
     * @param client
     * @return
     */
    public boolean initOrder(Socket client){
        // Returns false on any IOException, and callers then skip their command body; each write
        // is flushed on its own.
        boolean Result = false;
        try {
            os = client.getOutputStream();
            byte[] order = rs.toLH(99);//得到byte[]
            os.write(order);//第一次发送数据(命令) {写到os中}
            os.flush();

            byte[] head = rs.getHeadInfo(0x0101,100,357); // 标准头0x0101
            os.write(head); //第2次发送数据{写传过来的报文}
            os.flush();

            Result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result;

    }

    /**
     * Sends the credentials encoded by LoginInfo with code 0x271F, but only after the standard
     * header succeeds.
     */
    public boolean LoginOrder(Socket client,String Usn,String Psw){
        boolean Result = false;
        if(initOrder(client)){
            try {
                os = client.getOutputStream();
                byte[]Con = rs.LoginInfo(Usn, Psw, 0x271F);
                os.write(Con);
                os.flush();
                Result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Result;
    }
    /**打开Dvr指令
     * @param client
     * @return
     */
    public int DVROrder(Socket client,String DvrIp,int chan,int strmType,String firmtype){
        // Returns 1 once the open command is written and -10 if either the header or the body
        // fails; PlayerServiceImpl.initStream starts reading only on 1.
        int ret = -10;
        if(initOrder(client)){
            try {
                os = client.getOutputStream();
                byte[] Con = rs.OpenDvrInfo(DvrIp,0x0641,chan,strmType,firmtype);
                os.write(Con);
                os.flush();
                ret = 1;

            } catch (IOException e) {
                e.printStackTrace();
                ret = -10;
            }
        }else{
            ret = -10;
        }
        return ret;
    }

    /**云台控制指令
     * @param client
     * @param DvrIp
     * @param iCmd 控制信令
     * @param ichan PTZ控制通道
     * @param iType 操作DVR类型
     * @param param1 操作DVR参数1
     * @param param2 操作DVR参数2
     * @return
     */
    public boolean PTZOrder(Socket client,String DvrIp,int iCmd,
                            int ichan,int iType,int param1,int param2){
        // True only if both the standard header and the PTZ body built by DvrPTZControl are
        // written.
        boolean Result = false;
        if(initOrder(client)){
            try {
                os = client.getOutputStream();
                byte[]Con = rs.DvrPTZControl(DvrIp, iCmd, ichan, iType,param1, param2);
                os.write(Con);
                os.flush();

                Result = true;
            } catch (IOException e) {
                e.printStackTrace();
                Result = false;
            }
        }else {

            Result = false;
        }
        return Result;
    }

    public boolean VedioWallOrder(Socket client,int nMon,int nDev,int nChan){
        // Passes nMon, nDev and nChan to SwitchInfo after the standard header; false on any write
        // failure.
        boolean Result = false;
        if(initOrder(client)){
            try {
                os = client.getOutputStream();
                byte[]Con = rs.SwitchInfo(nMon, nDev, nChan);
                os.write(Con);
                os.flush();

                Result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Result;
    }

    /**发送标准头
     * @param client
     * @return
     */
    public boolean VoiceMembers(Socket client){
        // Unlike the other commands, does not call initOrder: it writes its own prefix, a header
        // with different arguments, then the online-info request, all in one try block.
        boolean Result = false;
        try {
            os = client.getOutputStream();
            byte[] bbb = rs.toLH(99);//4
            os.write(bbb);
            os.flush();
            byte[] sss = rs.getHeadInfo(257,12, 269);//发送标准头
            os.write(sss);
            os.flush();
            byte[]vvv = rs.GetOnLineInfo();
            os.write(vvv);
            os.flush();
            Result = true;
        } catch(IOException e){
            e.printStackTrace();
            Result = false;
        }
        return Result;
    }

    public boolean initSendVoice(Socket client){
        boolean Result = true;
        try {
            os = client.getOutputStream();
            // A fixed four-byte marker written in order 0xfa, 0xfb, 0xfc, 0xfd takes the place of
            // the toLH(99) prefix; the header after it uses 0x165, which is 357, the same value
            // initOrder passes.
            byte[]aaa = new byte[4];
            aaa[3] = (byte) 0xfd;
            aaa[2] = (byte) 0xfc;
            aaa[1] = (byte) 0xfb;
            aaa[0] = (byte) 0xfa;
            os.write(aaa);//增加客户端发送音频的标记，把实时声音发给服务器
            os.flush();
            byte[] rrr = rs.getHeadInfo(0x0101,100, 0x165);
            os.write(rrr);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Result = false;
        }
        return Result;
    }

    public boolean VoiceSendOrder(Socket client){
        boolean Result = true;
        return Result;
    }
}
