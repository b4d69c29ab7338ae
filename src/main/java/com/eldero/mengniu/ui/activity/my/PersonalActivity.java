/*
 * Edits the user's profile: name, birthday, sex, bank name, bank card number and head photo.
 * afterInitView fills the widgets from the UserInfo singleton, using views that initView has
 * already looked up. A date picker, the sex radio group and a bank-list dialog then change the
 * widgets and the sex field. A photo picked through PhotoUploadPresenter is uploaded in
 * onActivityResult, and the returned path is kept in headImage. The save button sends
 * getRequestParams, built from the widgets' current text, to the update address, and the activity
 * closes when that request succeeds.
 */
package com.eldero.mengniu.ui.activity.my;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.BankInfo;
import com.eldero.mengniu.bean.ImageServerInfo;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.presenter.PhotoUploadPresenter;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.recyclerview.ReRecyclerView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 个人资料类
 */

public class PersonalActivity extends BaseNewActivity {

    private TextView tv_me_birthday, tv_me_bank;
    private RadioButton rb_me_radio_male, rb_me_radio_female;
    ImageView iv_me_personal_head;
    TextView tv_me_personal_btn;
    private EditText et_me_name, et_me_bank_number;
    /**
     * Sixteen fixed bank names. They are turned into fresh BankInfo rows each time the bank dialog
     * opens.
     */
    private String[] bankList = {"工商银行", "农业银行", "建设银行", "邮政储蓄银行", "中国银行",
                                 "招商银行", "光大银行", "中信银行", "交通银行", "兴业银行",
                                 "浦发银行", "华夏银行", "民生银行", "平安银行", "杭州银行",
                                 "南京银行"};

    private RecyclerViewAdapter<BankInfo> mAdapter;
    private ReRecyclerView rv_back_name;
    /**
     * Used as both the placeholder and the error image when the stored head image loads.
     */
    final int defaultImgResId = R.mipmap.pub_head_default_big;

    private List<BankInfo> mDatas;

    private PhotoUploadPresenter mPhotoUploadPresenter;

    // 性别，默认为0，0-男，1-女
    private int sex = 0;
    /**
     * Stays empty until an upload succeeds. It then holds the server's big-image path without the
     * image-server prefix, and that path is what the save request sends.
     */
    private String headImage = "";

    private RadioGroup rg_me_sex;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_personal);
    }

    @Override
    public void beforeInitView() {
        // init only sets the title, so it is run before the views are looked up.
        init();
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("个人资料");
    }

    @Override
    public void initView() {
        tv_me_birthday = (TextView) findView(this, R.id.tv_me_birthday);
        rb_me_radio_male = (RadioButton) findView(this, R.id.rb_me_radio_male);
        rb_me_radio_female = (RadioButton) findView(this, R.id.rb_me_radio_female);
        iv_me_personal_head = (ImageView) findView(this, R.id.iv_me_personal_head);
        tv_me_personal_btn = (TextView) findView(this, R.id.tv_me_personal_btn);
        et_me_name = (EditText) findView(this, R.id.et_me_name);
        tv_me_bank = (TextView) findView(this, R.id.tv_me_bank);
        et_me_bank_number = (EditText) findView(this, R.id.et_me_bank_number);
        rg_me_sex = (RadioGroup) findView(this, R.id.radioGroup);

        rg_me_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The male button maps to 0, and any other checked id maps to 1.
                int radioButtonId = group.getCheckedRadioButtonId();
                if (R.id.rb_me_radio_male == radioButtonId) {
                    sex = 0;
                } else {
                    sex = 1;
                }
            }
        });
    }

    @Override
    public void afterInitView() {
        // Must run after initView, because the presenter is given iv_me_personal_head.
        initPresenter();
        // 用户信息
        UserInfo userInfo = UserInfo.getInstance();
        et_me_name.setText(userInfo.getUserName());
        et_me_bank_number.setText(userInfo.getBankCard());
        tv_me_bank.setText(userInfo.getBankName());
        LoadImageFactory.getInstance().displayImage(userInfo.getHeadImg(), iv_me_personal_head, true,
                defaultImgResId, defaultImgResId);
        tv_me_birthday.setText(userInfo.getBirthday());
        
        // Checking a button here fires the group listener, so sex follows the stored value 0 or 1.
        // Any other stored value leaves both buttons unchecked, and sex stays at its default 0
        // until the user picks one.
        if (userInfo.getSex() == 0) {
            rb_me_radio_male.setChecked(true);
        } else if (1 == userInfo.getSex()) {
            rb_me_radio_female.setChecked(true);
        } else {
            rb_me_radio_male.setChecked(false);
            rb_me_radio_female.setChecked(false);
        }
    }

    /**
     * 初始化头像上传的Presenter
     */
    private void initPresenter() {
        mPhotoUploadPresenter = new PhotoUploadPresenter(this);
        mPhotoUploadPresenter.setIvPhoto(iv_me_personal_head);
    }

    @Override
    public void bindListener() {
        tv_me_birthday.setOnClickListener(this);
        tv_me_personal_btn.setOnClickListener(this);
        tv_me_bank.setOnClickListener(this);
    }

    /**
     * 拍照后的返回结果处理
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter handles the result first. Its photo params then decide whether anything is
        // uploaded.
        mPhotoUploadPresenter.onActivityResult(requestCode, resultCode, data);
        // 判断是否选择了照片，防止其他图片选择后执行下面操作
        if (mPhotoUploadPresenter.getPhotoParams().size() != 0) {
            displayLoading();
            // The current form fields from getRequestParams go along with the file. At this point
            // they contain headImage from any earlier upload, or an empty string.
            getHttpPresenter().sendFiles("http://203.0.113.10:8081/image/uploadImg?picPath=header_img",
                    mPhotoUploadPresenter.getPhotoParams(), getRequestParams());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_me_birthday:
                getController().getDialogs().showBirthdayDateDialog(Calendar.getInstance(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear counts from 0, hence the +1. No zero padding is
                                // applied, so monthOfYear 2 and dayOfMonth 7 end the text with
                                // "-3-7".
                                String data = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                tv_me_birthday.setText(data);
                            }
                        });
                break;
            case R.id.tv_me_bank:
                showPopwindow();
                break;
            case R.id.tv_me_personal_btn:
                // 判断是否选择了照片
                if (mPhotoUploadPresenter.getPhotoParams().size() != 0) {
                    // The update request below is sent whether or not a photo is pending. It
                    // carries only the headImage of an upload that has already completed.
                    RxBus.getInstance().post("PhotoUpload", false);
                }
                // The address comes from getRequestURL and the body from the widgets' contents at
                // click time.
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        switch (result.getUrl()) {
            case "http://203.0.113.10:8081/image/uploadImg?picPath=header_img":
                // The upload response is parsed into ImageServerInfo. The image is shown with the
                // server prefix plus the big path, but only the big path is stored for saving.
                ImageServerInfo imagePath =
                        JsonUtil.json2Entity(result.getResult().toString(), ImageServerInfo.class);
                headImage = imagePath.getBigPath();
                LoadImageFactory.getInstance().displayImage(imagePath.getImageServer() + headImage,
                        iv_me_personal_head, true,
                        R.drawable.img_default, R.drawable.img_default);
                break;
            case "http://203.0.113.10:8082/app/user/updateInfo":
                // The activity closes only after the update succeeds. A failed update reaches
                // onRequestFailed and keeps the screen open.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        // Applies to both the upload and the update, showing whatever message the server returned.
        showToast(result.getrMessage());
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/user/updateInfo";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        params.addProperty("userName", et_me_name.getText().toString());
        params.addProperty("birthday", tv_me_birthday.getText().toString());
        // Sent as a number, 0 or 1, as set by the radio group listener or its default.
        params.addProperty("sex", sex);
        params.addProperty("bankCard", et_me_bank_number.getText().toString());
        // Taken from the displayed text, so it is either the loaded bank name or the one picked in
        // the dialog.
        params.addProperty("bankName", tv_me_bank.getText().toString());
        params.addProperty("headImage", headImage);
        return params;
    }

    private void showPopwindow() {
        final View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_bank_confirm, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        // The list and the adapter are rebuilt on every open, so reopening the dialog never
        // duplicates rows.
        mDatas = new ArrayList<>();
        for (int i = 0; i < bankList.length; i++) {
            BankInfo bankInfo = new BankInfo();
            bankInfo.setBankName(bankList[i]);
            mDatas.add(bankInfo);
        }
        rv_back_name = (ReRecyclerView) view.findViewById(R.id.rv_back_name);
        // 创建一个线性布局管理器
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_back_name.setLayoutManager(layoutManager);
        mAdapter = new RecyclerViewAdapter<BankInfo>(this) {
            @Override
            public ViewHolder<BankInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<BankInfo>(parent, PersonalActivity.this, R.layout.item_bank) {
                    @Override
                    public void setData(ViewHolder viewHolder, final BankInfo bankInfo) {
                        viewHolder.setText(R.id.tv_item_bank_name, bankInfo.getBankName());
                        viewHolder.setOnClickListener(R.id.tv_item_bank_name, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row click writes the chosen name and closes this particular
                                // dialog, which the holder captures as a final local.
                                tv_me_bank.setText(bankInfo.getBankName());
                                dialog.dismiss();
                            }
                        });
                    }
                };
            }
        };
        rv_back_name.setAdapter(mAdapter);
        mAdapter.addAll(mDatas);
        ImageView iv_order_confirm_pay_way_close =
                (ImageView) view.findViewById(R.id.iv_order_confirm_pay_way_close);

        iv_order_confirm_pay_way_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // Adds 20 px of padding on the left and right of the dialog. The window wraps its content
        // width and is centered.
        window.getDecorView().setPadding(20, 0, 20, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;// 设置宽度
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
