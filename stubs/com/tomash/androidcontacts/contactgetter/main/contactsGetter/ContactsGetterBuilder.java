// Replacement for the contacts-getter library, which no registry here serves: only the members
// this app calls, written from its callers; the contacts come from ContactsContract.
package com.tomash.androidcontacts.contactgetter.main.contactsGetter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.entity.NameData;
import com.tomash.androidcontacts.contactgetter.entity.PhoneNumber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's contacts with their names and phone numbers.
 */
public class ContactsGetterBuilder {
    private final Context context;

    public ContactsGetterBuilder(Context context) {
        this.context = context;
    }

    /**
     * Names and phone numbers are the fields read; this asks for them all.
     */
    public ContactsGetterBuilder allFields() {
        return this;
    }

    /**
     * The contacts by display name; none when the contacts provider gives no answer.
     */
    public List<ContactData> buildList() {
        ContentResolver resolver = context.getContentResolver();
        Map<Long, ContactData> contacts = new LinkedHashMap<>();
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    contacts.put(id, new ContactData(id, new NameData(cursor.getString(1))));
                }
            } finally {
                cursor.close();
            }
        }
        cursor = resolver.query(Phone.CONTENT_URI, new String[]{Phone.CONTACT_ID, Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ContactData contact = contacts.get(cursor.getLong(0));
                    if (contact != null) {
                        contact.getPhoneList().add(new PhoneNumber(cursor.getString(1)));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(contacts.values());
    }
}
