// Stand-in for the Baidu location SDK's LocationClient; the phone's positioning is a device that is not here.
// While started it hands its listeners, on the main thread, a fix at once and then one every scan span
// (a single fix if the span is under 1000 ms). The position is read at each fix from the system property
// "baidu.location" = "lat,lng,address" (coordinates taken as given, in the option's coordinate type);
// the address is only given when the option asks for it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_POSITION = "39.915119,116.403963,北京市东城区东长安街";
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            String[] p = System.getProperty("baidu.location", DEFAULT_POSITION).split(",", 3);
            BDLocation location = new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()),
                    option.isNeedAddress && p.length > 2 ? p[2] : null);
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is unused here, whereas the Baidu client needs it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }
}
