// Stand-in for the unserved Testin crash-report agent (com.testin.agent): only what this app calls.
package com.testin.agent.a;

import java.lang.reflect.Method;

/**
 * Report thread for d.a(int, String, String): sends one report and then raises d.e, which that
 * call waits for.
 */
public class e extends Thread {
    private final d owner;
    private final int type;
    private final String error;
    private final String markIds;

    public e(d owner, int type, String error, String markIds) {
        this.owner = owner;
        this.type = type;
        this.error = error;
        this.markIds = markIds;
    }

    @Override
    public void run() {
        try {
            send(owner, new com.testin.agent.b.a(type, error, markIds));
        } finally {
            owner.e = true;
        }
    }

    /**
     * d's report routine a(b.a) is private and cannot be changed, so it is reached reflectively;
     * if that fails the report is kept locally.
     */
    static void send(d owner, com.testin.agent.b.a report) {
        if (h.b == null) h.b = owner.d_2.getApplicationContext();
        try {
            Method report_ = d.class.getDeclaredMethod("a", com.testin.agent.b.a.class);
            report_.setAccessible(true);
            report_.invoke(owner, report);
        } catch (Exception ex) {
            com.testin.agent.e.a.a(owner.d_2, report);
        }
    }
}
