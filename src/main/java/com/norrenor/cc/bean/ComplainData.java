package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * Holds three String fields with plain getters and setters and no logic; values are stored as
 * given, so unset fields read back as null. Serializable allows passing an instance whole.
 */
public class ComplainData implements Serializable {

    private String ctid;
    private String cttypes;
    private String ctname;

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getCttypes() {
        return cttypes;
    }

    public void setCttypes(String cttypes) {
        this.cttypes = cttypes;
    }

    public String getCtname() {
        return ctname;
    }

    public void setCtname(String ctname) {
        this.ctname = ctname;
    }
}
