// Stand-in for the unserved Testin crash-report agent (com.testin.agent): only what this app calls.
package com.testin.agent.a;

import java.lang.reflect.Method;

/**
 * Report thread for d.a(int, String, String), the crash path: sends one report and then raises
 * d.reportHandled, which that call waits for. d passes the kind of crash (0 for an uncaught one);
 * d's report routine knows only report types 10 ("submit") and 11 ("exception"), so a crash is
 * submitted as type 10 with its marker ids.
 */
public class e extends Thread {
    static final int SUBMIT = 10;
    private final d owner;
    private final String error;
    private final String markIds;

    public e(d owner, int type, String error, String markIds) {
        this.owner = owner;
        this.error = error;
        this.markIds = markIds;
    }

    @Override
    public void run() {
        try {
            send(owner, new com.testin.agent.b.a(SUBMIT, error, markIds));
        } finally {
            owner.reportHandled = true;
        }
    }

    /**
     * d's report routine a(b.a) is private and cannot be changed, so it is reached reflectively;
     * if that fails the report is kept locally.
     */
    static void send(d owner, com.testin.agent.b.a report) {
        if (h.b == null) h.b = owner.context.getApplicationContext();
        try {
            Method report_ = d.class.getDeclaredMethod("a", com.testin.agent.b.a.class);
            report_.setAccessible(true);
            report_.invoke(owner, report);
        } catch (Exception ex) {
            com.testin.agent.e.a.a(owner.context, report);
        }
    }
}
