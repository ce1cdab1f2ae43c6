/*
 * Row of the member charge list, built by BalanceInPresenter from JSON.
 */
package com.briratec.kandian.model;

public class BalanceIn {
    public String fMoney;
    public String dDatetime;
    public String sChargeType;
    public String sType;
}
