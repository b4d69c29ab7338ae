/*
 * Bottom-sheet address picker that shows a tabbed ViewPager with one page per address level, from
 * province down to street. init inflates the layout, sizes the sheet to 65% of the screen height
 * and parks it hidden below view. initWith records the chosen addresses and rebuilds the pages.
 * Selections made in the pages come back through the internal mListener, which either moves on to
 * the next level or, at the configured final level, slides the sheet out and confirms. Events are
 * forwarded to the optional outside pListener, and slideIn and slideOut animate the sheet and its
 * background.
 */
package com.eldero.widget.picker.address;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eldero.commonlibrary.util.SysUtil;
import com.eldero.widget.R;
import com.eldero.widget.picker.address.adapter.CityPickerFragmentPagerItemAdapter;
import com.eldero.widget.picker.address.fragment.AddressPickerFragment;
import com.eldero.widget.picker.address.model.IAddress;
import com.eldero.widget.smarttablayout.SmartTabLayout;
import com.eldero.widget.smarttablayout.utils.v4.FragmentPagerItem;
import com.eldero.widget.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerItem extends FrameLayout {
    /**
     * The deepest level the user must pick; a selection at this level confirms and closes the
     * sheet instead of opening the next tab.
     */
    private AddressLevel addressLevel;

    public void setListener(CityPickerListener pListener) {
        this.pListener = pListener;
    }

    private CityPickerListener pListener;

    /**
     * Current selection per level; updateViewPage builds tabs from these, and each later tab reads
     * the previous level's code as its parent.
     */
    private IAddress currentProvince;
    private IAddress currentCity;
    private IAddress currentArea;
    private IAddress currentStreet;
    private View rootView;
    private View background;
    private View closeBtn;
    private LinearLayout addressContainer;
    /**
     * Maps 0 to 3 onto Province, City, Area and Street; any other value falls back to Area.
     */
    private AddressLevel int2Enum(int level){
        switch (level){
            case 0:
                return AddressLevel.Province;
            case 1:
                return AddressLevel.City;
            case 2:
                return AddressLevel.Area;
            case 3:
                return AddressLevel.Street;
        }

        return AddressLevel.Area;
    }

    /**
     * Inverse of int2Enum, giving the tab index of a level; updateViewPage uses it to decide how
     * many tabs are needed.
     */
    private int enum2int(AddressLevel level){
        switch (level){
            case Province:
                return 0;
            case City:
                return 1;
            case Area:
                return 2;
            case Street:
                return 3;
        }

        return 2;
    }

    public enum AddressLevel{
        Province,City,Area,Street;
    }

    /**
     * Events for cancel, confirm and a selection at each level; isChecked is passed through
     * unchanged.
     */
    public interface CityPickerListener {
        void onCityPickerCanceled();
        void onCityPickerConfirmed();
        void onProvinceCheckChanged(IAddress province, boolean isChecked);
        void onCityCheckChanged(IAddress city, boolean isChecked);
        void onAreaCheckChanged(IAddress area, boolean isChecked);
        void onStreetCheckChanged(IAddress street, boolean isChecked);
    }

    /**
     * Kept so the pager adapter can be created lazily the first time updateViewPage runs.
     */
    private FragmentManager fragmentManager;

    /**
     * Must run before any initWith call, because updateViewPage needs the views and the fragment
     * manager set here; the constructor calls it.
     */
    public void init(Context context, FragmentManager fragmentManager, AddressLevel addressLevel) {
        this.addressLevel = addressLevel;
        rootView = View.inflate(context, R.layout.address_picker_item, this);
        this.setClipChildren(false);
        viewPagerTab = (SmartTabLayout) rootView.findViewById(R.id.viewpagertab);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        addressContainer = (LinearLayout) rootView.findViewById(R.id.address_container);
        background = rootView.findViewById(R.id.background);
        closeBtn = rootView.findViewById(R.id.close_btn);

        // For example, a 1920 px tall screen gives a height of 1152, and the container starts
        // shifted down by 1152 and GONE, so slideIn's translationYBy(-height) brings it back to 0.
        height = (int) (SysUtil.getScreenHeight(context) * 0.65);
        ViewGroup.LayoutParams params = addressContainer.getLayoutParams();
        if(params == null){
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        }else{
            params.height = height;
        }
        addressContainer.setLayoutParams(params);
        addressContainer.setTranslationY(height);
        addressContainer.setVisibility(View.GONE);

        // Tapping outside the sheet or on the close button cancels it the same way.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through mListener so the sheet slides out before the outside listener
                // hears about the cancel.
                mListener.onCityPickerCanceled();
            }
        });

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCityPickerCanceled();
            }
        });

        this.fragmentManager = fragmentManager;
    }

    /**
     * Rebuilds the tab list from the current selections. For example, with addressLevel City and
     * only a province chosen, TITLE becomes the province name plus the prompt for a city: page 0
     * gets the province as ADDRESS_CODE, and page 1 gets it as PARENT_ADDRESS_CODE with no
     * ADDRESS_CODE.
     */
    protected void updateViewPage() {
        FragmentPagerItems pages = new FragmentPagerItems(getContext());
        TITLE.clear();
        if(currentProvince != null) {
            TITLE.add(currentProvince.getAddressName());
        }
        if(currentCity != null) {
            TITLE.add(currentCity.getAddressName());
        }
        if(currentArea != null) {
            TITLE.add(currentArea.getAddressName());
        }

        // At most one prompt tab is added, and only while fewer tabs exist than levels up to
        // addressLevel; a street is never a title, so a chosen street still shows the street
        // prompt.
        if(TITLE.size() < enum2int(this.addressLevel) + 1){
            switch (TITLE.size()){
                case 0:
                    TITLE.add("选择省");
                    break;
                case 1:
                    TITLE.add("选择市");
                    break;
                case 2:
                    TITLE.add("选择区");
                    break;
                case 3:
                    TITLE.add("选择街道");
                    break;
            }
        }

        for (int index = 0; index < TITLE.size(); index++) {
            Bundle bundle = new Bundle();
            bundle.putInt("ADDRESS_LEVEL",index);
            // Each bundle carries its level index, the parent's code from level 1 on, and the
            // chosen code when there is one; pages past the first need every earlier level to be
            // set.
            if(index == 0) {
                if(currentProvince != null)
                    bundle.putString("ADDRESS_CODE", currentProvince.getAddressCode());
            }else if(index == 1){
                bundle.putString("PARENT_ADDRESS_CODE", currentProvince.getAddressCode());
                if(currentCity != null)
                    bundle.putString("ADDRESS_CODE", currentCity.getAddressCode());
            }else if(index == 2){
                bundle.putString("PARENT_ADDRESS_CODE", currentCity.getAddressCode());
                if(currentArea != null)
                    bundle.putString("ADDRESS_CODE", currentArea.getAddressCode());
            }else if(index == 3){
                bundle.putString("PARENT_ADDRESS_CODE", currentArea.getAddressCode());
                if(currentStreet != null)
                    bundle.putString("ADDRESS_CODE", currentStreet.getAddressCode());
            }
            pages.add(FragmentPagerItem.of(TITLE.get(index), AddressPickerFragment.class, bundle));
        }


        // The adapter is built once with mListener so page selections reach this view; later
        // rebuilds only swap its pages.
        if(adapter == null) {
            adapter = new CityPickerFragmentPagerItemAdapter(fragmentManager,
                    pages, mListener);
            viewPager.setAdapter(adapter);
        }else{
            adapter.setPages(pages);
        }


        // The limit equals the tab count, so every level's page stays alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(TITLE.size());
        viewPagerTab.setViewPager(viewPager);

    }

    public void initWith() {
        initWith(null);
    }


    public void initWith(IAddress province) {
        initWith(province, null);
    }

    public void initWith(IAddress province, IAddress city) {
        initWith(province, city, null);
    }

    public void initWith(IAddress province, IAddress city, IAddress area) {
        initWith(province,city,area,null);
    }

    /**
     * Null arguments leave the existing selections untouched, so clearing a deeper level requires
     * nulling its field before calling, as the listener does.
     */
    public void initWith(IAddress province, IAddress city, IAddress area, IAddress street) {
        if (area != null) {
            this.currentArea = area;
        }
        if (city != null) {
            this.currentCity = city;
        }
        if (province != null) {
            this.currentProvince = province;
        }
        if (street != null) {
            this.currentStreet = street;
        }
        updateViewPage();
    }




    private SmartTabLayout viewPagerTab;
    private ViewPager viewPager;
    private CityPickerFragmentPagerItemAdapter adapter;
    private int height;
    public AddressPickerItem(Context context, FragmentManager fragmentManager, AddressLevel addressLevel) {
        super(context);
        init(context, fragmentManager, addressLevel);
    }

    /**
     * Set by the animation listeners; slideIn and slideOut return early while it is true.
     */
    public boolean mIsAnimating = false;
    /**
     * Duration in milliseconds shared by the fade and the slide.
     */
    private final long TIME = 500l;
    public static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * Runs only when idle and the sheet is visible. It fades the background, then moves the
     * container down by height; at the end it hides the container and removes this view from its
     * parent, which must still be attached then.
     */
    public void slideOut() {
        if(mIsAnimating || addressContainer.getVisibility() != View.VISIBLE){
            return;
        }
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(TIME);
        background.startAnimation(anim);
        ViewPropertyAnimatorCompat compat = ViewCompat.animate(addressContainer)
                .setInterpolator(INTERPOLATOR).withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        mIsAnimating = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        mIsAnimating = false;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        mIsAnimating = false;
                        view.setVisibility(View.GONE);
                        ViewGroup parent = (ViewGroup) getParent();
                        parent.removeView(AddressPickerItem.this);
                        setVisibility(View.GONE);
                    }
                }).setDuration(TIME);
        compat.translationYBy(height);
        compat.start();
    }

    /**
     * This view becomes visible even when the early return follows. The sheet animates only when
     * it is GONE, rising by height from the offset set in init or left by slideOut.
     */
    public void slideIn() {
        this.setVisibility(View.VISIBLE);
        if(mIsAnimating || addressContainer.getVisibility() != View.GONE){
            return;
        }
        addressContainer.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(TIME);
        background.startAnimation(anim);
        ViewPropertyAnimatorCompat compat = ViewCompat.animate(addressContainer)
                .setInterpolator(INTERPOLATOR).withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        mIsAnimating = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        mIsAnimating = false;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        mIsAnimating = false;
                    }
                }).setDuration(TIME);
        compat.translationYBy(-height);
        compat.start();
    }

    /**
     * Tab titles, cleared and refilled on each updateViewPage; a title's index is both its tab
     * position and its level.
     */
    private final List<String> TITLE = new ArrayList<>();

    /**
     * Handed to the pager adapter; it decides whether a selection advances to the next tab or ends
     * the picker.
     */
    private final CityPickerListener mListener = new CityPickerListener() {
        @Override
        public void onAreaCheckChanged(IAddress area, boolean isChecked) {
            if(pListener != null){
                pListener.onAreaCheckChanged(area,isChecked);
            }
            // At the final Area level the sheet closes and confirms; otherwise the street is
            // cleared, the area recorded, the pages rebuilt, and the street tab at index 3 shown.
            if(addressLevel == AddressLevel.Area){
                slideOut();
                onCityPickerConfirmed();
            }else{
                currentStreet = null;
                initWith(currentProvince,currentCity,area);
                viewPager.setCurrentItem(3, true);
            }
        }

        @Override
        public void onStreetCheckChanged(IAddress street, boolean isChecked) {
            // The sheet closes on any street selection, since street is the deepest level.
            slideOut();
            if(pListener != null){
                // Confirmation happens only when a listener is set.
                pListener.onStreetCheckChanged(street,isChecked);
                onCityPickerConfirmed();
            }
        }

        @Override
        public void onProvinceCheckChanged(IAddress province, boolean isChecked) {
            if(pListener != null){
                pListener.onProvinceCheckChanged(province,isChecked);
            }
            // Choosing a province at a deeper final level drops all deeper selections so their
            // stale tabs vanish, then rebuilds with the province plus a city prompt and shows tab
            // 1.
            if (addressLevel == AddressLevel.Province){
                slideOut();
                onCityPickerConfirmed();
            }else {
                currentCity = null;
                currentArea = null;
                currentStreet = null;
                initWith(province);
                viewPager.setCurrentItem(1, true);
            }
        }

        @Override
        public void onCityCheckChanged(IAddress city, boolean isChecked) {
            if(pListener != null){
                pListener.onCityCheckChanged(city,isChecked);
            }
            if (addressLevel == AddressLevel.City) {
                slideOut();
                onCityPickerConfirmed();
            }else{
                // Only the area is cleared here; the province is kept, the city is recorded, and
                // tab 2 is shown.
                currentArea = null;
                initWith(currentProvince, city);
                viewPager.setCurrentItem(2, true);
            }
        }

        @Override
        public void onCityPickerCanceled() {
            // Cancel always slides out, even when no outside listener is set.
            slideOut();
            if(pListener != null){
                pListener.onCityPickerCanceled();
            }
        }

        @Override
        public void onCityPickerConfirmed() {
            // Only forwards the event; the callers above have already started slideOut.
            if(pListener != null){
                pListener.onCityPickerConfirmed();
            }
        }

    };
}
