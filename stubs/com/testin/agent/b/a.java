// Stand-in for the unserved Testin crash-report agent (com.testin.agent): only what this app calls.
package com.testin.agent.b;

/**
 * One crash report: its type, error text, marker ids and the time stamp taken when it was made.
 */
public class a {
    private final int type;
    private final String error;
    private final String markIds;
    private final long time;

    public a(int type, String error, String markIds) {
        this.type = type;
        this.error = error;
        this.markIds = markIds;
        this.time = com.testin.agent.e.g.b();
    }

    public String a() {
        return error;
    }

    public String b() {
        return markIds;
    }

    /**
     * Report type as text: 10 for a submitted report, 11 for an exception.
     */
    public String c() {
        return String.valueOf(type);
    }

    public long d() {
        return time;
    }
}
