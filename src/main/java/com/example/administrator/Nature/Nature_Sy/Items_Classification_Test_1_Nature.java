/*
 * Represents a category, named by gcname and gcid, that holds a list of item records of the nested
 * type. The outer object only stores the list reference it is given, and each item carries its own
 * gcid, which the class never compares with the outer one. The nested item type implements
 * Serializable and the outer type does not, so a single item can be written with
 * ObjectOutputStream, but writing a category object throws NotSerializableException.
 */
package com.example.administrator.Nature.Nature_Sy;

import java.io.Serializable;
import java.util.List;

public class Items_Classification_Test_1_Nature {

    private String gcname;
    private String gcid;
    /**
     * The list is the caller's own object. The constructor and setList store it, and getList hands
     * back the same reference, so null or an empty list is kept exactly as given.
     */
    private List<Items_Classification_Test_1_Class_Nature> list;

    public Items_Classification_Test_1_Nature(String gcname, String gcid, List<Items_Classification_Test_1_Class_Nature> list) {
        this.gcname = gcname;
        this.gcid = gcid;
        this.list = list;
    }

    public String getGcid() {
        return gcid;
    }

    public String getGcname() {
        return gcname;
    }

    public List<Items_Classification_Test_1_Class_Nature> getList() {
        return list;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public void setGcname(String gcname) {
        this.gcname = gcname;
    }

    public void setList(List<Items_Classification_Test_1_Class_Nature> list) {
        this.list = list;
    }

    /**
     * Being static, it can be created without an outer instance, for example to build items before
     * the category list that will hold them. Its thirteen fields are all String, which is what
     * lets its Serializable declaration work.
     */
    public static class Items_Classification_Test_1_Class_Nature implements Serializable {
        private String pubtime;
        private String uid;
        /**
         * price, repertory, turnover, freight and praise are all kept as text, so sorting or
         * summing them requires parsing first. As strings, "9" sorts after "10".
         */
        private String price;
        private String repertory;
        private String remark;
        private String turnover;
        private String freight;
        private String gname;
        private String gid;
        private String praise;
        /**
         * This gcid is independent of the outer gcid. Nothing makes the two match when an item is
         * added to a category's list.
         */
        private String gcid;
        private String url;
        /**
         * neworold is raw text, and no set of values is enforced.
         */
        private String neworold;

        /**
         * Takes thirteen String parameters in field order. A swapped pair compiles because every
         * parameter has the same type.
         */
        public Items_Classification_Test_1_Class_Nature(String pubtime, String uid, String price, String repertory, String remark, String turnover, String freight, String gname, String gid, String praise, String gcid, String url, String neworold) {
            this.pubtime = pubtime;
            this.uid = uid;
            this.price = price;
            this.repertory = repertory;
            this.remark = remark;
            this.turnover = turnover;
            this.freight = freight;
            this.gname = gname;
            this.gid = gid;
            this.praise = praise;
            this.gcid = gcid;
            this.url = url;
            this.neworold = neworold;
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

        public String getNeworold() {
            return neworold;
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

        public String getTurnover() {
            return turnover;
        }

        public String getUid() {
            return uid;
        }

        public String getUrl() {
            return url;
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

        public void setNeworold(String neworold) {
            this.neworold = neworold;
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

        public void setTurnover(String turnover) {
            this.turnover = turnover;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
