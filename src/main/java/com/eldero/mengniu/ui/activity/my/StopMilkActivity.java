/*
 * Lets the user pick a start and an end date to pause service for one order, and sends them to the
 * stop-service endpoint. The order id and the delivery date come from the launching intent. The
 * start picker opens on that delivery date, the end picker opens on the day after the chosen
 * start, and each picker writes its choice as year-month-day text into its TextView. The submit
 * button sends the request only when both texts are non-empty, and any successful response closes
 * the screen.
 */
package com.eldero.mengniu.ui.activity.my;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StopMilkActivity extends BaseNewActivity {
    private TextView tv_milk_start;//从时间
    private TextView tv_milk_stop;//到时间
    private TextView tv_milk_btn;
    private String orderId = "";
    private String deliverDate = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_stop_milk);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("暂停送奶");
        // getStringExtra returns null when the extra is missing, which replaces the empty-string
        // defaults.
        orderId = getIntent().getStringExtra("orderId");
        deliverDate = getIntent().getStringExtra("deliverDate");
    }

    @Override
    public void initView() {
        tv_milk_start = (TextView) findView(this, R.id.tv_milk_start);
        tv_milk_stop = (TextView) findView(this, R.id.tv_milk_stop);
        tv_milk_btn = (TextView) findView(this, R.id.tv_milk_btn);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        tv_milk_start.setOnClickListener(this);
        tv_milk_stop.setOnClickListener(this);
        tv_milk_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_milk_start:
                Calendar currentCalendar = Calendar.getInstance();
                // If parsing with this pattern fails, the exception is caught and the calendar
                // stays at the current time, so the picker opens on today.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = sdf.parse(deliverDate);
                    currentCalendar.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar.MONTH is zero-based, the same as the month the date picker expects, so
                // it is passed through with no change.
                getController().getDialogs().showDateDialog(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DATE), currentCalendar.getTimeInMillis(), 0L, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. The text is not zero-padded,
                        // but the yyyy-MM-dd parser still reads single-digit months and days.
                        tv_milk_start.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                });
                break;
            case R.id.tv_milk_stop:
                Calendar stopCalendar = Calendar.getInstance();
                SimpleDateFormat stopSdf = new SimpleDateFormat("yyyy-MM-dd");
                // If no start date has been picked, this text is empty, parsing fails, and the end
                // picker opens on today.
                String stopMilkDate = tv_milk_start.getText().toString();
                try {
                    Date stopDate = stopSdf.parse(stopMilkDate);
                    stopCalendar.setTime(stopDate);
                    // the day after the start date; Calendar.MONTH is zero-based
                    stopMilkDate = stopCalendar.get(Calendar.YEAR) + "-" + (stopCalendar.get(Calendar.MONTH) + 1) + "-" + (stopCalendar.get(Calendar.DATE) + 1);
                    // Parsing again lets the default lenient parser roll a day that is out of
                    // range into the next month; for example, a start on the 31st gives day 32,
                    // which becomes the 1st of the next month.
                    stopDate = stopSdf.parse(stopMilkDate);
                    stopCalendar.setTime(stopDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                getController().getDialogs().showDateDialog(stopCalendar.get(Calendar.YEAR), stopCalendar.get(Calendar.MONTH), stopCalendar.get(Calendar.DATE), stopCalendar.getTimeInMillis(), 0L, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        tv_milk_stop.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                });
                break;
            case R.id.tv_milk_btn:
                // Both dates must be chosen before the request is sent; the order of the two dates
                // is not checked here.
                if (!"".equals(tv_milk_start.getText().toString()) && !"".equals(tv_milk_stop.getText().toString())) {
                    getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                } else {
                    showToast("请选择停奶时间");
                }
                break;
        }
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Any successful response closes the screen without a message from this code.
        finish();
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/order/stopService";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        params.addProperty("orderId", orderId);
        params.addProperty("startDate", tv_milk_start.getText().toString());
        params.addProperty("endDate", tv_milk_stop.getText().toString());
        return params;
    }
}
