// Stand-in for the unserved Testin crash-report agent (com.testin.agent): only what this app calls.
package com.testin.agent.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.a.h;

import java.io.File;

public class c {

    /**
     * Whether a network connection is up; false without a context.
     */
    public static boolean a(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Reports are not sent to a server: a service path maps to a log file under the agent
     * context's files/testin, or null while the agent has no context.
     */
    public static String a(String path) {
        if (h.b == null) return null;
        return new File(h.b.getFilesDir(), "testin" + path + ".log").getPath();
    }
}
