package com.eldero.mengniu.bean;

/**
 * One bank the user can pick for the withdrawal account.
 */
public class BankInfo {
    private String bankName;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankName() {
        return bankName;
    }
}
