/*
 * Represents a country by its lowercased ISO code, with a display name and a news count.
 * Construction replaces the given name with a localized one when the code is "_i" or a known ISO
 * country, checked against a static set built from Locale.getISOCountries. findByIsoCode reads
 * matching rows from the countries table and returns the one whose name sorts first.
 */
package app.catalog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.lnc.android.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.db.BaseTable;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import app.di.AppComponent2;

public class Country extends CatalogItem implements Cloneable {
    /**
     * Lowercased codes from Locale.getISOCountries, filled by the static block below.
     */
    public static final Set<String> COUNTRY_CODES = new HashSet<>();
    public final String isoCode;
    public int newsCount = 0;
    public String name;

    static {
        loadCountryCodes();
    }

    public Country(long serviceId, String name, String isoCode) {
        this(isoCode, name, 0);
        this.serviceId = serviceId;
    }

    public static boolean isValidCountryCode(String code) {
        boolean valid = false;
        // Reloads the set only when it is empty.
        if (COUNTRY_CODES.isEmpty()) {
            loadCountryCodes();
        }
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Matching ignores case because both the set and the probe are lowercased; null or empty
        // codes already returned false above.
        if (COUNTRY_CODES.contains(code.toLowerCase())) {
            valid = true;
        }
        return valid;
    }

    public static void loadCountryCodes() {
        for (String code : Locale.getISOCountries()) {
            if (!TextUtils.isEmpty(code)) {
                COUNTRY_CODES.add(code.toLowerCase());
            }
        }
    }

    public static Country findByIsoCode(Long serviceId, String isoCode) {
        Country result;
        SQLiteDatabase database = AppComponent2.getInstance().databaseHelper.getWritableDatabase();
        // The code is matched exactly as given, not lowercased.
        String[] selectionArgs = {isoCode};
        Cursor cursor = BaseTable.query(database, "countries", null, "iso_code=?", selectionArgs, null);
        ArrayList countries = new ArrayList();
        if (cursor != null) {
            try {
                int serviceIdIndex = cursor.getColumnIndex("service_id");
                int isoCodeIndex = cursor.getColumnIndex("iso_code");
                int nameIndex = cursor.getColumnIndex("name");
                int newsCountIndex = cursor.getColumnIndex("news_count");
                while (cursor.moveToNext()) {
                    // A missing service_id column gives -1; the stored name is replaced in the
                    // constructor for known codes.
                    Country country = new Country(serviceIdIndex >= 0 ? cursor.getLong(serviceIdIndex) : -1, cursor.getString(nameIndex), cursor.getString(isoCodeIndex));
                    if (newsCountIndex > 0) {
                        country.newsCount = cursor.getInt(newsCountIndex);
                    }
                    countries.add(country);
                }
            } finally {
                cursor.close();
            }
            Collator instance = Collator.getInstance();
            // Strength 1 is Collator.SECONDARY, so accents count in the ordering but case does
            // not.
            instance.setStrength(1);
            Collections.sort(countries, new CountryNameComparator(instance));
        }
        if (countries.isEmpty()) {
            result = null;
        } else {
            // Several rows for one code yield the one whose name sorts first; no rows give null.
            result = (Country) countries.get(0);
        }
        return result;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getIsoCode() {
        return this.isoCode;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || Country.class != obj.getClass()) {
            return false;
        }
        // Countries are equal when their codes match, whatever their service, name or news count;
        // hashCode uses the same code.
        if (!this.isoCode.equals(((Country) obj).isoCode)) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return this.isoCode.hashCode();
    }

    @Override
    public String toString() {
        return this.name;
    }

    public Country(String isoCode, String name, int newsCount) {
        this.name = name;
        // A null code throws NullPointerException here.
        this.isoCode = isoCode.toLowerCase();
        this.newsCount = newsCount;
        if (!TextUtils.isEmpty(this.isoCode)) {
            // The "_i" code takes the app's international string instead of a locale name.
            if ("_i".equalsIgnoreCase(this.isoCode)) {
                this.name = AppComponent2.getInstance().appContext.getResources().getString(R.string.international);
            } else if (isValidCountryCode(isoCode)) {
                try {
                    // Pairs the default locale's language with this country, so code "de" in an
                    // English locale becomes "Germany".
                    this.name = new Locale(Locale.getDefault().getLanguage(), this.isoCode).getDisplayCountry();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
