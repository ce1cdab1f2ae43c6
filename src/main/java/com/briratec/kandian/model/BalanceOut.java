/*
 * Row of the draw-money list that BalanceOutPresenter builds from JSON.
 */
package com.briratec.kandian.model;

public class BalanceOut {
    public String fMoney;
    public String dDatetime;
    public String sStatus;
    public String sType;
}
