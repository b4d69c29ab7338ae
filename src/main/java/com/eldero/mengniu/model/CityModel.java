/*
 * Plain bean describing one city by code, display name and sort letter; callers fill it through
 * setters and read the values back unchanged, with nothing validated.
 */
package com.eldero.mengniu.model;

/**
 * 城市Model
 */
public class CityModel {
    private String areaCode;//城市Id
    private String areaName;//城市名称
    private String sortLetters;//排序首字母

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Prints only the name and the code; the sort letter is left out of the text.
     */
    @Override
    public String toString() {
        return "CityModel{" +
                ", areaName='" + areaName + '\'' +
                ", areaCode='" + areaCode + '\'' +
                '}';
    }
}
