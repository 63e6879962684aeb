package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A phone number read from the device's contacts, with the contact's name.
 */
public class ContactNumWrapper implements Serializable {

    private String displayName;
    private String phoneNumber;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The label offered when a contact has several numbers: the name and the number.
     */
    public String getCompose() {
        return (displayName == null ? "" : displayName + " ") + (phoneNumber == null ? "" : phoneNumber);
    }
}
