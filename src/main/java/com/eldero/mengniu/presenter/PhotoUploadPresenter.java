/*
 * Lets a screen pick one image for an ImageView and return it as an upload file. setIvPhoto makes
 * the view open the album picker, and the screen must forward onActivityResult so that the choice
 * is stored in mPhoto. The preview is not drawn at once: it subscribes to the PhotoUpload bus
 * topic and draws the thumbnail when a boolean arrives. getPhotoParams maps the file from
 * getZipPath under uploadFileName.
 */
package com.eldero.mengniu.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.eldero.commonlibrary.log.L;
import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.commonlibrary.rxbus.RxBusResult;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.ui.activity.ChooseImagesActivity;
import com.eldero.widget.picker.image.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PhotoUploadPresenter {
    private BaseNewActivity mActivity;
    private ImageView mIvPhoto;

    public PhotoUploadPresenter(BaseNewActivity activity) {
        mActivity = activity;
    }

    public void setIvPhoto(ImageView ivPhoto) {
        mIvPhoto = ivPhoto;
        mIvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoChoosePhoto();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored, which keeps any earlier photo.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 相册多选的请求码
                case ChooseImagesActivity.CHOOSE_IMAGES_REQUEST_CODE:
                    onChooseCompleted(data);
                    break;
            }
        }
    }

    public HashMap<String, File> getPhotoParams() {
        HashMap<String, File> photoFileMaps = new HashMap<>(1);
        // With no photo chosen, the returned map is empty.
        if (mPhoto != null) {
            photoFileMaps.put("uploadFileName", new File(mPhoto.getZipPath()));
        }
        return photoFileMaps;
    }

    /*** 跳转到相册选择*/
    private void gotoChoosePhoto() {
        ActivityGoto.getInstance().openLocalImages(mActivity, 1, true);
    }

    public ImageModel mPhoto;

    /*** 处理相册选择完成的结果*/
    private void onChooseCompleted(Intent data) {
        ArrayList<ImageModel> resultList = (ArrayList<ImageModel>) data.getSerializableExtra(ChooseImagesActivity.CHOOSE_IMAGES_RESULT_EXTRA);
        // Only the first returned image is kept, and an empty list would throw here.
        mPhoto = resultList.get(0);
        L.e("-----------",("file://" + mPhoto.getThumbnail()));
        final String url = "file://" + mPhoto.getThumbnail();
        // Each completed choice adds a new subscription to the PhotoUpload topic. When that topic
        // emits, the boolean is passed inverted as the third displayImage argument: false gives
        // true, and true gives false.
        RxBus.getInstance().toObserverableOnMainThread("PhotoUpload", new RxBusResult() {
            @Override
            public void onRxBusResult(Object object) {
                if (!(boolean) object) {
                    LoadImageFactory.getInstance().displayImage( url , mIvPhoto, true, R.mipmap.pub_head_default_big, R.mipmap.pub_head_default_big);
                }else {
                    LoadImageFactory.getInstance().displayImage( url ,mIvPhoto, false, R.mipmap.pub_head_default_big, R.mipmap.pub_head_default_big);
                }
            }
        });
    }
}
