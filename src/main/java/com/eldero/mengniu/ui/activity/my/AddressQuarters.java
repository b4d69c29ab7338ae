/*
 * Lists the communities of one street as a letter-indexed list and stores the one the user taps.
 * The street code is read from the static AddAddressActivity.RECEIPT_STREETID_CODE rather than
 * from the intent. The reply goes through onRequestSuccessful, filledData and initList as on the
 * region screens. A tap writes the community into AddAddressActivity, posts an "address" event on
 * RxBus and closes the screen. getInstance keeps a lazily created static object of this class.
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

public class AddressQuarters extends BaseNewActivity {

    private List<CityModel> mCityNames = new ArrayList<CityModel>();
    private CharacterParser characterParser;
    private SortAdapter adapter;
    private QuicLocationBar mQuicLocationBar;
    private TextView overlay;
    TextView loc;
    private ListView sortListView;

    /**
     * volatile makes a fully built object visible to other threads once the double-checked lock in
     * getInstance assigns it.
     */
    private static volatile AddressQuarters instance ;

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
        return "http://203.0.113.10:8082/app/address/findCommunityListByStreetCode";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject jsonObject = new JsonObject();
        // RECEIPT_STREETID_CODE must be set before this screen opens. AddressCounty blanks it to
        // "" whenever a county is chosen.
        jsonObject.addProperty("areaCode", AddAddressActivity.RECEIPT_STREETID_CODE);
        return jsonObject;
    }


    @Override
    public void bindListener() {

    }


    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // With no result array nothing happens. An empty array closes the screen and shows a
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
        // The adapter gets this sorted copy, so tap positions and letter jumps both index it.
        Collections.sort(filledData, new PinyinComparator());
        if (filledData.size() > 0) {
            mQuicLocationBar.setOnTouchingLetterChangedListener(new QuicLocationBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // The adapter is assigned after this listener, which works because the
                    // callback runs only on a later touch. -1 leaves the list in place.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }

                }
            });
        }
        adapter = new SortAdapter(this, filledData);
        sortListView.setAdapter(adapter);
        //点击小区后，保存小区并通知地址已选择
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taken from the adapter, so the position refers to the sorted rows.
                CityModel cityModel = (CityModel)sortListView.getAdapter().getItem(position);
                AddAddressActivity.RECEIPT_COMMUNITY = cityModel.getAreaName();
                AddAddressActivity.RECEIPT_COMMUNITY_CODE = cityModel.getAreaCode();
                // Posted after both community fields are written, so a subscriber reacting to
                // "address" already sees them.
                RxBus.getInstance().post("address", true);
                finish();

            }
        });
    }

    /**
     * Copies each community's name and code and tags the copy with the upper-case first pinyin
     * letter. Each distinct letter is collected once for the side bar. A non-letter start leaves
     * the copy untagged but listed, and an empty spelling would make substring(0, 1) throw.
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
                // "zhongqing" spellings are tagged C and add C, not Z, to the index.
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
        // The letter set is sorted before display, e.g. [Z, A, H] becomes [A, H, Z].
        Collections.sort(indexString);
        mQuicLocationBar.setIndexText(indexString);
        return mSortList;
    }

    /**
     * Returns the static instance, creating it only while it is null.
     */
    public static AddressQuarters getInstance() {
        if(instance == null ){
            synchronized (UserInfo.class){
                // The second null check inside the lock on UserInfo.class stops two threads that
                // both passed the first check from each creating an object.
                if(instance == null ){
                    instance = new AddressQuarters();
                }
            }
        }
        return instance ;
    }
}
