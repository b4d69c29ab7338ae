/*
 * Binds each address row to one checkable box that shows its name and checked flag. Taps on that
 * box are reported to the host list as child clicks.
 */
package com.eldero.widget.picker.address.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldero.widget.R;
import com.eldero.widget.picker.address.model.IAddress;

public class AddressPickerAdapter extends BaseQuickAdapter<IAddress, BaseViewHolder> {
    public AddressPickerAdapter(int layoutID) {
        super(layoutID, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IAddress address) {
        baseViewHolder.setText(R.id.address_box, address.getAddressName())
                .setChecked(R.id.address_box, address.isChecked())
                .addOnClickListener(R.id.address_box);
    }

    /**
     * Unchecks one row and redraws only that row. The fragment calls it to clear the previous pick
     * before marking a new one.
     */
    public void resetCheckState(int index) {
        this.getItem(index).setChecked(false);
        this.notifyItemChanged(index);
    }
}
