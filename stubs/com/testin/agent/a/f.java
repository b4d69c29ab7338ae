// Stand-in for the unserved Testin crash-report agent (com.testin.agent): only what this app calls.
package com.testin.agent.a;

/**
 * Report thread for d.b(int, String, String): sends one report without anyone waiting for it, as
 * report type 11 ("exception"), whatever kind d passes.
 */
public class f extends Thread {
    static final int EXCEPTION = 11;
    private final d owner;
    private final String error;
    private final String markIds;

    public f(d owner, int type, String error, String markIds) {
        this.owner = owner;
        this.error = error;
        this.markIds = markIds;
    }

    @Override
    public void run() {
        // The report routine raises d.reportHandled, which marks the crash as handled; this is no
        // crash, so the flag is put back.
        boolean crashHandled = owner.reportHandled;
        e.send(owner, new com.testin.agent.b.a(EXCEPTION, error, markIds));
        owner.reportHandled = crashHandled;
    }
}
