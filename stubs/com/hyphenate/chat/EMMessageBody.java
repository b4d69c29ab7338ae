// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): only what this app calls.
package com.hyphenate.chat;

/**
 * The content of a message; the subclass matches the message type.
 */
public abstract class EMMessageBody {
}
