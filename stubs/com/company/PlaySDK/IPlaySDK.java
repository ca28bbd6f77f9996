// Stand-in for Dahua's PlaySDK (a decoder and renderer of camera streams, not rebuilt here).
// Each port keeps the order the real library asks for (open stream, then play, input data, stop, close stream)
// and answers 1, or 0 with the error code PLAYGetLastError gives.
// It decodes nothing: the stream bytes fed are counted (getInputBytes) and dropped, and there is no picture for PLAYGetPicJPEG.
package com.company.PlaySDK;

import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

public class IPlaySDK {
    public static final int DH_PLAY_NOERROR = 0;
    public static final int DH_PLAY_PARA_OVER = 1;
    public static final int DH_PLAY_ORDER_ERROR = 2;
    public static final int DH_PLAY_DEC_VIDEO_ERROR = 4;
    private static final int MAX_PORT = 501;
    private static final Map<Integer, Port> ports = new HashMap<>();

    private static class Port {
        boolean open;
        boolean playing;
        long fed;
        int error;
    }

    private static Port port(int nPort) {
        Port p = ports.get(nPort);
        if (p == null) {
            p = new Port();
            ports.put(nPort, p);
        }
        return p;
    }

    /** true if the port is valid and its stream is open (needOpen) or closed (!needOpen); else the error is kept */
    private static boolean check(int nPort, boolean needOpen) {
        if (nPort < 0 || nPort >= MAX_PORT) {
            return false;
        }
        Port p = port(nPort);
        p.error = p.open == needOpen ? DH_PLAY_NOERROR : DH_PLAY_ORDER_ERROR;
        return p.error == DH_PLAY_NOERROR;
    }

    public static synchronized int InitSurface(int nPort, SurfaceView view) {
        return nPort < 0 || nPort >= MAX_PORT ? 0 : 1;
    }

    public static synchronized int UinitSurface(int nPort) {
        return nPort < 0 || nPort >= MAX_PORT ? 0 : 1;
    }

    public static synchronized int PLAYSetStreamOpenMode(int nPort, int nMode) {
        return check(nPort, false) ? 1 : 0;
    }

    public static synchronized int PLAYOpenStream(int nPort, byte[] pFileHeadBuf, int nSize, int nBufPoolSize) {
        if (!check(nPort, false)) return 0;
        Port p = port(nPort);
        if (nSize < 0 || nSize > 0 && (pFileHeadBuf == null || nSize > pFileHeadBuf.length) || nBufPoolSize <= 0) {
            p.error = DH_PLAY_PARA_OVER;
            return 0;
        }
        p.open = true;
        p.fed = 0;
        return 1;
    }

    public static synchronized int PLAYPlay(int nPort, SurfaceView view) {
        if (!check(nPort, true)) return 0;
        port(nPort).playing = true;
        return 1;
    }

    public static synchronized int PLAYInputData(int nPort, byte[] pBuf, int nSize) {
        if (!check(nPort, true)) return 0;
        port(nPort).fed += nSize;
        return 1;
    }

    public static synchronized int PLAYPlaySound(int nPort) {
        return check(nPort, true) ? 1 : 0;
    }

    public static synchronized int PLAYStopSound() {
        return 1;
    }

    public static synchronized int PLAYGetPicJPEG(int nPort, byte[] pJpegBuf, int nBufSize, Integer pJpegSize, int quality) {
        if (!check(nPort, true)) return 0;
        // While playing, the error reads DH_PLAY_DEC_VIDEO_ERROR, where PlaySDK would write a JPEG
        // into pJpegBuf.
        port(nPort).error = port(nPort).playing ? DH_PLAY_DEC_VIDEO_ERROR : DH_PLAY_ORDER_ERROR;
        return 0;
    }

    public static synchronized int PLAYStop(int nPort) {
        if (!check(nPort, true)) return 0;
        port(nPort).playing = false;
        return 1;
    }

    public static synchronized int PLAYCloseStream(int nPort) {
        if (!check(nPort, true)) return 0;
        port(nPort).open = false;
        port(nPort).playing = false;
        return 1;
    }

    /** frees the port for another stream; its closed stream's byte count stays readable until the next open */
    public static synchronized int PLAYReleasePort(int nPort) {
        if (nPort < 0 || nPort >= MAX_PORT) return 0;
        Port p = port(nPort);
        p.error = p.open ? DH_PLAY_ORDER_ERROR : DH_PLAY_NOERROR;
        return p.open ? 0 : 1;
    }

    public static synchronized int PLAYGetLastError(int nPort) {
        return nPort < 0 || nPort >= MAX_PORT ? DH_PLAY_PARA_OVER : port(nPort).error;
    }

    /** stand-in only: the stream bytes fed to the port since its stream was last opened */
    public static synchronized long getInputBytes(int nPort) {
        return port(nPort).fed;
    }
}
