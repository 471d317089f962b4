/*
 * Groups three strings with a list of JH_Vp_Fm_1_2_Details_Nature records, so one instance carries
 * those values along with the detail entries that belong with them. Being Serializable, it
 * serializes the whole nested list too.
 */
package com.example.administrator.Nature.Nature_JH;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JH_Vp_Fm_1_2_Nature implements Serializable {
    private String img;
    private String classification;
    private String join_people;
    /**
     * The empty ArrayList is always replaced by the constructor's argument, so the list is empty
     * only if the caller passes an empty list, and null if null is passed.
     */
    private List<JH_Vp_Fm_1_2_Details_Nature> list_details = new ArrayList<>();

    public JH_Vp_Fm_1_2_Nature(String img, String classification, String join_people, List<JH_Vp_Fm_1_2_Details_Nature> list_details) {
        this.img = img;
        this.classification = classification;
        this.join_people = join_people;
        this.list_details = list_details;
    }

    public String getClassification() {
        return classification;
    }

    public String getImg() {
        return img;
    }

    public String getJoin_people() {
        return join_people;
    }

    public List<JH_Vp_Fm_1_2_Details_Nature> getList_details() {
        return list_details;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJoin_people(String join_people) {
        this.join_people = join_people;
    }

    public void setList_details(List<JH_Vp_Fm_1_2_Details_Nature> list_details) {
        this.list_details = list_details;
    }
}
