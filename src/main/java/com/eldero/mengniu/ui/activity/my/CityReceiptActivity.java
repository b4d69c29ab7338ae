/*
 * Walks the user through the province, city and county lists, or a street or community list, on
 * one screen, reloading the same list view for each level. The selected names and codes go back to
 * the caller through setResult. The first request takes its URL and area code from the launching
 * intent's "url" and "areaCode" extras. onRequestSuccessful matches each reply by its URL and
 * passes that URL to initList, which rebuilds the sorted list and keeps the URL so a tap knows
 * which level it is on. Province and city taps store the choice in static fields and request the
 * next level; county, street and community taps finish with result codes 200, 201 and 202.
 */
package com.eldero.mengniu.ui.activity.my;

import android.content.Intent;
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
import com.eldero.mengniu.ui.adapter.shop.SortAdapter;
import com.eldero.mengniu.view.CharacterParser;
import com.eldero.mengniu.view.PinyinComparator;
import com.eldero.widget.actionbar.QuicLocationBar;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择收货地址
 */
public class CityReceiptActivity extends BaseNewActivity {
    /**
     * Rows of the level loaded most recently; each successful reply replaces them.
     */
    private List<CityModel> mCityNames = new ArrayList<>();       // 城市列表
    private ListView sortListView;
    private QuicLocationBar mQuicLocationBar;
    private CharacterParser characterParser;
    private TextView overlay;
    private SortAdapter adapter;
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

    /*收货地址*/
    private static String RECEIPT_PROVINCE;
    /**
     * These fields are static, so a province and city picked on earlier levels are still set when
     * the county is tapped and all six values go into the result. They also outlive this activity
     * instance.
     */
    private static String RECEIPT_PROVINCE_CODE;
    private static String RECEIPT_CITY;
    private static String RECEIPT_CITY_CODE;
    private static String RECEIPT_COUNTY;
    private static String RECEIPT_COUNTY_CODE;
    private static String RECEIPT_STREETID;
    private static String RECEIPT_STREETID_CODE;
    private static String RECEIPT_COMMUNITY;
    private static String RECEIPT_COMMUNITY_CODE;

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
        mQuicLocationBar.setTextView(overlay);
        // Sends the first request, using the URL and area code passed in by the caller.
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
    public void bindListener() {

    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        if (result.getResultArray() != null) {
            mCityNames = JsonUtil.fromJsonList(result.getResultArray().toString(), CityModel.class);
            // An empty list closes the screen with a toast. Otherwise the reply URL picks the
            // level passed to initList. A reply from any URL not listed here leaves the current
            // list unchanged.
            if (mCityNames.size() < 1) {
                finish();
                showToast("暂未覆盖");
            } else if ("http://203.0.113.10:8082/app/address/findProvinceList".equals(result.getUrl())) {
                initList("http://203.0.113.10:8082/app/address/findProvinceList");
            } else if ("http://203.0.113.10:8082/app/address/findCityListByProvinceCode".equals(result.getUrl())) {
                initList("http://203.0.113.10:8082/app/address/findCityListByProvinceCode");
            } else if ("http://203.0.113.10:8082/app/address/findCountyListByCityCode".equals(result.getUrl())) {
                initList("http://203.0.113.10:8082/app/address/findCountyListByCityCode");
            } else if ("http://203.0.113.10:8082/app/address/findStreetListByCountyCode".equals(result.getUrl())) {
                initList("http://203.0.113.10:8082/app/address/findStreetListByCountyCode");
            } else if("http://203.0.113.10:8082/app/address/findCommunityListByStreetCode".equals(result.getUrl())){
                initList("http://203.0.113.10:8082/app/address/findCommunityListByStreetCode");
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
    private void initList(final String constant) {

        /**
         * 对据进行处理
         */
        List<CityModel> cityList = filledData(mCityNames);
        /**
         * 根据a-z进行排序源数据
         */
        Collections.sort(cityList, new PinyinComparator());
        // The touch listener reads the adapter field at touch time, so the adapter assigned below
        // is the one used. A result of -1 means no row starts with that letter, and the list stays
        // where it is.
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
        // Each call swaps in a new adapter and a new click listener, so the previous level's rows
        // and handler are dropped. The listener captures constant to decide which level a tap
        // belongs to.
        adapter = new SortAdapter(this, cityList);
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /*XXX 三级地址获取*/
                CityModel cityModel = (CityModel) sortListView.getAdapter().getItem(position);
                // Province tap: the chosen code is sent as areaCode to the city-list URL. The
                // reply comes back through onRequestSuccessful and rebuilds this same list with
                // city rows. A city tap below does the same for the county list.
                if ("http://203.0.113.10:8082/app/address/findProvinceList".equals(constant)) { // 省份
                    RECEIPT_PROVINCE = cityModel.getAreaName();
                    RECEIPT_PROVINCE_CODE = cityModel.getAreaCode();
                    JsonObject params = new JsonObject();
                    params.addProperty("areaCode", cityModel.getAreaCode());// 区域ID
                    getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/address/findCityListByProvinceCode", params);
                } else if ("http://203.0.113.10:8082/app/address/findCityListByProvinceCode".equals(constant)) { // 城市
                    RECEIPT_CITY = cityModel.getAreaName();
                    RECEIPT_CITY_CODE = cityModel.getAreaCode();
                    JsonObject params = new JsonObject();
                    params.addProperty("areaCode", cityModel.getAreaCode());// 区域ID
                    getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/address/findCountyListByCityCode", params);
                } else if ("http://203.0.113.10:8082/app/address/findCountyListByCityCode".equals(constant)) {//XXX 点击返回区县ID
                    RECEIPT_COUNTY = cityModel.getAreaName();
                    RECEIPT_COUNTY_CODE = cityModel.getAreaCode();
                    Intent intent = new Intent();
                    intent.putExtra("RECEIPT_PROVINCE", RECEIPT_PROVINCE);
                    intent.putExtra("RECEIPT_PROVINCE_CODE", RECEIPT_PROVINCE_CODE);
                    intent.putExtra("RECEIPT_CITY", RECEIPT_CITY);
                    intent.putExtra("RECEIPT_CITY_CODE", RECEIPT_CITY_CODE);
                    intent.putExtra("RECEIPT_COUNTY", RECEIPT_COUNTY);
                    intent.putExtra("RECEIPT_COUNTY_CODE", RECEIPT_COUNTY_CODE);
                    setResult(200, intent);
                    CityReceiptActivity.this.finish();
                } else if ("http://203.0.113.10:8082/app/address/findStreetListByCountyCode".equals(constant)) {//XXX 点击返回街道ID
                    RECEIPT_STREETID = cityModel.getAreaName();
                    RECEIPT_STREETID_CODE = cityModel.getAreaCode();
                    Intent intent = new Intent();
                    intent.putExtra("RECEIPT_STREEID", RECEIPT_STREETID);
                    intent.putExtra("RECEIPT_STREEID_CODE", RECEIPT_STREETID_CODE);
                    setResult(201, intent);
                    CityReceiptActivity.this.finish();

                } else if("http://203.0.113.10:8082/app/address/findCommunityListByStreetCode".equals(constant)){//XXX 点击返回小区ID
                    RECEIPT_COMMUNITY = cityModel.getAreaName();
                    RECEIPT_COMMUNITY_CODE = cityModel.getAreaCode();
                    Intent intent = new Intent();
                    intent.putExtra("RECEIPT_COMMUNITY", RECEIPT_COMMUNITY);
                    intent.putExtra("RECEIPT_COMMUNITY_CODE", RECEIPT_COMMUNITY_CODE);
                    setResult(202, intent);
                    CityReceiptActivity.this.finish();

                }
            }
        });
    }

    /**
     * ****************************************************** 为ListView填充数据
     */
    private List<CityModel> filledData(List<CityModel> date) {
        // Same letter assignment as the street screen: the first pinyin letter, upper-cased, is
        // the sort letter, pinyin starting with "zhongqing" is filed under "C", and a row not
        // starting with A–Z gets no letter. The de-duplicated, sorted letters become the index
        // bar's entries.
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


    /**
     * Alternative tap handler: it sends the tapped row's code and name through checkedCity instead
     * of the level logic in initList.
     */
    private class CityListOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CityModel cityModel = (CityModel) sortListView.getAdapter().getItem(position);
            checkedCity(cityModel.getAreaCode(), cityModel.getAreaName());
        }


    }

    /**
     * Posts the code and name as a two-element array under "LocationEvent" on RxBus, then closes
     * the screen without setting a result.
     */
    private void checkedCity(String locationId, String locationName) {
        RxBus.getInstance().post("LocationEvent", new String[]{locationId, locationName});
        finish();
    }


    @Override
    public String getRequestURL() {
        // Only the first request reads these intent extras; later levels send their own URLs and
        // parameters from the tap handler.
        return getIntent().getStringExtra("url");
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        params.addProperty("areaCode", getIntent().getStringExtra("areaCode"));
        return params;
    }
}
