/*
 * Holds a price and a praise value as plain strings set by the constructor; neither is parsed or
 * checked, so callers convert them before doing arithmetic.
 */
package com.example.administrator.Nature;

//价格赞数
public class Price_Praise_Nature {
    private String price;   //价格
    private String praise;  //赞数
    public Price_Praise_Nature(String price, String praise) {
        this.price = price;
        this.praise = praise;
    }
    public String getPraise() {
        return praise;
    }
    public String getPrice() {
        return price;
    }
    public void setPraise(String praise) {
        this.praise = praise;
    }
    public void setPrice(String price) {
        this.price = price;
    }
}
