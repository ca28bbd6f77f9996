package com.rennozo.bigmanager.forworker;

import example.videoserver.VideoServer;
import example.workerapi.WorkerApiServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: the backend stand-in on a loopback port (the first argument, else a free one), the proxy settings
 * pointed at it, the CCTV video-server stand-in on another, then the app (LaunchScreen).
 */
public class Launch {
    public static void main(String[] args) throws Exception {
        WorkerApiServer server = new WorkerApiServer();
        // The first argument fixes the port; without one, 0 picks a free port.
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        VideoServer video = new VideoServer();
        // The chosen port is put in a system property, so it is seen by the run in this same JVM.
        System.setProperty("workerapi.videoPort", String.valueOf(video.start(0)));
        // A value given on the command line is kept.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = JUnitCore.runClasses(LaunchScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        server.stop();
        video.stop();
        // Exits 0 only when the launch run passed. System.exit also ends any threads still
        // running.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
