// Stand-in for the unserved Testin crash-report agent (com.testin.agent): only what this app calls.
package com.testin.agent;

/**
 * App hook run after a crash has been reported, in place of the previous default handler.
 */
public interface TestinUncaughtExceptionHandler {
    void testinUncaughtException();
}
