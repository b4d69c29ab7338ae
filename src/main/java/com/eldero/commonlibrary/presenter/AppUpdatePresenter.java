/*
 * Shows a progress dialog that the user cannot dismiss by tapping away, and runs an
 * AppDownloadUtil download behind it. startUpdate builds the dialog, which assigns mProgress, and
 * then creates the downloader with a listener that writes each progress value into that bar. The
 * dialog's negative button dismisses it and cancels the download.
 */
package com.eldero.commonlibrary.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.eldero.commonlibrary.R;
import com.eldero.commonlibrary.util.AppDownloadUtil;

public class AppUpdatePresenter {
    private Context context;
    private AppDownloadUtil mDownloadUtil;
    private ProgressBar mProgress;

    public AppUpdatePresenter(Context context){
        this.context=context;
    }

    public void startUpdate(String url){
        // The dialog is created before the download starts because the progress listener writes
        // into mProgress, which only createDialog assigns.
        createDialog().show();
        mDownloadUtil = new AppDownloadUtil(context,url,mOnDownloadProgressChanged);
        mDownloadUtil.startUpdate();
    }

    private AppDownloadUtil.onDownloadProgressChangedListener mOnDownloadProgressChanged=new AppDownloadUtil.onDownloadProgressChangedListener() {
        @Override
        public void onDownloadProgressChanged(int currentProgress) {
            mProgress.setProgress(currentProgress);
        }
    };

    private AlertDialog createDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_dialog_title);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        builder.setView(view);

        builder.setNegativeButton(R.string.update_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mDownloadUtil.cancelUpdate();
            }
        });
        // The back key and outside taps do not close the dialog. The negative button is how the
        // user leaves it, and leaving that way also cancels the download.
        builder.setCancelable(false);
        return builder.create();
    }
}
