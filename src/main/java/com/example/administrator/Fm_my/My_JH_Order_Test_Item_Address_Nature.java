/*
 * Holds an order's two address strings, with a getter and setter for each.
 */
package com.example.administrator.Fm_my;

class My_JH_Order_Test_Item_Address_Nature {
    String youAddress;
    String myAddress;

    /**
     * The first argument is stored as youAddress and the second as myAddress.
     */
    public My_JH_Order_Test_Item_Address_Nature(String youAddress, String myAddress) {
        this.youAddress = youAddress;
        this.myAddress = myAddress;
    }

    public String getMy_address() {
        return myAddress;
    }

    public String getYou_address() {
        return youAddress;
    }

    public void setMy_address(String myAddress) {
        this.myAddress = myAddress;
    }

    public void setYou_address(String youAddress) {
        this.youAddress = youAddress;
    }
}
