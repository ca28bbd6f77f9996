// Stand-in for Hikvision's PlayM4 play library (a decoder and renderer of camera streams, not rebuilt here).
// Each port keeps the order the real library asks for (openStream with the stream header, then play, inputData,
// stop, closeStream) and answers true, or false with the error code getLastError gives.
// It decodes nothing: the stream bytes fed are counted (getInputBytes) and dropped, and there is no picture for getJPEG.
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public class Player {
    public static final int PLAYM4_NOERROR = 0;
    public static final int PLAYM4_PARA_OVER = 1;
    public static final int PLAYM4_ORDER_ERROR = 2;
    public static final int PLAYM4_DEC_VIDEO_ERROR = 4;
    private static final int MAX_PORT = 32;
    private static final Player instance = new Player();
    private final Map<Integer, Port> ports = new HashMap<>();

    public static class MPInteger {
        public int value;
    }

    private static class Port {
        boolean open;
        boolean playing;
        long fed;
        int error;
    }

    public static Player getInstance() {
        return instance;
    }

    private Port port(int nPort) {
        Port p = ports.get(nPort);
        if (p == null) {
            p = new Port();
            ports.put(nPort, p);
        }
        return p;
    }

    /** true if the port is valid and its stream is open (needOpen) or closed (!needOpen); else the error is kept */
    private boolean check(int nPort, boolean needOpen) {
        if (nPort < 0 || nPort >= MAX_PORT) {
            return false;
        }
        Port p = port(nPort);
        p.error = p.open == needOpen ? PLAYM4_NOERROR : PLAYM4_ORDER_ERROR;
        return p.error == PLAYM4_NOERROR;
    }

    /**
     * nMode is ignored, while the real library uses it to choose real-time or file stream mode.
     */
    public synchronized boolean setStreamOpenMode(int nPort, int nMode) {
        return check(nPort, false);
    }

    public synchronized boolean openStream(int nPort, byte[] pFileHeadBuf, int nSize, int nBufPoolSize) {
        if (!check(nPort, false)) return false;
        Port p = port(nPort);
        if (pFileHeadBuf == null || nSize <= 0 || nSize > pFileHeadBuf.length || nBufPoolSize <= 0) {
            p.error = PLAYM4_PARA_OVER;
            return false;
        }
        p.open = true;
        p.fed = 0;
        return true;
    }

    public synchronized boolean setDisplayBuf(int nPort, int nNum) {
        return check(nPort, true);
    }

    /**
     * holder is ignored and nothing is drawn, where the real library renders to that surface.
     */
    public synchronized boolean play(int nPort, SurfaceHolder holder) {
        if (!check(nPort, true)) return false;
        port(nPort).playing = true;
        return true;
    }

    public synchronized boolean inputData(int nPort, byte[] pBuf, int nSize) {
        if (!check(nPort, true)) return false;
        port(nPort).fed += nSize;
        return true;
    }

    public synchronized boolean playSound(int nPort) {
        return check(nPort, true);
    }

    public synchronized boolean stopSound() {
        return true;
    }

    public synchronized boolean getJPEG(int nPort, byte[] pBuf, int nBufSize, MPInteger pSize) {
        if (!check(nPort, true)) return false;
        port(nPort).error = port(nPort).playing ? PLAYM4_DEC_VIDEO_ERROR : PLAYM4_ORDER_ERROR;
        return false;
    }

    public synchronized boolean stop(int nPort) {
        if (!check(nPort, true)) return false;
        port(nPort).playing = false;
        return true;
    }

    public synchronized boolean closeStream(int nPort) {
        if (!check(nPort, true)) return false;
        port(nPort).open = false;
        port(nPort).playing = false;
        return true;
    }

    public synchronized int getLastError(int nPort) {
        return nPort < 0 || nPort >= MAX_PORT ? PLAYM4_PARA_OVER : port(nPort).error;
    }

    /** stand-in only: the stream bytes fed to the port since its stream was last opened */
    public synchronized long getInputBytes(int nPort) {
        return port(nPort).fed;
    }
}
