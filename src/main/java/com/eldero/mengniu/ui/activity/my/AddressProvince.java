/*
 * Lists all provinces as a letter-indexed list and starts the address picker chain. The request
 * carries no parameters. onRequestSuccessful parses the reply, filledData tags each item with a
 * pinyin letter, and initList sorts the items, fills the list and hooks the side letter bar to it.
 * A tap stores the province in static fields of AddAddressActivity and opens AddressCity with the
 * province code. The static instance field lets AddressCounty finish this screen at the end of the
 * chain.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressProvince extends BaseNewActivity {


    /**
     * Holds the current province screen between beforeInitView and onDestroy, so AddressCounty can
     * close it after a county is chosen.
     */
    public static AddressProvince instance;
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
        // The identity check keeps a newer province screen's reference when an older one is
        // destroyed later.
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
        // Parameters are null because the full province list is requested, unlike the city and
        // county screens, which send an areaCode.
        getHttpPresenter().sendRequest(getRequestURL(), null);
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/address/findProvinceList";
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Without a result array nothing further happens. With an empty one the screen closes and
        // a toast is shown.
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
                    // The adapter field is assigned below, but the callback only fires on a later
                    // touch. A result of -1 means no province has that letter.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }

                }
            });
        }
        adapter = new SortAdapter(this, filledData);
        sortListView.setAdapter(adapter);
        //点击后进入市区查询页面
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item from the adapter keeps the position tied to the sorted list the
                // user sees.
                CityModel cityModel = (CityModel)sortListView.getAdapter().getItem(position);
                // The province is kept in static fields that the later screens leave in place
                // while adding city and county.
                AddAddressActivity.RECEIPT_PROVINCE = cityModel.getAreaName();
                AddAddressActivity.RECEIPT_PROVINCE_CODE = cityModel.getAreaCode();
                startActivity(new Intent().setClass(AddressProvince.this, AddressCity.class).
                        putExtra("RECEIPT_PROVINCE_CODE",cityModel.getAreaCode()));
            }
        });
    }

    /**
     * Returns copies of the provinces, each tagged with the upper-case first letter of its pinyin,
     * and sends the letter bar the sorted set of letters found. An item whose spelling does not
     * start with A to Z stays untagged but is still listed. An empty spelling would make
     * substring(0, 1) throw.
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
                // A spelling starting with "zhongqing" is tagged C instead of Z, and C is what
                // enters the index.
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
        // Distinct letters are sorted before display, e.g. [S, B, C] becomes [B, C, S].
        Collections.sort(indexString);
        mQuicLocationBar.setIndexText(indexString);
        return mSortList;
    }
}
