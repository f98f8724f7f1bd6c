/*
 * Queries the contacts provider for display name and number through the context's ContentResolver
 * and turns each row into a PhoneDto. Exceptions are printed, and the list returned then holds
 * whatever rows were read before the failure.
 */
package com.miberen.bbdb.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.miberen.bbdb.model.PhoneDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone numbers of the address book (needs READ_CONTACTS).
 */
public class PhoneUtil {

    private final Context context;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    /** One entry per number, in the address book's order; empty when it can't be read. */
    public List<PhoneDto> getPhone() {
        List<PhoneDto> phones = new ArrayList<PhoneDto>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // The projection order makes column 0 the name and column 1 the number, which the
            // reads below depend on. No selection or sort order is given.
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    // Rows without a number are skipped; a missing name becomes "".
                    if (number == null) {
                        continue;
                    }
                    // Spaces and hyphens are stripped, so "12 34-56" is stored as "123456".
                    phones.add(new PhoneDto(name == null ? "" : name, number.replace(" ", "").replace("-", "")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released even when reading throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return phones;
    }
}
