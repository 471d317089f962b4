/*
 * Process-wide holder for one chat Information configuration, so a value set earlier can be read
 * later, as ZC_Receive does.
 */
package com.example.administrator.ZC;

import com.sobot.chat.api.model.Information;

public class ZC_Information {
    public Information information;
    private static volatile ZC_Information zc_information;

    public static ZC_Information getInstance() {
        // The volatile field plus the second null check inside the lock create only one instance
        // across threads.
        if (zc_information == null) {
            synchronized (ZC_Information.class) {
                if (zc_information == null) {
                    zc_information = new ZC_Information();
                }
            }
        }
        return zc_information;
    }

    public Information getInformation() {
        return information;
    }

    public void setInformation(Information information) {
        this.information = information;
    }
}
