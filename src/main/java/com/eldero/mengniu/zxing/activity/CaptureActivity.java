package com.eldero.mengniu.zxing.activity;

import android.content.Intent;

import com.eldero.camera.PreviewCamera;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.activity.shop.CaptureScanDetail;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫: reads camera preview frames while shown and decodes each with zxing (any barcode or QR
 * format). The first code found opens CaptureScanDetail with its text in the "scan" extra and
 * closes this screen; frames without a code are skipped.
 */
public class CaptureActivity extends BaseNewActivity implements PreviewCamera.PreviewCallback {
    /**
     * One reader serves every frame and is reset after each decode.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("扫一扫");
    }

    @Override
    public void initView() {

    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while the screen is in the foreground.
        PreviewCamera.open(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on pause, so the camera is never held behind another screen.
        PreviewCamera.close();
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {
        // The whole frame is searched; only its luminance plane is read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result rawResult;
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (NotFoundException e) {
            // No code in this frame: wait for the next one.
            return;
        } finally {
            // Runs both after a decode and after NotFoundException, so no state from one frame
            // reaches the next.
            multiFormatReader.reset();
        }
        // The preview stops at the first code, so a later frame cannot open a second result.
        PreviewCamera.close();
        // The decoded text goes to CaptureScanDetail under the "scan" extra.
        startActivity(new Intent().putExtra("scan", rawResult.getText()).setClass(this,
                CaptureScanDetail.class));
        // Closed so that Back from the detail screen does not return to the scanner.
        finish();
    }
}
