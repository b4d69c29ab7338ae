// Stand-in for the Hyphenate IM SDK (com.hyphenate): only what this app calls.
package com.hyphenate;

/**
 * Hears the IM connection come and go; onDisconnected gets the EMError code of the reason.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
