/*
 * Image picker screen. It reads isCrop and maxLength from the launching intent, asks for storage
 * and camera permissions, and then sets up the LocalImagesView to list images. The menu button or
 * a pick result sends the checked images either straight to compression or, when cropping, sends
 * the first image to a crop whose output goes to a timestamped file. whenChooseCompleted
 * compresses each image off the main thread and returns the list to the caller under
 * CHOOSE_IMAGES_RESULT_EXTRA with RESULT_OK.
 */
package com.eldero.mengniu.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.eldero.commonlibrary.constance.Path;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.activity.BaseActivity;
import com.eldero.commonlibrary.util.ImageUtil;
import com.eldero.mengniu.R;
import com.eldero.widget.picker.image.ImageModel;
import com.eldero.widget.picker.image.LocalImagesView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 选择图片
 * <p>
 * isCrop：是否裁剪
 * maxLength：最大选择数量，如果大于1，isCrop强制修改为false
 * <p>
 * 返回
 * List<ImageModel>:图片已生成压缩图
 */
public class ChooseImagesActivity extends BaseActivity {
  public static final String CHOOSE_IMAGES_RESULT_EXTRA = "CheckedImages";
  public static final int CHOOSE_IMAGES_REQUEST_CODE = 18585;

  @Nullable
  @BindView(R.id.view)
  LocalImagesView liv;

  /**
   * Output file of the pending crop; it is set when a crop starts and read back when the CROP_PIC
   * result arrives.
   */
  private String cropTempPath;

  private boolean isCrop;

  private int maxLength;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.choose_images);
    init();
  }

  @Override
  protected void init() {
    super.init();

    isCrop = getIntent().getBooleanExtra("isCrop", false);
    // Defaults are no crop and up to 12 images when the caller passes neither extra.
    maxLength = getIntent().getIntExtra("maxLength", 12);

    RxPermissions.getInstance(this).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
      @Override
      public void call(Boolean granted) {
        if (!granted) {
          // When the permissions are refused, dismissing this alert finishes the screen.
          getController().alert("你没有获取访问相册或相机的权限，请到系统设置中设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              finish();
            }
          });
        } else {
          // A limit of zero or below finishes the screen at once. A limit above one turns cropping
          // off, since a crop uses only the first image.
          if (maxLength <= 0) finish();
          else {
            if (maxLength > 1) isCrop = false;

            liv.setTempPath(Path.IMAGE_CACHE_PATH(ChooseImagesActivity.this));
            liv.setMaxPicsLength(maxLength);
            liv.onRefresh();
          }
        }
      }
    });

    setMenuBtn(R.drawable.gou);
  }

  @Override
  public void onClickSecurity(View v) {
    super.onClickSecurity(v);
    switch (v.getId()) {
      case R.id.title_bar_menu: {
        ArrayList<ImageModel> list = liv.getCheckedImages();
        if (list == null || list.isEmpty()) {
          showToast("选择或拍摄一张图片");
        } else if (!isCrop) whenChooseCompleted(list);
        else {
          if (list != null && list.size() != 0) {
            // The timestamp in the name gives each crop its own file under the picker's temp path.
            cropTempPath = liv.getTempPath() + System.currentTimeMillis() + ".jpg";

            liv.cropImageUri(Uri.fromFile(new File(list.get(0).getPath())), cropTempPath);
          }
        }
      }
      break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      ArrayList<ImageModel> list = liv.getCheckedImages();

      switch (requestCode) {
        // 选图或拍照返回
        case LocalImagesView.TACK_PIC: {
          if (!isCrop) whenChooseCompleted(list);
          else {
            if (list != null && list.size() != 0) {
              File file = new File(list.get(0).getPath());

              cropTempPath = liv.getTempPath() + System.currentTimeMillis() + ".jpg";

              liv.cropImageUri(Uri.fromFile(file), cropTempPath);
            }
          }
        }
        break;

        // 裁剪返回
        case LocalImagesView.CROP_PIC: {
          // The crop was written to cropTempPath, so the first image's path and thumbnail are
          // pointed there before compressing.
          if (list != null && list.size() > 0) {
            ImageModel im = list.get(0);
            im.setPath(cropTempPath);
            im.setThumbnail(cropTempPath);
          }

          whenChooseCompleted(list);
        }
        break;
      }
    } else if (requestCode == LocalImagesView.TACK_PIC) {
      // A cancelled pick or photo clears the checked list, so nothing stale stays selected.
      liv.getCheckedImages().clear();
    }
  }

  private void whenChooseCompleted(final ArrayList<ImageModel> list) {
    Observable<ArrayList<ImageModel>> obs = Observable.create(new Observable.OnSubscribe<ArrayList<ImageModel>>() {
      @Override
      public void call(Subscriber<? super ArrayList<ImageModel>> subscriber) {
        Iterator<ImageModel> it = list.iterator();
        while (it.hasNext()) {
          ImageModel im = it.next();
          // Compresses each image into the image cache. An empty returned path drops that image
          // from the list, so the result may hold fewer images than were chosen.
          String path = ImageUtil.getZipImg(im.getPath(), Path.IMAGE_CACHE_PATH(ChooseImagesActivity.this), 720);
          if (TextUtils.isEmpty(path)) it.remove();
          else im.setZipPath(path);
        }

        subscriber.onNext(list);
      }
    });

    // Compression runs on an IO thread, and the result is delivered on the main thread, where
    // setting the result and finishing happen.
    obs = obs.subscribeOn(Schedulers.io());
    obs = obs.observeOn(AndroidSchedulers.mainThread());

    obs.subscribe(new Observer<ArrayList<ImageModel>>() {
      @Override
      public void onCompleted() {
        getController().dismissLoading(true);
      }

      @Override
      public void onError(Throwable e) {
        getController().dismissLoading(true);

        // On an error the caller still gets RESULT_OK with the list as it stood, including any
        // images that were already given a zip path.
        Intent intent = new Intent();
        intent.putExtra(CHOOSE_IMAGES_RESULT_EXTRA, list);
        setResult(RESULT_OK, intent);
        finish();
      }

      @Override
      public void onNext(ArrayList<ImageModel> imageModels) {
        getController().dismissLoading(true);

        Intent intent = new Intent();
        intent.putExtra(CHOOSE_IMAGES_RESULT_EXTRA, imageModels);
        setResult(RESULT_OK, intent);
        finish();
      }
    });
  }

  @Override
  public <P extends BaseHttpPresenter> P getHttpPresenter() {
    return null;
  }
}
