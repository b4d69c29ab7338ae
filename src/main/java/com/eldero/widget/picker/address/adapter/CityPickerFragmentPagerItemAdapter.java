/*
 * Each fragment is created by its FragmentPagerItems entry in getItem, while the base
 * FragmentStatePagerAdapter decides when pages are created, kept or destroyed. The fragments array
 * mirrors the live fragments by position: instantiateItem adds, destroyItem removes, and setPages
 * and getItemPosition both read it. The listener is handed to each picker fragment every time it
 * is instantiated, whether getItem just made it or the base class already held it.
 */
package com.eldero.widget.picker.address.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.eldero.widget.picker.address.AddressPickerItem;
import com.eldero.widget.picker.address.fragment.AddressPickerFragment;
import com.eldero.widget.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * One AddressPickerFragment per level tab. When the pages change, fragments that stay are reloaded
 * with their new arguments, and those past the new last page are removed.
 */
public class CityPickerFragmentPagerItemAdapter extends FragmentStatePagerAdapter {

    private FragmentPagerItems pages;
    private final AddressPickerItem.CityPickerListener listener;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public CityPickerFragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages,
                                              AddressPickerItem.CityPickerListener listener) {
        super(fm);
        this.pages = pages;
        this.listener = listener;
    }

    public void setPages(FragmentPagerItems pages) {
        this.pages = pages;
        // Walks only the live fragments; a page not yet created reads its arguments through
        // getItem later.
        for (int i = 0; i < fragments.size(); i++) {
            int position = fragments.keyAt(i);
            Fragment fragment = fragments.valueAt(i);
            // A fragment past the end of the new list is not refreshed; getItemPosition then
            // reports it as gone.
            if (position < pages.size() && fragment instanceof AddressPickerFragment) {
                ((AddressPickerFragment) fragment).onRefreshAction(pages.get(position).getArgs());
            }
        }
        // Called after the refresh so the pager asks getItemPosition again against the new count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).instantiate(pages.getContext());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof AddressPickerFragment) {
            ((AddressPickerFragment) fragment).setPickerListener(listener);
        }
        // Keyed by position; a later instantiate at the same position replaces the entry.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry keeps setPages and getItemPosition from seeing a fragment that is
        // being destroyed.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Lookup is by identity. After shrinking from 4 pages to 2, the fragment stored at key 3
        // fails 3 < 2 and is reported as NONE, so the pager removes it.
        int index = fragments.indexOfValue((Fragment) object);
        if (index >= 0 && fragments.keyAt(index) < getCount()) {
            return POSITION_UNCHANGED;
        }
        // A fragment not in the array also counts as removed.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
