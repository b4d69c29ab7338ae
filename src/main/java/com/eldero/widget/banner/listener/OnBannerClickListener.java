/*
 * Callback that receives the position of the tapped banner item.
 */
package com.eldero.widget.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
