/*
 * Loads a city list from the server, gives each city an upper-case initial taken from its pinyin,
 * sorts the cities and binds them to a list with a side letter-index bar. initView starts the
 * request through getCityNames. The response arrives in onRequestSuccessful, which parses it into
 * mCityNames and calls initList, and initList runs filledData, sorts and builds the adapter.
 * Tapping a city or the located-city label posts that city's code and name on RxBus and closes the
 * screen.
 */
package com.eldero.mengniu.ui.activity.shop;

import android.util.Log;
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
import com.eldero.mengniu.util.LocationUtil;
import com.eldero.mengniu.view.CharacterParser;
import com.eldero.mengniu.view.PinyinComparator;
import com.eldero.widget.actionbar.QuicLocationBar;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市
 */
public class CityListActivity extends BaseNewActivity {

    private List<CityModel> mCityNames = new ArrayList<>();
    private QuicLocationBar mQuicLocationBar;
    TextView loc;
    private ListView sortListView;
    private TextView overlay;
    /**
     * Created in initList right after the letter listener that reads it is attached.
     */
    private SortAdapter adapter;
    private CharacterParser characterParser;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.acitivity_shop_city);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("选择城市");

        setBackBtn(R.drawable.back_pressed);
    }

    @Override
    public void initView() {
        characterParser = CharacterParser.getInstance();

        mQuicLocationBar = (QuicLocationBar) findViewById(R.id.city_loactionbar);
        overlay = (TextView) findViewById(R.id.city_dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);

        loc = (TextView) findViewById(R.id.tv_area_loc);
        // onClickSecurity handles clicks on the located-city label by its id.
        loc.setOnClickListener(this);

        mQuicLocationBar.setTextView(overlay);

        // The request is asynchronous, so the list is filled later in onRequestSuccessful, not
        // here.
        getCityNames();

        loc.setText(LocationUtil.getRealLocalName());
    }

    @Override
    protected void onClickSecurity(View v) {
        super.onClickSecurity(v);
        switch (v.getId()) {
            case R.id.tv_area_loc:
                // The located city goes through the same checkedCity path as a list tap, using
                // LocationUtil's real local code and name.
                checkedCity(LocationUtil.getRealLocalCode(),LocationUtil.getRealLocalName());
                break;
        }
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    /**
     * 为城市数据填充排序首字母，并生成侧边字母索引
     *
     * @param date
     */
    private List<CityModel> filledData(List<CityModel> date) {
        List<CityModel> mSortList = new ArrayList<CityModel>();
        ArrayList<String> indexString = new ArrayList<String>();
        // Every input city yields one output model, even when no index letter is found for it.
        for (int i = 0; i < date.size(); i++) {
            CityModel cityModel = date.get(i);
            CityModel sortModel = new CityModel();
            sortModel.setAreaName(cityModel.getAreaName());
            sortModel.setAreaCode(cityModel.getAreaCode());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(cityModel.getAreaName());
            // Takes the first pinyin character, upper-cased, as the candidate letter, so a pinyin
            // of "wuhan" gives "W"; the pinyin must be non-empty for substring to succeed.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // Pinyin starting with "zhongqing" is filed under C rather than the Z its first
                // letter would give, both in the model and in the index.
                if (pinyin.startsWith("zhongqing")) {
                    sortString = "C";
                    sortModel.setSortLetters("C");
                } else {
                    sortModel.setSortLetters(sortString.toUpperCase());
                }
                // Keeps each letter only once in the index, however many cities share it.
                if (!indexString.contains(sortString)) {
                    indexString.add(sortString);
                }
            }
            mSortList.add(sortModel);
        }
        Collections.sort(indexString);
        mQuicLocationBar.setIndexText(indexString);
        return mSortList;

    }

    private void initList() {
        List<CityModel> cityList = filledData(mCityNames);
        // 根据a-z进行排序源数据
        Collections.sort(cityList, new PinyinComparator());
        // With an empty list no letter listener is attached, so touching the bar does nothing.
        if (cityList.size() > 0) {
            mQuicLocationBar
                    .setOnTouchingLetterChangedListener(new QuicLocationBar.OnTouchingLetterChangedListener() {

                        @Override
                        public void onTouchingLetterChanged(String s) {
                            // 该字母首次出现的位置
                            int position = adapter.getPositionForSection(s
                                    .charAt(0));
                            // A result of -1 means no city starts with that letter, and the list
                            // stays where it is.
                            if (position != -1) {
                                sortListView.setSelection(position);
                            }

                        }

                    });
        }
        adapter = new SortAdapter(this, cityList);
        sortListView.setAdapter(adapter);

        sortListView.setOnItemClickListener(new CityListOnItemClick());

    }

    private View initHeadView() {

        View headView = getLayoutInflater().inflate(
                R.layout.item_select_city, null);
        TextView tv_catagory = (TextView) headView.findViewById(R.id.tv_catagory);
        TextView tv_city_name = (TextView) headView
                .findViewById(R.id.tv_city_name);

        tv_catagory.setText("自动定位");
        tv_city_name.setText("武汉");
        tv_city_name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shop_location), null, null, null);
        tv_city_name.setCompoundDrawablePadding(24);

        return headView;

    }

    /**
     * Shows the loading indicator and sends the request built by getRequestURL and
     * getRequestParams; the result arrives in onRequestSuccessful or onRequestFailed.
     */
    public void getCityNames() {
        displayLoading();
        getHttpPresenter().sendRequest(getRequestURL(),getRequestParams());
    }

    @Override
    public void onRequestFailed(Result r) {
        // Logs under the tag "yun" and shows the server's message before the base class handles
        // the failure.
        Log.i("yun", "onRequestFailed : "+r.getResult());
        showToast(r.getrMessage());
        super.onRequestFailed(r);
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        switch (r.getUrl()){
            // This literal must match getRequestURL, since responses are matched by URL and any
            // other URL is ignored.
            case "http://203.0.113.10:8082/app/address/findCityListByProvinceCode":
                mCityNames = JsonUtil.fromJsonList(r.getResultArray()
                        .toString(), CityModel.class);
                initList();
                break;
        }


    }



    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/address/findCityListByProvinceCode";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject json = new JsonObject();
        json.addProperty("areaCode", "");
        return json;
    }

    private class CityListOnItemClick implements
            android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // Reads from the adapter, which holds the sorted list, so the position maps to the row
            // shown on screen.
            CityModel cityModel = (CityModel) (sortListView.getAdapter()).getItem(pos);

            checkedCity(cityModel.getAreaCode(), cityModel.getAreaName());

        }
    }

    private void checkedCity(String areaCode, String areaName) {
        // Subscribers to "LocationEvent" receive a two-element array with the code at index 0 and
        // the name at index 1; the screen then finishes.
        RxBus.getInstance().post("LocationEvent", new String[]{areaCode, areaName});
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

        }
    }
}
