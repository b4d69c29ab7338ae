// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner): only what this app calls.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes one Holder per banner page.
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
