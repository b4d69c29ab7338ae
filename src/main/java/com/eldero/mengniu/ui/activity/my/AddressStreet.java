/*
 * Shows the streets of the county already picked in AddAddressActivity as a pinyin-sorted list
 * with a letter index bar, and writes the tapped street back into AddAddressActivity's static
 * fields. initView wires the views and calls getCityNames, which sends the request built by
 * getRequestURL and getRequestParams. onRequestSuccessful parses the reply into mCityNames and
 * then either closes the screen on an empty list or calls initList. initList runs filledData to
 * set sort letters and fill the index bar, sorts the rows, and installs the adapter and tap
 * handler. A tap stores the street, clears the community fields, posts an "address" event on RxBus
 * and closes the screen.
 */
package com.eldero.mengniu.ui.activity.my;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.model.CityModel;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.ui.adapter.shop.SortAdapter;
import com.eldero.mengniu.view.CharacterParser;
import com.eldero.mengniu.view.PinyinComparator;
import com.eldero.widget.actionbar.QuicLocationBar;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地址选择
 */
public class AddressStreet extends BaseNewActivity {
    /**
     * Raw street rows parsed from the latest successful reply; each reply replaces the list rather
     * than adding to it.
     */
    private List<CityModel> mCityNames = new ArrayList<>();       // 城市列表
    private ListView sortListView;
    private QuicLocationBar mQuicLocationBar;
    private CharacterParser characterParser;
    private TextView overlay;
    private SortAdapter adapter;
    private volatile static AddressStreet instance;
    TextView loc;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.acitivity_shop_city);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("地址选择");
    }

    @Override
    public void initView() {
        characterParser = CharacterParser.getInstance();
        mQuicLocationBar = (QuicLocationBar) findViewById(R.id.city_loactionbar);
        overlay = (TextView) findViewById(R.id.city_dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        loc = (TextView) findViewById(R.id.tv_area_loc);
        // The location row from the shared layout is hidden, so only the list and the index bar
        // show on this screen.
        loc.setVisibility(View.GONE);
        // The index bar shows the letter being touched in this overlay view.
        mQuicLocationBar.setTextView(overlay);
        getCityNames();// 获取数据
    }

    /**
     * 获取城市列表
     */
    public void getCityNames() {
        displayLoading();
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/address/findStreetListByCountyCode";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        // The county code is read from AddAddressActivity's static field, so a county must be
        // picked there before this screen opens; the reply holds that county's streets.
        params.addProperty("areaCode", AddAddressActivity.RECEIPT_COUNTY_CODE);
        return params;
    }


    @Override
    public void bindListener() {

    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        if (result.getResultArray() != null) {
            mCityNames = JsonUtil.fromJsonList(result.getResultArray().toString(), CityModel.class);
            // An empty list closes the screen with a toast instead of showing an empty page. A
            // null result array skips this block, so the list is never filled.
            if (mCityNames.size() < 1) {
                finish();
                showToast("暂无数据，敬请期待");
            } else {
                initList();
            }
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
    }

    /**
     * ****************************************************** 初始化城市列表(通用)
     */
    private void initList() {
        /**
         * 对据进行处理
         */
        List<CityModel> cityList = filledData(mCityNames);
        /**
         * 根据a-z进行排序源数据
         */
        Collections.sort(cityList, new PinyinComparator());
        // The touch listener is only attached when there are rows. It reads the adapter field at
        // touch time, so assigning adapter a few lines below is enough. getPositionForSection
        // returns -1 when no row starts with the touched letter, and the list does not move then.
        if (cityList.size() > 0) {
            // 设置右侧[A-Z]快速导航栏触摸监听
            mQuicLocationBar
                    .setOnTouchingLetterChangedListener(new QuicLocationBar.OnTouchingLetterChangedListener() {
                        @Override
                        public void onTouchingLetterChanged(String s) {
                            // 该字母首次出现的位置
                            int position = adapter.getPositionForSection(s.charAt(0));
                            if (position != -1) {
                                sortListView.setSelection(position);
                            }
                        }
                    });
        }
        adapter = new SortAdapter(this, cityList);
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//XXX 点击返回街道ID
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes from the adapter, which holds the sorted copy, so position follows
                // the order on screen rather than mCityNames.
                CityModel cityModel = (CityModel) sortListView.getAdapter().getItem(position);
                AddAddressActivity.RECEIPT_STREETID = cityModel.getAreaName();
                AddAddressActivity.RECEIPT_STREETID_CODE = cityModel.getAreaCode();
                // A new street makes any community picked for the old street invalid, so both
                // community fields are blanked before the "address" event tells listeners to
                // refresh.
                AddAddressActivity.RECEIPT_COMMUNITY = "";
                AddAddressActivity.RECEIPT_COMMUNITY_CODE = "";
                RxBus.getInstance().post("address", true);
                AddressStreet.this.finish();
            }
        });
    }

    /**
     * 单例获取
     */
    public static AddressStreet getInstance() {
        if (instance == null) {
            synchronized (UserInfo.class) {
                if (instance == null) {
                    instance = new AddressStreet();
                }
            }
        }
        return instance;
    }


    /**
     * ****************************************************** 为ListView填充数据
     */
    private List<CityModel> filledData(List<CityModel> date) {
        // Copies each row's name and code into a new model, so the parsed list is left unchanged.
        // The first pinyin letter, upper-cased, becomes the sort letter: pinyin "beijing" gives
        // "B", and pinyin starting with "zhongqing" is forced to "C". A row whose pinyin does not
        // start with A–Z gets no sort letter and adds nothing to the index. An empty pinyin string
        // would make substring throw.
        List<CityModel> mSortList = new ArrayList<CityModel>();
        ArrayList<String> indexString = new ArrayList<String>();
        for (int i = 0; i < date.size(); i++) {
            CityModel cityModel = date.get(i);
            CityModel sortModel = new CityModel(); // 实例化实体对象
            sortModel.setAreaName(cityModel.getAreaName());
            sortModel.setAreaCode(cityModel.getAreaCode());
            String pinyin = characterParser.getSelling(cityModel.getAreaName());// 汉字转换成拼音
            String sortString = pinyin.substring(0, 1).toUpperCase();
            /**
             * 正则表达式，判断首字母是否是英文字母
             */
            if (sortString.matches("[A-Z]")) {
                /**
                 * “重庆”归入C
                 */
                if (pinyin.startsWith("zhongqing")) {
                    sortString = "C";
                    sortModel.setSortLetters("C");
                } else {
                    sortModel.setSortLetters(sortString.toUpperCase());
                }
                // Each letter is added only once. The letters are then sorted A–Z and handed to
                // the index bar, so the bar only offers letters that have rows.
                if (!indexString.contains(sortString)) {
                    indexString.add(sortString);
                }
            }
            mSortList.add(sortModel);
        }
        // 排序
        Collections.sort(indexString);
        // 设置显示字母表排序
        mQuicLocationBar.setIndexText(indexString);
        return mSortList;

    }
}
