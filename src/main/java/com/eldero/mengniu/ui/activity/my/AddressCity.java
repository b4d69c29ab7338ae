/*
 * Shows the cities of one province as a letter-indexed list and records the user's choice.
 * initView wires the views and sends the request with the province code that AddressProvince put
 * in the intent. onRequestSuccessful parses the reply into CityModel items, and initList turns
 * them into a sorted adapter plus a side letter bar that jumps the list. A tap stores the city in
 * static fields of AddAddressActivity and opens AddressCounty with the city code. The static
 * instance field lets AddressCounty close this screen once a county is picked.
 */
package com.eldero.mengniu.ui.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.commonlibrary.net.okhttp.Result;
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
 * City screen, the second step of the address picker; it opens AddressCounty with the chosen
 * city code.
 */
public class AddressCity extends BaseNewActivity {


    /**
     * Refers to the live city screen from beforeInitView until onDestroy, so AddressCounty can
     * finish it after a county is chosen; it is null while no such screen exists.
     */
    public static AddressCity instance;
    private List<CityModel> mCityNames = new ArrayList<CityModel>();
    private CharacterParser characterParser;
    private SortAdapter adapter;
    private QuicLocationBar mQuicLocationBar;
    private TextView overlay;
    TextView loc;
    private ListView sortListView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.acitivity_shop_city);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("地址选择");
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still refers to this object, so destroying an older city screen
        // does not erase the reference to a newer one.
        if (instance == this) instance = null;
    }

    @Override
    public void initView() {
        characterParser = CharacterParser.getInstance();
        mQuicLocationBar = (QuicLocationBar) findViewById(R.id.city_loactionbar);
        overlay = (TextView) findViewById(R.id.city_dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        loc=(TextView)findViewById(R.id.tv_area_loc);
        loc.setVisibility(View.GONE);
        mQuicLocationBar.setTextView(overlay);
        getCityNames();
    }

    @Override
    public void afterInitView() {

    }

    public void getCityNames() {
        displayLoading();
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/address/findCityListByProvinceCode";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject jsonObject = new JsonObject();
        // The province code comes from the extra AddressProvince sets when opening this screen; if
        // the extra is missing, Gson stores the property as JSON null.
        jsonObject.addProperty("areaCode",getIntent().getStringExtra("RECEIPT_PROVINCE_CODE"));
        return jsonObject;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // A reply with no result array leaves the screen unchanged. An empty array closes the
        // screen with a toast instead of showing an empty list.
        if(result.getResultArray()!=null){
            mCityNames = JsonUtil.fromJsonList(result.getResultArray().toString(),CityModel.class);
            if (mCityNames.size() < 1) {
                finish();
                showToast("暂无数据，敬请期待");
            } else{
                initList();
            }
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
    }

    private void initList() {
        List<CityModel> filledData = filledData(mCityNames);
        Collections.sort(filledData, new PinyinComparator());
        if (filledData.size() > 0) {
            mQuicLocationBar.setOnTouchingLetterChangedListener(new QuicLocationBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // The listener reads the adapter field, which is assigned just below; this
                    // works because the callback only runs on a later touch. A position of -1
                    // leaves the list where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }

                }
            });
        }
        adapter = new SortAdapter(this, filledData);
        sortListView.setAdapter(adapter);
        //点击市，进入县城页面
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the adapter, so the position refers to the sorted
                // copy, not to mCityNames.
                CityModel cityModel = (CityModel)sortListView.getAdapter().getItem(position);
                // These static fields carry the chosen city across screens. AddressCounty later
                // adds the county to the same set and blanks the street and community fields.
                AddAddressActivity.RECEIPT_CITY = cityModel.getAreaName();
                AddAddressActivity.RECEIPT_CITY_CODE = cityModel.getAreaCode();
                startActivity(new Intent().setClass(AddressCity.this, AddressCounty.class).
                        putExtra("RECEIPT_CITY_CODE",cityModel.getAreaCode()));
            }
        });
    }

    /**
     * Copies each item's name and code into a new CityModel and tags it with the upper-case first
     * letter of its pinyin spelling. Each distinct letter is collected once for the side bar.
     * getSelling must return at least one character, because substring(0, 1) throws on an empty
     * string. An item whose spelling does not start with A to Z gets no sort letter and adds
     * nothing to the index, but it stays in the returned list.
     */
    private List<CityModel> filledData(List<CityModel> date) {
        List<CityModel> mSortList = new ArrayList<CityModel>();
        ArrayList<String> indexString = new ArrayList<String>();

        for (int i = 0; i < date.size(); i++) {
            CityModel cityModel = date.get(i);
            CityModel sortModel = new CityModel();
            sortModel.setAreaName(cityModel.getAreaName());
            sortModel.setAreaCode(cityModel.getAreaCode());

            String pinyin = characterParser.getSelling(cityModel.getAreaName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                // A spelling starting with "zhongqing" is filed under C rather than Z. sortString
                // is changed as well, so C, not Z, goes into the index.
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
        // Letters arrive in first-seen order without duplicates, e.g. S, B, C, B gives [S, B, C],
        // which is sorted here to [B, C, S].
        Collections.sort(indexString);
        mQuicLocationBar.setIndexText(indexString);
        return mSortList;
    }
}
