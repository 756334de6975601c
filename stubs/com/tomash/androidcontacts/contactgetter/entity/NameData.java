// Replacement for the contacts-getter library, which no registry here serves: only the members
// this app calls, written from its callers; the contacts come from ContactsContract.
package com.tomash.androidcontacts.contactgetter.entity;

public class NameData {
    private final String fullName;

    /**
     * A contact without a display name gets an empty one.
     */
    public NameData(String fullName) {
        this.fullName = fullName == null ? "" : fullName;
    }

    public String getFullName() {
        return fullName;
    }
}
