/*
 * Holds one page of delivery addresses; each row has receiver name and phone, a region path from
 * province through city, county, street and community as code-or-id plus name pairs, the detail
 * line, a default flag and an in-range flag.
 */
package com.eldero.mengniu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's delivery addresses: total plus the rows of that page.
 */
public class ReceiptInfo {
    private int total;
    private List<Rows> rows;

    public int getTotal() {
        return total;
    }

    public List<Rows> getRows() {
        return rows;
    }

    /**
     * One delivery address. Serializable because it is handed to the edit screen as an intent
     * extra.
     */
    public static class Rows implements Serializable {
        /**
         * Fixed value so a row serialized earlier still reads back while the fields stay
         * compatible.
         */
        private static final long serialVersionUID = 1L;

        private String receiptAddressId;
        private String receiptName;
        private String receiptTel;
        /**
         * Each region level pairs a code with its name; when one changes, the other must change
         * with it.
         */
        private String provinceCode;
        private String province;
        private String cityCode;
        private String city;
        private String countyCode;
        private String county;
        /**
         * Street and community use ids rather than codes, but pair with their names the same way.
         */
        private String streetId;
        private String street;
        private String communityId;
        private String community;
        private String addrDetail;
        /**
         * 1 表示默认地址
         */
        private int isDefault;
        /**
         * 地址是否在配送范围内可用
         */
        private boolean isEnable;

        public String getReceiptAddressId() {
            return receiptAddressId;
        }

        public String getReceiptName() {
            return receiptName;
        }

        public String getReceiptTel() {
            return receiptTel;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvince() {
            return province;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCity() {
            return city;
        }

        public String getCountyCode() {
            return countyCode;
        }

        public String getCounty() {
            return county;
        }

        public String getStreetId() {
            return streetId;
        }

        public String getStreet() {
            return street;
        }

        public String getCommunityId() {
            return communityId;
        }

        public String getCommunity() {
            return community;
        }

        public String getAddrDetail() {
            return addrDetail;
        }

        /**
         * Compare with 1; an unset field reads 0, which is not the default address.
         */
        public int getIsDefault() {
            return isDefault;
        }

        /**
         * An unset field reads false, so the address counts as out of range.
         */
        public boolean getIsEnable() {
            return isEnable;
        }
    }
}
