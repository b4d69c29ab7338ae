/*
 * Hosts the app's five bottom tabs by swapping one reusable fragment per tab into a single
 * container. On start it also checks for an app update and takes a one-shot location fix. onCreate
 * starts location and calls init, which builds the fragment array; onStart shows or hides the
 * fifth tab by user type and calls initData to show the chosen page. Taps go through
 * onClickSecurity to modflyMenuStyle and displayPage, which keep lastChecked and lastIndexOfPage
 * in step. The cart and earning tabs send logged-out users to login instead. The version reply is
 * handled in onRequestSuccessful.
 */
package com.eldero.mengniu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;

import butterknife.BindViews;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.commonlibrary.util.DialogUtil;
import com.eldero.commonlibrary.util.SysUtil;
import com.eldero.mengniu.MyApplication;
import com.eldero.mengniu.R;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.presenter.SystemPresenter;
import com.eldero.mengniu.ui.fragment.CardsFragment;
import com.eldero.mengniu.ui.fragment.HomeFragment;
import com.eldero.mengniu.ui.fragment.MakeMoneyFragment;
import com.eldero.mengniu.ui.fragment.MineFragment;
import com.eldero.mengniu.ui.fragment.ShopFragment;
import com.eldero.mengniu.util.LocationUtil;
import com.eldero.mengniu.view.MyRadioButton;

import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseNewActivity {
    /**
     * The id order sets the list indexes: index i here pairs with pages[i], and index 4 is the
     * earning tab that onStart hides.
     */
    @BindViews({ R.id.rb_main_page, R.id.rb_mall, R.id.rb_shop_cart, R.id.rb_person_center, R.id.rb_gain_money })
    List<MyRadioButton> menuList;
    /**
     * The tab currently checked; a tap on this same view is ignored by onClickSecurity.
     */
    private MyRadioButton lastChecked;
    /**
     * Index into pages of the fragment now shown, starting at the home tab; displayPage reads it
     * to know which fragment to hide.
     */
    private int lastIndexOfPage = 0;
    /**
     * Built once in init; the same instances are shown and hidden on every switch, so each page
     * keeps its state.
     */
    private BaseFragment[] pages;
    private long exitTime = 0;
    private SystemPresenter systemPresenter;
    protected BaseHttpPresenter httpPresenter;
    private LocationUtil locationUtil;
    public boolean isAnimote = false;
    int clickTimes = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isAnimote = getIntent().getBooleanExtra("isAnimote", false);
        // The location fix starts before init, so its callback can arrive at any point after this.
        location();
        init();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void init() {
        super.init();
        // Asks for the latest version; the reply is handled in the version branch of
        // onRequestSuccessful.
        systemPresenter = new SystemPresenter(this);
        systemPresenter.toGetTopApkVersion();
        // After a recreate, the fragment manager restores the old fragments; hiding them keeps
        // them from overlapping the fresh instances built next.
        if (savedInstanceState != null) {
            whenMemoryReload();
        }
        pages = new BaseFragment[] { new HomeFragment(), new ShopFragment(), new CardsFragment(), new MineFragment(),
                new MakeMoneyFragment() };
    }

    @Override protected void onStart() {
        super.onStart();
        // Runs on every start, so a user type that changed while away takes effect; type "2" loses
        // the earning tab.
        if ("2".equals(UserInfo.getInstance().getUserType())) {
            menuList.get(4).setVisibility(View.GONE);
        } else {
            menuList.get(4).setVisibility(View.VISIBLE);
        }
        // Each start reselects and reshows the current (or requested) page.
        initData();
    }

    @Override public void setContentLayout() {

    }

    @Override public void beforeInitView() {

    }

    @Override public void initView() {

    }

    @Override public void afterInitView() {

    }

    @Override public void bindListener() {

    }

    private void location() {
        locationUtil = new LocationUtil(new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation loc) {
                // Stopped on the first callback, so each start gives a single fix; the retry
                // dialog restarts it.
                locationUtil.stop();
                if (loc.getErrorCode() != 0) {           // 定位失败
                    new DialogUtil(MainActivity.this).showConfirmDialog("", "获取位置信息失败，是否重试？", new
                            DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            startLocation();
                        }
                    }, null);
                } else {
                    String cityCodeTemp = loc.getAdCode();//城市编码
                    // Keeps only the first four characters of the area code, e.g. "110105" becomes
                    // "1101"; shorter codes are kept whole.
                    if (cityCodeTemp.length() >= 4) {
                        cityCodeTemp = cityCodeTemp.substring(0, 4);
                    }
                    final String cityCode = cityCodeTemp;
                    // The real position is always stored, but the selected city below changes only
                    // if the user confirms.
                    LocationUtil.setRealLocalCode(cityCode);
                    LocationUtil.setRealLocalName(loc.getCity());
                    String areaCode = LocationUtil.getLastLocalCode();
                    //判断上次定位地址和当前定位地址是否相同
                    if (!areaCode.equals(cityCode)) {
                        String cityHtml = "当前定位城市是" + "<font color='#00a73c'>"+loc.getCity()+"</font>" +
                                "，是否切换？";
                        new DialogUtil(MainActivity.this).showConfirmDialog("", Html.fromHtml(cityHtml), new
                                DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                LocationUtil.setLocalCode(cityCode);
                                LocationUtil.setLocalName(loc.getCity());
                                // Tells subscribers of "LocationEvent" about the new city as
                                // {code, name}.
                                RxBus.getInstance().post("LocationEvent", new String[] { cityCode, loc.getCity() });
                            }
                        }, null);
                    }
                }
            }
        });
        startLocation();
    }

    private void startLocation() {
        if (locationUtil != null) {
            locationUtil.start();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        locationUtil.destroy();
    }

    protected void initData() {
        Bundle bundle = getIntent().getBundleExtra("param");
        // A "param" bundle from the starting intent picks the tab; removing it stops later onStart
        // calls from jumping back to that tab.
        if (bundle != null) {
            lastIndexOfPage = bundle.getInt("index");
            getIntent().removeExtra("param");
        }
        // lastIndexOfPage must be 0..4 here, because it indexes both menuList and pages.
        modflyMenuStyle(menuList.get(lastIndexOfPage));
        displayPage(lastIndexOfPage);
    }

    @OnClick({ R.id.rb_main_page, R.id.rb_mall, R.id.rb_person_center, R.id.rb_shop_cart, R.id.rb_gain_money })
    @Override
    public void onClickSecurity(View v) {
        super.onClickSecurity(v);
        UserInfo.getInstance();
        switch (v.getId()) {
            case R.id.rb_main_page:
                // Every case skips work when the tapped tab is already checked.
                if (lastChecked != v) {
                    modflyMenuStyle(v);
                    displayPage(0);
                }
                break;
            case R.id.rb_mall:
                if (lastChecked != v) {
                    modflyMenuStyle(v);
                    displayPage(1);
                }
                break;
            case R.id.rb_shop_cart:
                if (lastChecked != v) {
                    // When logged out, login opens and the checked tab and shown page stay as they
                    // were.
                    if (!MyApplication.getDefault().isUserLogin()) {
                        ActivityGoto.getInstance().gotoLoginActivity(this, false);
                    } else {
                        modflyMenuStyle(v);
                        displayPage(2);
                    }
                }
                break;
            case R.id.rb_gain_money:
                if (lastChecked != v) {
                    if (!MyApplication.getDefault().isUserLogin()) {
                        ActivityGoto.getInstance().gotoLoginActivity(this, false);
                    } else {
                        modflyMenuStyle(v);
                        displayPage(4);
                    }
                }
                break;
            case R.id.rb_person_center:
                if (lastChecked != v) {
                    modflyMenuStyle(v);
                    displayPage(3);
                }
                break;
            default:
        }
    }

    @Override public void onRequestSuccessful(final Result r) {
        super.onRequestSuccessful(r);
        try {
            // Only the version URL is handled; every other successful request falls through.
            switch (r.getUrl()) {
                case "http://203.0.113.10:8082/app//version/getVersion":
                    final JSONObject body = new JSONObject(r.getResult().toString());
                    if (systemPresenter.isNeedUpdate(body)) {
                        // In the forced case both buttons finish the activity; accepting first
                        // hands the update URL to a system download.
                        if (systemPresenter.isForce(body)) {
                            getController().getDialogs().showConfirmDialog("", "由于系统版本更新，需要麻烦您更新到最新版本" + body
                                            .optString("versionNum"), new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    SysUtil.downloadFileOnSys(MainActivity.this, body.optString("updateUrl"));
                                    MainActivity.this.finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.finish();
                                }
                            });
                        } else {
                            // Declining sets cancelUpdate, so the optional prompt is not offered
                            // again while this presenter lives, which is the activity's lifetime.
                            if (!systemPresenter.cancelUpdate) {
                                getController().getDialogs().showConfirmDialog("", "由于系统版本更新，需要麻烦您更新到最新版本" + body
                                                .optString("versionNum"), new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        SysUtil.downloadFileOnSys(MainActivity.this, body.optString("updateUrl"));
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        systemPresenter.cancelUpdate = true;
                                    }
                                });
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            showToast("系统错误");
        }
    }

    /**
     * Acts as a manual radio group: checks v, unchecks every other tab and records v as
     * lastChecked.
     */
    private void modflyMenuStyle(View v) {
        MyRadioButton rb = (MyRadioButton) v;
        rb.setChecked(true);
        for (MyRadioButton rbTemp : menuList) {
            if (rbTemp != v) {
                rbTemp.setChecked(false);
            }
        }
        lastChecked = rb;
    }

    /**
     * On first start, index 0 with lastIndexOfPage 0 just adds Home. Going from 0 to 2 adds or
     * shows Cards and hides Home in the same transaction.
     */
    private void displayPage(int index) {
        BaseFragment bf = pages[index];
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (bf.isAdded()) {
            ft.show(bf);
        } else {
            ft.add(R.id.content_container, bf);
        }
        // The range check keeps the hide from indexing outside pages; the inequality keeps the
        // page just shown from being hidden again.
        if (lastIndexOfPage < pages.length && lastIndexOfPage >= 0 && lastIndexOfPage != index) {
            ft.hide(pages[lastIndexOfPage]);
        }
        ft.commit();
        // Updated only after the commit, so the next call hides this page.
        lastIndexOfPage = index;
    }

    private void whenMemoryReload() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            ft.hide(f);
        }
        // Allows state loss because this runs during recreation, where a plain commit could be
        // refused.
        ft.commitAllowingStateLoss();
    }

    /**
     * Creates the presenter lazily on first request and reuses it afterwards.
     */
    @Override public BaseHttpPresenter getHttpPresenter() {
        if (httpPresenter == null) {
            httpPresenter = new BaseHttpPresenter(this, this);
        }
        return httpPresenter;
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen as a new task instead of finishing, so this activity stays
        // alive in the background.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

}
