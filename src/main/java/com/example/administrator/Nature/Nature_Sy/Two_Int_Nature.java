package com.example.administrator.Nature.Nature_Sy;

import java.io.Serializable;

/**
 * Two ints, such as a list position and an image index.
 */
public class Two_Int_Nature implements Serializable {
    private int i;
    private int j;

    public Two_Int_Nature(int i, int j) {
        this.i = i;
        this.j = j;
    }

    public int getI() {
        return i;
    }

    public int getJ() {
        return j;
    }
}
