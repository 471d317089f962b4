/*
 * Holds the details of one entry as twenty strings plus a list of Parameter_Two_Nature values, all
 * supplied at once by the constructor and exposed one field per getter and setter. Nothing is
 * parsed or validated, so text such as price, time or size reaches callers exactly as given. The
 * class is Serializable, so serializing it also writes the parameter list and its elements, and
 * those element types must be serializable for that to succeed.
 */
package com.example.administrator.Nature.Nature_JH;

import com.example.administrator.Nature.Parameter_Two_Nature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JH_Vp_Fm_1_2_Details_Nature implements Serializable{
    private String uid;
    private String contents;
    private String remark;
    private String uname;
    private String proname;
    private String neworold;
    private String story;
    /**
     * price, praise and want are text; a caller doing arithmetic must parse them and handle empty
     * or non-numeric values itself.
     */
    private String price;
    private String plid;
    private String proid;
    private String praise;
    private String want;
    private String prourl;
    /**
     * Both time values are kept as strings in whatever format the caller passes, and no date
     * parsing or ordering between time and start_time is enforced here.
     */
    private String time;
    private String start_time;
    private String position;
    private String main_scale;
    private String main_none;
    private String type;
    private String size;
    /**
     * The ArrayList initializer runs before the constructor body, and the constructor always
     * overwrites it with its argument, so it never survives construction; passing null leaves the
     * field null, and getList_baby_parameter then returns null.
     */
    private List<Parameter_Two_Nature> list_baby_parameter = new ArrayList<>();

    /**
     * Takes twenty-one positional parameters, all Strings except the last, in field declaration
     * order, so two swapped string arguments compile and are stored in each other's fields.
     */
    public JH_Vp_Fm_1_2_Details_Nature(String uid, String contents, String remark, String uname, String proname, String neworold, String story, String price, String plid, String proid, String praise, String want, String prourl, String time, String start_time, String position, String main_scale, String main_none, String type, String size, List<Parameter_Two_Nature> list_baby_parameter) {

        this.uid = uid;
        this.contents = contents;
        this.remark = remark;
        this.uname = uname;
        this.proname = proname;
        this.neworold = neworold;
        this.story = story;
        this.price = price;
        this.plid = plid;
        this.proid = proid;
        this.praise = praise;
        this.want = want;
        this.prourl = prourl;
        this.time = time;
        this.start_time = start_time;
        this.position = position;
        this.main_scale = main_scale;
        this.main_none = main_none;
        this.type = type;
        this.size = size;
        this.list_baby_parameter = list_baby_parameter;
    }

    public String getContents() {
        return contents;
    }

    /**
     * Returns the held list, not a copy, so adding to it alters this object.
     */
    public List<Parameter_Two_Nature> getList_baby_parameter() {
        return list_baby_parameter;
    }

    public String getMain_none() {
        return main_none;
    }

    public String getMain_scale() {
        return main_scale;
    }

    public String getNeworold() {
        return neworold;
    }

    public String getPlid() {
        return plid;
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

    public String getProid() {
        return proid;
    }

    public String getProname() {
        return proname;
    }

    public String getProurl() {
        return prourl;
    }

    public String getRemark() {
        return remark;
    }

    public String getSize() {
        return size;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStory() {
        return story;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getWant() {
        return want;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    /**
     * Replaces the list reference without copying; unlike the field initializer, nothing falls
     * back to an empty list here, so null is stored as null.
     */
    public void setList_baby_parameter(List<Parameter_Two_Nature> list_baby_parameter) {
        this.list_baby_parameter = list_baby_parameter;
    }

    public void setMain_none(String main_none) {
        this.main_none = main_none;
    }

    public void setMain_scale(String main_scale) {
        this.main_scale = main_scale;
    }

    public void setNeworold(String neworold) {
        this.neworold = neworold;
    }

    public void setPlid(String plid) {
        this.plid = plid;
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

    public void setProid(String proid) {
        this.proid = proid;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public void setProurl(String prourl) {
        this.prourl = prourl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setWant(String want) {
        this.want = want;
    }
}
