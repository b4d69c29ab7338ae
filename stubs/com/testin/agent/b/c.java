// Stand-in for the unserved Testin crash-report agent (com.testin.agent): only what this app calls.
package com.testin.agent.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.c.m;

/**
 * Pending launch record kept in preferences, sent along with the next crash report.
 */
public class c {
    private final SharedPreferences prefs;

    public c(Context context) {
        prefs = context.getSharedPreferences("testin_agent", Context.MODE_PRIVATE);
    }

    /**
     * The pending launch record wrapped for sending, or null when there is none.
     */
    public m b() {
        String launch = prefs.getString("launch", null);
        if (launch == null) return null;
        m wrapper = new m();
        wrapper.a("launch");
        wrapper.b(launch);
        return wrapper;
    }

    /**
     * The launch record was delivered: it is dropped and the state code kept.
     */
    public void a(int state) {
        prefs.edit().remove("launch").putInt("launchState", state).apply();
    }

    /**
     * Delivering the launch record failed: it stays pending and the state code is kept.
     */
    public void b(int state) {
        prefs.edit().putInt("launchState", state).apply();
    }
}
