/*
 * Asks the server whether a newer app version exists and, if so, shows a dialog offering the
 * update that the user cannot dismiss by tapping away. startCheckAppUpdate sends the subclass's
 * request. A successful response is parsed into BaseAppUpdateInfo, and when that info says an
 * update is needed, confirming the dialog passes its version URL to the registered
 * OnUpdateClickListener. Failures and auth failures keep the base behavior, because only
 * onRequestSuccessful is overridden.
 */
package com.eldero.commonlibrary.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.eldero.commonlibrary.R;
import com.eldero.commonlibrary.data.BaseAppUpdateInfo;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.util.JsonUtil;

public abstract class CheckAppUpdatePresenter extends BaseHttpPresenter implements BaseHttpPresenter.IRequest{
    private OnUpdateClickListener mOnUpdateClickListener;
    private Runnable mOnPassUpdateCallback;

    public  CheckAppUpdatePresenter(Context context){
        // No IRequestCallBack is passed, so the base forwarding methods have no listener to
        // notify.
        super(context,null);
    }

    public void setOnUpdateClickListener(OnUpdateClickListener listener){
        mOnUpdateClickListener=listener;
    }

    public void setOnPassUpdateCallback(Runnable mOnPassUpdateCallback) {
        this.mOnPassUpdateCallback = mOnPassUpdateCallback;
    }

    public void startCheckAppUpdate(){
        sendRequest(getRequestURL(),getRequestParams());
    }

    @Override
    public void onRequestSuccessful(Result result) {
        // The base onRequestSuccessful is not called here. The result body is turned into a string
        // and parsed with JsonUtil.
        BaseAppUpdateInfo checkAppUpdateResponse=JsonUtil.json2Entity(result.getResult().toString(),BaseAppUpdateInfo.class);
        onCheckAppUpdateResponse(checkAppUpdateResponse);
    }

    private void onCheckAppUpdateResponse(BaseAppUpdateInfo response){
        // A null entity ends the check without a dialog.
        if(response==null){
            onErrorOrNullResponse();
            return;
        }
        isNeedUpdate(response);
    }

    private void onErrorOrNullResponse(){
    }

    private boolean isNeedUpdate(final BaseAppUpdateInfo response){
        boolean isNeedUpdate=response.isNeedUpdate();
        // The dialog appears only when the server flags an update. Otherwise nothing is shown.
        if(isNeedUpdate){
            showAppUpdateDialog(response);
        }
        return isNeedUpdate;
    }

    private void showAppUpdateDialog(final BaseAppUpdateInfo response){
        new AlertDialog.Builder(context)
                .setTitle(R.string.update_check_dialog_title)
                .setMessage(R.string.update_check_dialog_message)
                .setPositiveButton(R.string.update_check_dialog_confirm, new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Without a listener set, confirming only dismisses the dialog.
                        onUpdateClick(response.getVersionUrl());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //不升级
                        onCancelClick(0);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void onUpdateClick(String url){
        if(mOnUpdateClickListener!=null){
            mOnUpdateClickListener.onUpdateClick(url);
        }
    }

    private void onCancelClick(int serverVersion){
    }

    public interface OnUpdateClickListener{
        void onUpdateClick(String url);
    }
}
