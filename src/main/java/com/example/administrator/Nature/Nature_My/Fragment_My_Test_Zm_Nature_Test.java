/*
 * Groups a record with its two user ids, logistics data, state, pid and a list of
 * Fragment_My_Test_Zm_Item_Nature_Test items. The constructor sets every field, and paired getters
 * and setters read or replace them; nothing is validated or derived. Both this class and its item
 * type are Serializable, so a whole record with its items can go through Java serialization,
 * provided the List implementation passed in is serializable too.
 */
package com.example.administrator.Nature.Nature_My;

import java.io.Serializable;
import java.util.List;

public class Fragment_My_Test_Zm_Nature_Test implements Serializable {
    private String uid;
    private String touid;
    private String logcompany;//物流名称
    private String lognum;//物流编号
    /**
     * The state is kept as a string, so compare it with equals, for example
     * "2".equals(getState()), not with ==. An unlisted or null code passes through unchecked.
     */
    private String state;//状态 	1 下单   2 支付 3  商家发货  4订单关闭 5 确认收货  6 待支付
    private String pid;//订单号
    private List<Fragment_My_Test_Zm_Item_Nature_Test> list;

    public Fragment_My_Test_Zm_Nature_Test(String uid, String touid, String logcompany, String lognum, String state, String pid, List<Fragment_My_Test_Zm_Item_Nature_Test> list) {
        this.uid = uid;
        this.touid = touid;
        this.logcompany = logcompany;
        this.lognum = lognum;
        this.state = state;
        this.pid = pid;
        // Stores the caller's list reference without copying it. Later changes to that list, or to
        // the one returned by getList, show up in this object.
        this.list = list;
    }

    public List<Fragment_My_Test_Zm_Item_Nature_Test> getList() {
        return list;
    }

    public String getLogcompany() {
        return logcompany;
    }

    public String getLognum() {
        return lognum;
    }

    public String getPid() {
        return pid;
    }

    public String getState() {
        return state;
    }

    public String getTouid() {
        return touid;
    }

    public String getUid() {
        return uid;
    }

    public void setList(List<Fragment_My_Test_Zm_Item_Nature_Test> list) {
        this.list = list;
    }

    public void setLogcompany(String logcompany) {
        this.logcompany = logcompany;
    }

    public void setLognum(String lognum) {
        this.lognum = lognum;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
