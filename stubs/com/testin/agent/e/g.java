// Stand-in for the unserved Testin crash-report agent (com.testin.agent): only what this app calls.
package com.testin.agent.e;

import android.net.ConnectivityManager;

import com.testin.agent.a.h;

import java.io.PrintWriter;
import java.io.StringWriter;

public class g {
    private static long stamp = System.currentTimeMillis();

    /**
     * Whether the agent's context is on wifi.
     */
    public static boolean h() {
        return h.b != null && c.a(h.b) && d.f(h.b) == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Sets the time stamp given to the next reports; null means now.
     */
    public static void a(Long time) {
        stamp = time != null ? time : System.currentTimeMillis();
    }

    public static long b() {
        return stamp;
    }

    /**
     * Full stack trace of the throwable as text.
     */
    public static String a(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
