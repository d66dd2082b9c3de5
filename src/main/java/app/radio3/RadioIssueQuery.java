package app.radio3;

import android.database.Cursor;

import com.evsanor.pressreader.android.core.DatabaseHelper;

import app.di.AppComponent2;

import app.issue.IssueCatalog;

import app.db.BaseTable;

final public class RadioIssueQuery extends BaseTable {

    /**
     * Returns the newspaper_radio rows that match both the service id and the issue date. The
     * caller owns the cursor and must close it.
     */
    public final static Cursor queryRadio(long serviceId, IssueCatalog issueCatalog) {
        AppComponent2 appComponent = AppComponent2.getInstance();

        DatabaseHelper databaseHelper = appComponent.databaseHelper;
        // Both values are passed as bound arguments, so the service id is compared as its decimal
        // string.
        return BaseTable.query(databaseHelper.getDatabase(),
                "newspaper_radio",
                null,
                "SERVICE_ID=? AND ISSUE_ID=?",
                new String[] { String.valueOf(serviceId), issueCatalog.issueDate },
                null
        );
    }

    protected RadioIssueQuery() {
        super(0);
    }
}
