// Stand-in for the device camera (the android.hardware.Camera preview a scanner reads): it hands
// over the frame that a test sets with setFrame; with no frame set the camera sees nothing.
package com.eldero.camera;

/**
 * Delivers preview frames in the camera's NV21 layout: the luminance plane comes first, one byte
 * per pixel, width * height bytes (a plain grey image is a valid frame).
 */
public final class PreviewCamera {

    /**
     * Receives each preview frame while the camera is open.
     */
    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height);
    }

    private static byte[] frameData;
    private static int frameWidth;
    private static int frameHeight;
    private static PreviewCallback callback;

    private PreviewCamera() {
    }

    /**
     * Sets what the camera sees (null data: nothing) and hands it to an open preview at once.
     * Used by tests.
     */
    public static void setFrame(byte[] data, int width, int height) {
        frameData = data;
        frameWidth = width;
        frameHeight = height;
        deliver();
    }

    /**
     * Starts the preview: the callback gets the current frame, if any, and every frame set later,
     * on the thread that sets it.
     */
    public static void open(PreviewCallback previewCallback) {
        callback = previewCallback;
        deliver();
    }

    /**
     * Stops the preview; no more frames reach the callback.
     */
    public static void close() {
        callback = null;
    }

    private static void deliver() {
        if (callback != null && frameData != null) {
            callback.onPreviewFrame(frameData, frameWidth, frameHeight);
        }
    }
}
