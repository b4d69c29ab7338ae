/*
 * A grid view that pages through the device's images, newest first, and lets the user check up to
 * maxPicsLength of them or take a new photo. Pull to refresh counts all images, resets to page 0
 * and calls load. load queries one page on an io thread and builds cached thumbnails. On the main
 * thread it then either replaces the data, putting a null camera cell at the front for page 0, or
 * appends the page. Load-more moves currNum forward until the adapter holds totalCount + 1 rows.
 * isLoading, currNum and checkedLst are shared by refresh, paging and the click handler. Camera
 * and crop intents are started from the fragment if one is set, otherwise from an Activity
 * context.
 */
package com.eldero.widget.picker.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eldero.commonlibrary.ui.toast.CustomToast;
import com.eldero.commonlibrary.util.FileUtil;
import com.eldero.commonlibrary.util.ImageUtil;
import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.commonlibrary.util.SysUtil;
import com.eldero.widget.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalImagesView extends RelativeLayout implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * TACK_PIC and CROP_PIC are the request codes sent with the camera and crop intents.
     */
    public static final int TACK_PIC = 1, CHOOSE_PIC = 2, CROP_PIC = 3;
    /**
     * Upper limit on checkedLst when picking from the grid; the default allows one image.
     */
    private int maxPicsLength = 1;
    /**
     * Checked rows in the order they were picked. After a camera tap it holds only the model for
     * the pending capture path.
     */
    private ArrayList<ImageModel> checkedLst = new ArrayList<>();
    /**
     * Stops a refresh or page load from starting while another is still running. It is cleared in
     * load's callbacks, or when load-more finds that every image is already loaded.
     */
    protected boolean isLoading = false;

    /**
     * Number of columns. It also sets the page size through getPageSize.
     */
    private int spanCount = 3;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private LocalImagesAdapter adapter;

    public LocalImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.table_images, this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.table_i_content_gridview);
        gridLayoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Spacing is 3 dp, applied as the left and bottom offsets by SpaceItemDecoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(spanCount, PxConvertUtil.dip2px(context, 3)));
        adapter = new LocalImagesAdapter(context);
        adapter.openLoadMore(getPageSize());
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                super.onItemChildClick(adapter, v, position);
                // Position 0 is the camera cell, because page 0 puts a null row first. All checks
                // are cleared, and a model for tempPath + current millis + .jpg is recorded so the
                // host can find the capture. tempPath must be set beforehand.
                if (position == 0 && v.getId() == R.id.t_i_item_image_imageView) {
                    for (ImageModel checked : checkedLst) {
                        checked.setIsChecked(false);
                    }
                    checkedLst.clear();
                    adapter.notifyDataSetChanged();
                    String realPath = getTempPath() + System.currentTimeMillis() + ".jpg";
                    checkedLst.add(new ImageModel(false, realPath, realPath));
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri uri = Uri.fromFile(FileUtil.createNewFolder(realPath));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, TACK_PIC);
                    } else if (getContext() != null && getContext() instanceof Activity) {
                        ((Activity) getContext()).startActivityForResult(intent, TACK_PIC);
                    }
                } else {
                    // Any other tap toggles that row. A row already checked is removed. An
                    // unchecked row at the limit is redrawn from the model so the checkbox shows
                    // unchecked again, and a toast is shown. For example, with the limit at 1 and
                    // one row checked, a second row cannot be checked.
                    ImageModel im = (ImageModel) adapter.getData().get(position);
                    if (im.isChecked()) {
                        checkedLst.remove(im);
                    } else {
                        if (checkedLst.size() >= getMaxPicsLength()) {
                            adapter.notifyItemChanged(position);
                            CustomToast.showToast(getContext(), "最多选择" + getMaxPicsLength() + "张图片");
                            return;
                        }
                        checkedLst.add(im);
                    }
                    // The flag flips only after checkedLst has been updated, so the list and the
                    // flags agree.
                    im.setIsChecked(im.isChecked() ? false : true);
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Zero-based page index. load reads it both when querying and when deciding whether to replace
     * or append.
     */
    private int currNum;

    @Override
    public void onLoadMoreRequested() {
        if (!isLoading) {
            isLoading = true;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The + 1 counts the camera cell. For example, 130 images give 131 rows: page
                    // 0 gives 61 rows, page 1 reaches 121 and page 2 reaches 131, after which
                    // paging stops.
                    if (adapter.getData().size() >= totalCount + 1) {
                        adapter.loadComplete();
                        isLoading = false;
                    } else {
                        // The page index is advanced before load so the query uses the new offset.
                        setCurrNum(getCurrNum() + 1);
                        load();
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // A refresh starts again from page 0 and drops all checks.
            currNum = 0;
            if (checkedLst != null)
                checkedLst.clear();
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            if (listener != null) {
                listener.onBegin();
            }
            scanAndLoad();
        } else {
            // A pull during a running load only hides the indicator; no new load is started.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * getImageCount runs on the calling thread, while load runs in the background. The posted step
     * runs on a later pass of the main loop and does not wait for load's page.
     */
    private void scanAndLoad() {
        swipeRefreshLayout.setRefreshing(true);
        getImageCount();
        load();
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        });
    }

    private void load() {
        Observable<List<ImageModel>> obs = Observable.create(new Observable.OnSubscribe<List<ImageModel>>() {
            @Override
            public void call(Subscriber<? super List<ImageModel>> subscriber) {
                // currNum is read when the query runs on the io thread, not when load was called.
                List<ImageModel> lst = getLocalThumbnail(getPageSize(), currNum);
                // Only the first page gets the camera cell, even when the gallery is empty.
                if (currNum == 0)
                    lst.add(0, null);
                subscriber.onNext(lst);
            }
        });
        obs = obs.subscribeOn(Schedulers.io());
        obs = obs.observeOn(AndroidSchedulers.mainThread());
        obs.subscribe(new Action1<List<ImageModel>>() {
            @Override
            public void call(List<ImageModel> imageModels) {
                // The same currNum check picks replace or append once the page reaches the main
                // thread.
                if (currNum == 0) {
                    adapter.setNewData(imageModels);
                } else {
                    adapter.addData(imageModels);
                }
                // Cleared when a page arrives or its query fails, so later loads can run.
                isLoading = false;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                isLoading = false;
            }
        });
    }

    /**
     * 获取本地最新的相册
     */
    private List<ImageModel> getLocalThumbnail(int pageSize, int currNum) {
        ContentResolver cr = getContext().getContentResolver();
        String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        // The offset is currNum × pageSize. For example, page 2 at size 60 sorts by date added,
        // descending, with limit 120,60.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc limit " + (currNum * pageSize) + "," + pageSize;
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
        List<ImageModel> tempArray;
        // No cursor, or an empty one, gives an empty list; the cursor is closed on both paths.
        if (cursor != null && cursor.moveToFirst()) {
            tempArray = new ArrayList<>(cursor.getCount());
            String thumbnailFolder = SysUtil.getPgPath(getContext()) + "/local_image_cache/";
            FileUtil.createNewFolder(thumbnailFolder);
            do {
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // The cache name joins the media id and the file name, so two images with the same
                // file name in different folders do not share one thumbnail.
                String imageName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID)) + "_" + new File(imagePath).getName();
                String thumbnail = thumbnailFolder + imageName;
                File thumbnailFile = new File(thumbnail);
                // Thumbnails are cached by media id and file name, so each image has its own.
                if (!thumbnailFile.exists()) {
                    // ImageUtil builds a missing thumbnail into the cache folder, and the path it
                    // returns is used.
                    thumbnail = ImageUtil.getZipImg(imagePath, thumbnailFolder, imageName, 360);
                }
                tempArray.add(new ImageModel(false, imagePath, thumbnail));
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            tempArray = new ArrayList<>(0);
        }
        return tempArray;
    }

    private int totalCount;

    /**
     * 获取总图片总量
     */
    private int getImageCount() {
        ContentResolver cr = getContext().getContentResolver();
        String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            totalCount = cursor.getCount();
        } else {
            totalCount = 0;
        }
        if (cursor != null) {
            cursor.close();
        }
        return totalCount;
    }


    /**
     * When set, results of the camera and crop intents go to this fragment rather than to the
     * hosting Activity.
     */
    private Fragment fragment;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the live list, so later taps or a refresh change what the caller holds.
     */
    public ArrayList<ImageModel> getCheckedImages() {

        return checkedLst;
    }

    /**
     * 从相册剪切图片
     */
    public void cropImageUri(Uri uri, String tempPath) {
        File outFile = FileUtil.createNewFolder(tempPath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        if (fragment != null) {
            fragment.startActivityForResult(intent, CROP_PIC);
        } else if (getContext() != null && getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(intent, CROP_PIC);
        }
    }


    private IOnLoadCompletedListener listener;

    public void setListener(IOnLoadCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * onBegin fires when a refresh starts; onCompleted fires from scanAndLoad's posted step.
     */
    public interface IOnLoadCompletedListener {
        /**
         * 方法执行开始
         */
        void onBegin();

        /**
         * 方法执行完毕
         */
        void onCompleted();
    }

    private String tempPath;

    public String getTempPath() {

        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public int getMaxPicsLength() {
        return maxPicsLength;
    }

    public void setMaxPicsLength(int maxPicsLength) {
        this.maxPicsLength = maxPicsLength;
    }

    /**
     * Adds space to the left and bottom of each cell. Cells whose position is a multiple of
     * spanCount get no left space; with 3 columns these are positions 0, 3, 6 and so on, so the
     * first column stays flush.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int spanCount;

        public SpaceItemDecoration(int spanCount, int space) {
            this.space = space;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            if (parent.getChildLayoutPosition(view) % spanCount == 0) {
                outRect.left = 0;
            }
        }
    }

    private int getCurrNum() {
        return currNum;
    }

    private void setCurrNum(int currNum) {
        this.currNum = currNum;
    }

    /**
     * Three columns give 60 rows per page.
     */
    private int getPageSize() {
        return spanCount * 20;
    }

}
