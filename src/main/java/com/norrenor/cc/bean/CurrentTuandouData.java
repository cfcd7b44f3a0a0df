package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * Carries two String values, mass and massexchange, stored without parsing; each reads back as
 * null until set. Serializable allows passing it whole.
 */
public class CurrentTuandouData implements Serializable {

    private String mass;
    private String massexchange;

    public String getMass() {
        return mass;
    }

    public void setMass(String mass) {
        this.mass = mass;
    }

    public String getMassexchange() {
        return massexchange;
    }

    public void setMassexchange(String massexchange) {
        this.massexchange = massexchange;
    }
}
