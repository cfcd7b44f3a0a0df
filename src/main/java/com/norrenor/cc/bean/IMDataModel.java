package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * Wraps a single String, im_user, behind a getter and setter; it is null until set.
 */
public class IMDataModel implements Serializable {
    private String im_user;
    public String getIm_user() {
        return im_user;
    }

    public void setIm_user(String im_user) {
        this.im_user = im_user;
    }
}
