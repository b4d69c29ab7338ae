// Stand-in for the unserved Testin crash-report agent (com.testin.agent): only what this app calls.
package com.testin.agent.a;

import android.content.Context;

/**
 * Agent settings (a) and the agent's context (b, taken from the crash handler when first needed).
 */
public class h {
    public static h a = new h();
    public static Context b;

    private boolean reportOnlyWifi = false;

    public boolean isReportOnlyWifi() {
        return reportOnlyWifi;
    }
}
