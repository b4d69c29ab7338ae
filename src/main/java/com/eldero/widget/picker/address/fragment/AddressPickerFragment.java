/*
 * Shows one level of a multi-level address picker as a remote list. The arguments give the level
 * (0 to 3), the parent code that is sent as the request parameter, and the code to preselect.
 * onViewCreated starts the first load, and onRefreshAction can swap those values and load again.
 * getRequestURL, getRequestParams and dealWithResult give the inherited refresh its endpoint, body
 * and result handling; dealWithResult checks the matching row and scrolls to it. A tap moves the
 * single check to the tapped row and goes through mPickerListener, which records the new code and
 * forwards to the listener set by setPickerListener.
 */
package com.eldero.widget.picker.address.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.fragment.BaseListViewFragment;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.widget.R;
import com.eldero.widget.picker.address.AddressPickerItem;
import com.eldero.widget.picker.address.adapter.AddressPickerAdapter;
import com.eldero.widget.picker.address.model.IAddress;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 多级地址选择器
 */
public class AddressPickerFragment extends BaseListViewFragment {

    /**
     * Bundle keys shared by the creation arguments and by the bundle given to onRefreshAction.
     */
    public static final String ADDRESS_LEVEL = "ADDRESS_LEVEL";
    public static final String PARENT_ADDRESS_CODE = "PARENT_ADDRESS_CODE";
    public static final String ADDRESS_CODE = "ADDRESS_CODE";
    private int addressLevel; //地域等级
    private String parentAddressCode; //父级地址编码
    private String addressCode;  //当前地域编码
    /**
     * Created only when arguments exist. Without them getAdapter returns null and dealWithResult
     * skips filling the list.
     */
    private AddressPickerAdapter adapter;
    private AddressModel addressModel;
    /**
     * Set once the view exists. Until then onRefreshAction ignores its bundle and keeps the
     * creation arguments.
     */
    private boolean isViewReady = false;
    private AddressPickerItem.CityPickerListener pickerListener;

    /**
     * Outer listener that receives every pick and the cancel and confirm events, after
     * mPickerListener has updated addressCode.
     */
    public void setPickerListener(AddressPickerItem.CityPickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            addressLevel = getArguments().getInt(ADDRESS_LEVEL);
            parentAddressCode = getArguments().getString(PARENT_ADDRESS_CODE);
            addressCode = getArguments().getString(ADDRESS_CODE);
            // The item layout must hold a checkable view with id address_box, because convert sets
            // text and checked state on it.
            adapter = new AddressPickerAdapter(R.layout.adapter_picker_address_item);
        }
    }

    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // init is the inherited setup for this layout. It must run before getRecyclerView is used
        // on the next line.
        View root = init(R.layout.fragment_address_picker);
        // The empty view is inflated against the list's parent so it gets matching layout params,
        // but it is not attached here; the base class receives it through getEmptyView.
        emptyView = inflater.inflate(R.layout.empty_view, (ViewGroup) getRecyclerView().getParent(), false);
        return root;
    }

    /**
     * Swaps in the level and codes from b only after the view is ready and only when the fragment
     * had arguments, so b must be non-null in that case. The inherited refresh runs either way.
     */
    public void onRefreshAction(Bundle b) {
        if (getArguments() != null && isViewReady) {
            addressLevel = b.getInt(ADDRESS_LEVEL);
            parentAddressCode = b.getString(PARENT_ADDRESS_CODE);
            addressCode = b.getString(ADDRESS_CODE);
        }
        super.onRefreshAction();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewReady = true;
        // The first load waits until the view exists, so the list and empty view are ready for the
        // result.
        onRefreshAction();
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * Position of the row currently checked. A tap unchecks this row before checking the new one.
     * Each result resets it to the matched row, or to 0.
     */
    private int lastIndex = 0;

    @Override
    public SimpleClickListener getSimpleClickListener() {
        // If the tapped row is already at lastIndex, it is unchecked and then checked again, so it
        // stays checked. For example, with lastIndex 2 a tap on row 5 unchecks 2, checks 5 and
        // sets lastIndex to 5. The callbacks always report true, and a level outside 0 to 3 fires
        // none.
        return new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                adapter.resetCheckState(lastIndex);
                IAddress addr = adapter.getItem(i);
                addr.setChecked(true);
                lastIndex = i;
                adapter.notifyItemChanged(i);
                if (addressLevel == 0) {
                    // This goes through mPickerListener rather than pickerListener, so addressCode
                    // is stored before the outer listener hears of the pick.
                    mPickerListener.onProvinceCheckChanged(addr, addr.isChecked());
                } else if (addressLevel == 1) {
                    mPickerListener.onCityCheckChanged(addr, addr.isChecked());
                } else if (addressLevel == 2) {
                    mPickerListener.onAreaCheckChanged(addr, addr.isChecked());
                } else if (addressLevel == 3) {
                    mPickerListener.onStreetCheckChanged(addr, addr.isChecked());
                }
            }
        };
    }


    @Override
    public void dealWithResult(Result result) {
        addressModel = JsonUtil.json2Entity(result.getResult().toString(), AddressModel.class);
        // Reset before matching, so the scroll goes to the top when no row matches.
        lastIndex = 0;
        if (addressModel != null && addressModel.getList() != null) {
            for (int i = 0; i < addressModel.getList().size(); i++) {
                IAddress addr = addressModel.getList().get(i);
                // When addressCode is null, equalsIgnoreCase returns false, so every row ends up
                // unchecked. A row whose name equals addressCode is also checked, but lastIndex is
                // left unchanged for it.
                if (addr.getAddressCode().equalsIgnoreCase(addressCode)) {
                    addr.setChecked(true);
                    lastIndex = i;
                } else if (addr.getAddressName().equalsIgnoreCase(addressCode)) {
                    addr.setChecked(true);
                } else {
                    addr.setChecked(false);
                }
            }
        }
        if (this.adapter != null) {
            // When parsing yields no model, null is passed, which leaves the list without rows.
            adapter.setNewData(addressModel != null ? addressModel.getList() : null);
        }
        // lastIndex is the first row when nothing matches.
        getRecyclerView().scrollToPosition(lastIndex);
    }

    @Override
    public String getRequestURL() {
        // The endpoint is fixed; only the body changes with the level.
        return "http://203.0.113.10:7974/bfbusiness/m/city/list";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject body = new JsonObject();
        // Level 0 sends the number 0 as pCode. Every other level sends the stored parent code as a
        // string.
        switch (addressLevel) {
            case 0:
                body.addProperty("pCode", 0);
                break;
            default:
                body.addProperty("pCode", parentAddressCode);
        }
        return body;
    }

    /**
     * Target type for the parsed response; its list holds the rows that are shown.
     */
    public class AddressModel {
        private List<IAddress> list;

        public List<IAddress> getList() {
            return list;
        }

        public void setList(List<IAddress> list) {
            this.list = list;
        }
    }

    //回调
    private AddressPickerItem.CityPickerListener mPickerListener = new AddressPickerItem.CityPickerListener() {
        @Override
        public void onProvinceCheckChanged(IAddress province, boolean isChecked) {
            // The code is recorded only for a checked pick at this fragment's own level, so a
            // later result preselects it. The event is forwarded in every case.
            if (addressLevel == 0 && isChecked) {
                addressCode = province.getAddressCode();
            }
            if (pickerListener != null) {
                pickerListener.onProvinceCheckChanged(province, isChecked);
            }
        }

        @Override
        public void onCityCheckChanged(IAddress city, boolean isChecked) {

            // Same rule for level 1: store the city code, then forward.
            if (addressLevel == 1 && isChecked) {
                addressCode = city.getAddressCode();
            }
            if (pickerListener != null) {
                pickerListener.onCityCheckChanged(city, isChecked);
            }
        }

        @Override
        public void onAreaCheckChanged(IAddress area, boolean isChecked) {

            // Same rule for level 2: store the area code, then forward.
            if (addressLevel == 2 && isChecked) {
                addressCode = area.getAddressCode();
            }
            if (pickerListener != null) {
                pickerListener.onAreaCheckChanged(area, isChecked);
            }
        }

        @Override
        public void onStreetCheckChanged(IAddress street, boolean isChecked) {
            // Same rule for level 3: store the street code, then forward.
            if (addressLevel == 3 && isChecked) {
                addressCode = street.getAddressCode();
            }
            if (pickerListener != null) {
                pickerListener.onStreetCheckChanged(street, isChecked);
            }
        }

        @Override
        public void onCityPickerCanceled() {
            // Cancel and confirm carry no data and are passed straight through when an outer
            // listener is set.
            if (pickerListener != null) {
                pickerListener.onCityPickerCanceled();
            }
        }

        @Override
        public void onCityPickerConfirmed() {
            if (pickerListener != null) {
                pickerListener.onCityPickerConfirmed();
            }
        }
    };
}
