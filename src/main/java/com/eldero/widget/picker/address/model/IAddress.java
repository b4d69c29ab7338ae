package com.eldero.widget.picker.address.model;

/**
 * One place at any level (province, city, area or street). A class, not an interface, because
 * the picker's lists are read from JSON by Gson, which needs a type it can create.
 */
public class IAddress {

    /**
     * Gson fills the fields by name from the JSON.
     */
    private String addressCode;
    private String addressName;
    /**
     * Stays false unless the JSON sets it. It holds the picker's selection.
     */
    private boolean checked;

    public String getAddressCode() {
        return addressCode;
    }

    public String getAddressName() {
        return addressName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
