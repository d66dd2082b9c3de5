package app.catalog6;

import app.db.BaseTable;

import com.evsanor.pressreader.android.core.Owner;

/**
 * Keeps the Owner passed in; the field is final and never reassigned.
 */
public final class CatalogHolder extends BaseTable {
    public final Owner owner;

    public CatalogHolder(Owner owner) {
        super(2);
        this.owner = owner;
    }
}
