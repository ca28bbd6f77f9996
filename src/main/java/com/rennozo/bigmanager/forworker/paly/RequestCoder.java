/*
 * Builds the byte arrays sent to the video server and reads integers back from its reply header,
 * all little-endian through ByteBuffer. Each order body is a zero-filled 100-byte buffer: the
 * order code first, then ints and fixed 32-byte GBK text fields in call order, with unused tail
 * bytes left zero.
 */
package com.rennozo.bigmanager.forworker.paly;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * 视频服务器指令的编码与回复报头的解码，整数都是低位在前(LH)。
 * 每条指令：4字节的连接标记(99)、12字节的标准头(类型0x0101、指令体长度、校验=类型+长度)、指令体(首4字节是指令码)；
 * 服务器的回复以12字节的报头开始(命令、长度、校验)，如 1601(0x0641) 是打开DVR后的码流头，其后是码流数据。
 */
public class RequestCoder {
    public static final int PTZ_ORDER = 0x0651;//云台控制
    public static final int SWITCH_ORDER = 0x0701;//电视墙切换
    public static final int ONLINE_ORDER = 0x0801;//在线成员(语音)
    private static final int ORDER_SIZE = 100;//指令体长度，与标准头的长度一致
    private static final int TEXT_SIZE = 32;//字符串字段长度(以0结尾)
    private static RequestCoder instance = new RequestCoder();

    public static RequestCoder getInstance() {
        return instance;
    }

    private ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Writes a fixed 32-byte field: at most 31 bytes of GBK text, then the position jumps to
     * start+32, so the rest stays zero from allocate and ends the string; null writes a zeroed
     * field, and longer text is cut to its first 31 bytes.
     */
    private void putText(ByteBuffer b, String s) {
        byte[] bytes = s == null ? new byte[0] : s.getBytes(Charset.forName("GBK"));
        int start = b.position();
        b.put(bytes, 0, Math.min(bytes.length, TEXT_SIZE - 1));
        b.position(start + TEXT_SIZE);
    }

    /** int转为低位在前的4字节 */
    public byte[] toLH(int n) {
        return buffer(4).putInt(n).array();
    }

    /** 标准头：类型、长度、校验 */
    public byte[] getHeadInfo(int type, int size, int check) {
        // check is written as given; per the class comment a caller passes type+size, e.g. 0x0101
        // (257) and 100 give 357.
        return buffer(12).putInt(type).putInt(size).putInt(check).array();
    }

    /** 登录：指令码、用户名、密码 */
    public byte[] LoginInfo(String usn, String psw, int cmd) {
        // Layout: code at bytes 0-3, user name 4-35, password 36-67, and bytes 68-99 zero.
        ByteBuffer b = buffer(ORDER_SIZE).putInt(cmd);
        putText(b, usn);
        putText(b, psw);
        return b.array();
    }

    /** 打开DVR：指令码、DVR地址、通道、码流类型、平台 */
    public byte[] OpenDvrInfo(String dvrIp, int cmd, int chan, int strmType, String firmtype) {
        ByteBuffer b = buffer(ORDER_SIZE).putInt(cmd);
        putText(b, dvrIp);
        b.putInt(chan).putInt(strmType);
        putText(b, firmtype);
        return b.array();
    }

    /** 云台控制：指令码、DVR地址、控制信令、通道、DVR类型、参数1、参数2 */
    public byte[] DvrPTZControl(String dvrIp, int iCmd, int ichan, int iType, int param1, int param2) {
        ByteBuffer b = buffer(ORDER_SIZE).putInt(PTZ_ORDER);
        putText(b, dvrIp);
        b.putInt(iCmd).putInt(ichan).putInt(iType).putInt(param1).putInt(param2);
        return b.array();
    }

    /** 电视墙：指令码、监视器、设备、通道 */
    public byte[] SwitchInfo(int nMon, int nDev, int nChan) {
        return buffer(ORDER_SIZE).putInt(SWITCH_ORDER).putInt(nMon).putInt(nDev).putInt(nChan).array();
    }

    /** 查询在线成员：指令码，其后8字节留空(标准头长度12) */
    public byte[] GetOnLineInfo() {
        return buffer(12).putInt(ONLINE_ORDER).array();
    }

    /** 回复报头的第index个整数(1命令，2长度，3校验) */
    public int getRevData(byte[] buf, int index) {
        // index 1, 2 and 3 read offsets 0, 4 and 8; an index below 1, or a buffer shorter than
        // index*4 bytes, makes wrap throw IndexOutOfBoundsException.
        return ByteBuffer.wrap(buf, (index - 1) * 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }
}
