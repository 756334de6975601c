// Replacement for the contacts-getter library, which no registry here serves: only the members
// this app calls, written from its callers; the contacts come from ContactsContract.
package com.tomash.androidcontacts.contactgetter.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact: its id, its name and its phone numbers (empty when it has none).
 */
public class ContactData {
    private final long contactId;
    private final NameData nameData;
    private final List<PhoneNumber> phoneList = new ArrayList<>();

    public ContactData(long contactId, NameData nameData) {
        this.contactId = contactId;
        this.nameData = nameData;
    }

    public long getContactId() {
        return contactId;
    }

    public NameData getNameData() {
        return nameData;
    }

    public List<PhoneNumber> getPhoneList() {
        return phoneList;
    }
}
