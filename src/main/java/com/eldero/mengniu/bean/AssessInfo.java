/*
 * Plain holder of public string fields for a user's assessment entry.
 */
package com.eldero.mengniu.bean;

public class AssessInfo {
    public String userName, assessContent;
    public String assessTime;
}
