/*
 * Shows the counties of one city as a letter-indexed list and completes the region part of the
 * address. The city code comes from the extra AddressCity sets. The reply passes through
 * onRequestSuccessful, filledData and initList, in the same way as on the province and city
 * screens. A tap writes the county into static fields of AddAddressActivity, blanks the street and
 * community fields, finishes the province and city screens through their static instance fields,
 * posts an "address" event on RxBus and closes this screen.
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
import com.eldero.mengniu.ui.adapter.shop.SortAdapter;
import com.eldero.mengniu.view.CharacterParser;
import com.eldero.mengniu.view.PinyinComparator;
import com.eldero.widget.actionbar.QuicLocationBar;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressCounty extends BaseNewActivity {

    private List<CityModel> mCityNames = new ArrayList<CityModel>();
    private CharacterParser characterParser;
    private SortAdapter adapter;
    private QuicLocationBar mQuicLocationBar;
    private TextView overlay;
    TextView loc;
    private ListView sortListView;

    private static volatile AddressCounty instance ;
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
        return "http://203.0.113.10:8082/app/address/findCountyListByCityCode";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject jsonObject = new JsonObject();
        // The city code is read from the intent extra AddressCity puts on its tap; a missing extra
        // is sent as JSON null.
        jsonObject.addProperty("areaCode",getIntent().getStringExtra("RECEIPT_CITY_CODE"));
        return jsonObject;
    }

    @Override
    public void bindListener() {

    }


    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // No result array means nothing happens. An empty array finishes this screen and shows a
        // toast.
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
        // The adapter shows this sorted copy, and tap positions and letter-bar jumps both refer to
        // it.
        Collections.sort(filledData, new PinyinComparator());
        if (filledData.size() > 0) {
            mQuicLocationBar.setOnTouchingLetterChangedListener(new QuicLocationBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // adapter is only assigned a few lines below, which is fine because this runs
                    // on a later touch. -1 means no row matches the letter, so the list does not
                    // move.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }

                }
            });
        }
        adapter = new SortAdapter(this, filledData);
        sortListView.setAdapter(adapter);
        //点击选区后，关闭省市页面并通知地址已选择
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so the position indexes the sorted list.
                CityModel cityModel = (CityModel)sortListView.getAdapter().getItem(position);
                // The county overwrites any earlier one in the shared static address fields. The
                // street and community values below are blanked because they belonged to the
                // previous county.
                AddAddressActivity.RECEIPT_COUNTY = cityModel.getAreaName();
                AddAddressActivity.RECEIPT_COUNTY_CODE = cityModel.getAreaCode();
                //清空街道和小区信息
                AddAddressActivity.RECEIPT_STREETID = "";
                AddAddressActivity.RECEIPT_STREETID_CODE="";
                AddAddressActivity.RECEIPT_COMMUNITY="";
                AddAddressActivity.RECEIPT_COMMUNITY_CODE = "";
                // The province and city screens are closed if this screen was entered through them.
                if (AddressProvince.instance != null) AddressProvince.instance.finish();
                if (AddressCity.instance != null) AddressCity.instance.finish();
                // The event is posted only after every static field is written, so a subscriber
                // reacting to "address" finds the new county and the blank street and community
                // fields.
                RxBus.getInstance().post("address",true);
                // With the province and city screens already finished, closing this one ends the
                // whole picker chain.
                finish();

            }
        });
    }

    /**
     * Builds sortable copies of the counties, taking each tag from the first letter of the pinyin
     * spelling. A non-letter start leaves the tag unset and the index unchanged. An empty spelling
     * would make substring(0, 1) throw.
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
                // Spellings beginning with "zhongqing" get C both as their tag and in the index.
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
        // The index holds each letter once. Sorting turns first-seen order such as [Z, A, H] into
        // [A, H, Z] before it goes to the letter bar.
        Collections.sort(indexString);
        mQuicLocationBar.setIndexText(indexString);
        return mSortList;
    }
}
