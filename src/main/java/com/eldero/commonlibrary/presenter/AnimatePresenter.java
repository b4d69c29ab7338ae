package com.eldero.commonlibrary.presenter;

/**
 * Holder for a screen's header animation; the screens create one and need nothing more from it.
 */
public class AnimatePresenter {
}
