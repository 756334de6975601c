// Replacement for the contacts-getter library, which no registry here serves: only the members
// this app calls, written from its callers; the contacts come from ContactsContract.
package com.tomash.androidcontacts.contactgetter.entity;

public class PhoneNumber {
    private final String mainData;

    public PhoneNumber(String mainData) {
        this.mainData = mainData;
    }

    /**
     * The number as it was saved.
     */
    public String getMainData() {
        return mainData;
    }
}
