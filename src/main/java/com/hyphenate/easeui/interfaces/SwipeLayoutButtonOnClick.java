/*
 * Callback contract for the delete action of a swipe-layout button.
 */
package com.hyphenate.easeui.interfaces;

public interface SwipeLayoutButtonOnClick {

    void deleteOnClick(int type, Object conversation);

}
