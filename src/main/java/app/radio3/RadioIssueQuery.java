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
        return BaseTable.query(database(databaseHelper),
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

    /**
     * Reading positions of radio issues: one row per account (service id) and issue date, with the
     * current section and article and the list of opened articles ("[a,b]"); IssuePresenter.saveProgress
     * writes it. Made on first use, as the other tables of the app database are.
     */
    public static final String CREATE_NEWSPAPER_RADIO = "CREATE TABLE IF NOT EXISTS newspaper_radio ("
            + "service_id INTEGER NOT NULL, issue_id TEXT NOT NULL, current_article INTEGER, current_section INTEGER,"
            + " opened_articles TEXT)";

    private static android.database.sqlite.SQLiteDatabase database(DatabaseHelper databaseHelper) {
        android.database.sqlite.SQLiteDatabase db = databaseHelper.getDatabase();
        if (db != null) {
            db.execSQL(CREATE_NEWSPAPER_RADIO);
        }
        return db;
    }
}
