/*
 * Builds and shows common dialogs for one Context: a non-cancelable loading dialog from a layout,
 * confirm and alert dialogs through the support AlertDialog.Builder, list, date and time pickers,
 * and a custom-view dialog. Every method except getLoadingDialog shows its dialog at once and
 * returns nothing. getLoadingDialog returns its dialog unshown, and setContent later changes its
 * message through the same text view id. The shorter overloads fill in default OK/Cancel labels
 * and non-cancelable behaviour.
 */
package com.eldero.commonlibrary.util;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.commonlibrary.R;
import com.eldero.commonlibrary.ui.dialog.CustomDialog;

import java.util.Calendar;

@SuppressLint("NewApi")
public class DialogUtil {
    private Context context;
    private LayoutInflater inflater;

    public DialogUtil(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Dialog getLoadingDialog(String content) {
        View v = inflater.inflate(R.layout.dialog_loading, null);
        TextView tipTextView = (TextView) v.findViewById(R.id.loadingmsg);
        // Null hides the message line so only the loading layout shows. An empty string keeps the
        // line visible but blank.
        if (null != content) {
            tipTextView.setText(content);
            tipTextView.setVisibility(View.VISIBLE);
        } else {
            tipTextView.setVisibility(View.GONE);
        }

        Dialog loadingDialog = new CustomDialog(context, v, R.style.loading_dialog);
        // Not cancelable, so the back key does not close it; the caller must dismiss it.
        loadingDialog.setCancelable(false);
        return loadingDialog;
    }

    public void setContent(Dialog dialog, String content) {
        // Works on dialogs whose content has R.id.loadingmsg, such as those from getLoadingDialog,
        // and follows the same null-hides rule.
        TextView tipTextView = (TextView) dialog.getWindow().getDecorView().findViewById(R.id.loadingmsg);

        if (null != content) {
            tipTextView.setText(content);
            tipTextView.setVisibility(View.VISIBLE);
        } else {
            tipTextView.setVisibility(View.GONE);
        }
    }

    public void showConfirmDialog(String title, CharSequence msg, OnClickListener okClick,
                                  OnClickListener cancelClick) {
        // Supplies default OK and Cancel labels, and through the next overload makes the dialog
        // non-cancelable.
        showConfirmDialog(title, msg, "确定", "取消", okClick, cancelClick);
    }

    public void showConfirmDialog(String title, CharSequence msg, String okText, String cancelText,
                                  OnClickListener okClick, OnClickListener cancelClick) {
        showConfirmDialog(title, msg, okText, cancelText, false, okClick, cancelClick);
    }

    public void showConfirmDialog(String title, CharSequence msg, String okText, String cancelText,
                                  boolean cancelable, OnClickListener okClick, OnClickListener cancelClick) {
        Builder dialogBuilder = new Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setPositiveButton(okText, okClick);
        dialogBuilder.setNegativeButton(cancelText, cancelClick);
        AlertDialog dialog = dialogBuilder.create();
        // When false, back and outside taps do not dismiss the dialog, so the user has to press a
        // button.
        dialog.setCancelable(cancelable);

        dialog.show();
    }

    public void alert(String content, OnClickListener callback) {
        // The title is an empty string and the single button uses the default OK label.
        alert("", content, "确定", callback);
    }

    public void alert(String title, String content, String okText, OnClickListener callback) {
        Builder dialogBuilder = new Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(content);
        dialogBuilder.setPositiveButton(okText, callback);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public void alert(String title, String content, String okText, String cancelText, OnClickListener callback) {
        Builder dialogBuilder = new Builder(context);
        // Each part is added only when its text is non-empty. Both buttons share one callback,
        // which tells them apart by its which argument: BUTTON_POSITIVE or BUTTON_NEGATIVE.
        if (!StringUtil.isEmpty(title)) dialogBuilder.setTitle(title);

        if (!StringUtil.isEmpty(content)) dialogBuilder.setMessage(content);

        if (!StringUtil.isEmpty(okText)) dialogBuilder.setPositiveButton(okText, callback);

        if (!StringUtil.isEmpty(cancelText)) dialogBuilder.setNegativeButton(cancelText, callback);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showListDialog(String[] sources, OnClickListener callback) {
        Builder dialogBuilder = new Builder(context);

        dialogBuilder.setTitle("");
        // The callback's which argument is the index of the tapped item in sources. The close
        // button has no listener, so it only dismisses the dialog.
        dialogBuilder.setItems(sources, callback);
        dialogBuilder.setNegativeButton("关闭", null);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * monthOfYear is zero-based, as with Calendar.MONTH. minDate and maxDate are epoch
     * milliseconds, and a value of 0 or less leaves that side unbounded.
     */
    public void showDateDialog(int year, int monthOfYear, int dayOfMonth, long minDate, long maxDate, OnDateSetListener callBack) {
        DatePickerDialog dateDialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);

        if (minDate > 0) dateDialog.getDatePicker().setMinDate(minDate);

        if (maxDate > 0) dateDialog.getDatePicker().setMaxDate(maxDate);
        dateDialog.show();
    }

    public void showBirthdayDateDialog(Calendar cal, OnDateSetListener callBack) {
        // The upper bound is the current moment, so future dates cannot be picked; the lower bound
        // is left open.
        showDateDialog(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, Calendar.getInstance().getTimeInMillis(), callBack);
    }

    public void showTimeDialog(int hourOfDay, int minute, OnTimeSetListener callBack) {
        // The final true selects 24-hour mode.
        TimePickerDialog timeDialog = new TimePickerDialog(context, TimePickerDialog.THEME_HOLO_LIGHT, callBack, hourOfDay, minute, true);
        timeDialog.show();
    }

    public void showCustomDialog(View view, String title, String message, OnClickListener okClick,
                                 OnClickListener cancelClick) {
        Builder dialogBuilder = new Builder(context, 3);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setView(view);
        dialogBuilder.setPositiveButton("确定", okClick);
        dialogBuilder.setNegativeButton("取消", cancelClick);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);

        dialog.show();
    }
}
