/*
 * Carries one item's detail data: fifteen strings such as price, repertory, freight and gname, one
 * list of strings, and a list_baby_parameter list of Parameter_Two_Nature entries. The constructor
 * fills everything in one call and keeps list_baby_parameter non-null when given a null list; the
 * getters and setters then read or replace single fields. Values like price and repertory stay
 * strings, so callers parse them before any arithmetic.
 */
package com.example.administrator.Nature.Nature_JH;

import com.example.administrator.Nature.Parameter_Two_Nature;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情静态实体类
 */
public class Fragment_SY_JH_Nature {
    private String pubtime;
    private String uid;
    private String price;
    private String repertory;
    private String remark;
    private String freight;
    private String gname;
    private String gid;
    private String praise;
    private String gcid;
    private String neworold;
    /**
     * Has no default and no null guard, so unlike list_baby_parameter, getList returns null when
     * the constructor received null.
     */
    private List<String> list;
    private String main_none;
    /**
     * Starts as an empty list, so the getter returns an empty list rather than null until
     * a non-null constructor argument or setList_baby_parameter replaces it.
     */
    private List<Parameter_Two_Nature> list_baby_parameter=new ArrayList<>();
    private String position;
    private String type;
    private String size;
    /**
     * Parameter order differs from field order: after neworold come position, main_none, type and
     * size, then list and finally list1; all fifteen strings share one type, so a misplaced
     * argument still compiles.
     */
    public Fragment_SY_JH_Nature(String pubtime, String uid, String price, String repertory, String remark, String freight, String gname, String gid, String praise, String gcid, String neworold, String position, String main_none,String type,String size, List<String> list, List<Parameter_Two_Nature> list1) {
        this.pubtime = pubtime;
        this.uid = uid;
        this.price = price;
        this.repertory = repertory;
        this.remark = remark;
        this.freight = freight;
        this.gname = gname;
        this.gid = gid;
        this.praise = praise;
        this.gcid = gcid;
        this.neworold = neworold;
        this.position = position;
        this.main_none = main_none;
        this.type = type;
        this.size = size;
        this.list = list;
        // Only a non-null list1 replaces the default: null keeps the empty list from the
        // initializer, while a list with two entries becomes the field itself, the same reference
        // the caller holds.
        if (list1 != null) this.list_baby_parameter = list1;
    }
    public String getFreight() {
        return freight;
    }
    public String getGcid() {
        return gcid;
    }
    public String getGid() {
        return gid;
    }
    public String getGname() {
        return gname;
    }
    public List<String> getList() {
        return list;
    }
    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object's parameters.
     */
    public List<Parameter_Two_Nature> getList_baby_parameter() {
        return list_baby_parameter;
    }
    public String getMain_none() {
        return main_none;
    }
    public String getNeworold() {
        return neworold;
    }
    public String getPosition() {
        return position;
    }
    public String getPraise() {
        return praise;
    }
    public String getPrice() {
        return price;
    }
    public String getPubtime() {
        return pubtime;
    }
    public String getRemark() {
        return remark;
    }
    public String getRepertory() {
        return repertory;
    }
    public String getSize() {
        return size;
    }
    public String getType() {
        return type;
    }
    public String getUid() {
        return uid;
    }
    public void setFreight(String freight) {
        this.freight = freight;
    }
    public void setGcid(String gcid) {
        this.gcid = gcid;
    }
    public void setGid(String gid) {
        this.gid = gid;
    }
    public void setGname(String gname) {
        this.gname = gname;
    }
    public void setList(List<String> list) {
        this.list = list;
    }
    /**
     * Has no null check, so passing null makes getList_baby_parameter return null afterwards,
     * unlike the constructor path.
     */
    public void setList_baby_parameter(List<Parameter_Two_Nature> list_baby_parameter) {
        this.list_baby_parameter = list_baby_parameter;
    }
    public void setMain_none(String main_none) {
        this.main_none = main_none;
    }
    public void setNeworold(String neworold) {
        this.neworold = neworold;
    }
    public void setPosition(String position) {
        this.position = position;
    }
    public void setPraise(String praise) {
        this.praise = praise;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setRepertory(String repertory) {
        this.repertory = repertory;
    }
    public void setSize(String size) {
        this.size = size;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
}
