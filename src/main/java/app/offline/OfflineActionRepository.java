/*
 * Stores offline actions in the offline_actions table, keyed by service and action type, and
 * rebuilds them from cursor rows. The static helpers open the database through AppComponent2 and
 * return -1 when it is unavailable or a write fails. The instance watches connectivity changes and
 * keeps the disposables that OpinionSubmitter also adds its requests to.
 */
package app.offline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di.AppComponent2;
import app.analytics2.CompositeAnalyticsTracker;
import connectivity.ConnectivityHandler;
import app.offline.actions.AddArticleToCollectionAction;
import app.offline.actions.BookmarkAction;
import app.offline.actions.CommentReportAction;
import app.offline.actions.CreateCollectionAction;
import app.offline.actions.DeleteCollectionAction;
import app.offline.actions.DeleteCommentAction;
import app.offline.actions.EditCollectionAction;
import app.offline.actions.OfflineAction;
import app.offline.actions.PostCommentAction;
import app.offline.actions.VoteArticleAction;
import app.service.NetworkUtils;
import kotlin.jvm.internal.Intrinsics;
import app.storage.OfflineActionDbAdapter;

import app.filters.FilterRepository;

import com.evsanor.pressreader.android.core.Service;

import logging.Logger;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.internal.functions.Functions;

import app.db.BaseTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Stores offline actions in the local database.
 */
public class OfflineActionRepository {
    public volatile boolean started = false;
    public final FilterRepository store;
    /**
     * Shared with OpinionSubmitter; disposing it also cancels the comment posts in flight.
     */
    public CompositeDisposable disposables;

    public OfflineActionRepository(FilterRepository articleRepository) {
        this.store = articleRepository;
        this.disposables = new CompositeDisposable();
        // Connectivity events are handled on the io scheduler and debounced, so a burst of changes
        // reaches ConnectivityHandler only once, 5 seconds after the last one. Errors go to
        // RxJava's missing-error handler.
        this.disposables.add(
                NetworkUtils.connectivityChanges
                        .observeOn(Schedulers.io())
                        .debounce(5, TimeUnit.SECONDS)
                        .subscribe(new ConnectivityHandler(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    /**
     * Returns the new row id, or -1 when there is no database or the insert fails.
     */
    public static long insertAction(Service service, OfflineAction offlineAction) {
        CompositeAnalyticsTracker analyticsTracker = AppComponent2.getInstance().analyticsTracker;
        String endpoint = offlineAction.getEndpoint();
        Objects.requireNonNull(analyticsTracker);
        // The action's endpoint must not be null, or this check throws before any database work.
        Intrinsics.checkNotNullParameter(endpoint, "pageURL");
        long j = -1;
        SQLiteDatabase database = AppComponent2.getInstance().databaseHelper.getDatabase();
        if (database != null) {
            ContentValues createOfflineActionValues = OfflineActionDbAdapter.createOfflineActionValues(service, offlineAction);
            try {
                // SQLiteDatabase.insert also returns -1 on its own when the row cannot be
                // inserted.
                j = database.insert("offline_actions", null, createOfflineActionValues);
            } catch (SQLiteException e) {
                Logger.error("OfflineActionDbAdapter", "Inserting action for item " + offlineAction.getItemId() + " into DB failed", e);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return j;
    }

    /**
     * Returns every stored action of the given type for the service, as an empty list if the query
     * yields no cursor.
     */
    public static List<OfflineAction> queryActions(Service service, int i) {
        // The service id and action type are passed as bound arguments, not placed in the SQL
        // text.
        Cursor query = BaseTable.query(String.format("select * from %s where %s=? and %s=?", "offline_actions", "service_id", "action_type"), new String[]{String.valueOf(service.serviceId), String.valueOf(i)});
        ArrayList arrayList = new ArrayList();
        if (query != null) {
            while (query.moveToNext()) {
                arrayList.add(createAction(i, query));
            }
            query.close();
        }
        return arrayList;
    }

    /**
     * Looks up the stored row matching the given action and rebuilds it with that action's type
     * code; returns null when there is no row.
     */
    public static OfflineAction findAction(OfflineAction offlineAction, Service service) {
        OfflineAction offlineAction2;
        Cursor queryAction = OfflineActionDbAdapter.queryAction(service, offlineAction);
        if (queryAction == null || !queryAction.moveToFirst()) {
            offlineAction2 = null;
            if (queryAction != null) {
                queryAction.close();
            }
        } else {
            offlineAction2 = createAction(offlineAction.getActionCode(), queryAction);
            queryAction.close();
        }
        return offlineAction2;
    }

    /**
     * Codes 1 to 8 choose a specific action class; any other code, such as 0 or 9, gives a
     * VoteArticleAction.
     */
    public static OfflineAction createAction(int i, Cursor cursor) {
        switch (i) {
            case 1:
                return new BookmarkAction(cursor);
            case 2:
                return new CommentReportAction(cursor);
            case 3:
                return new DeleteCommentAction(cursor);
            case 4:
                return new PostCommentAction(cursor);
            case 5:
                return new AddArticleToCollectionAction(cursor);
            case 6:
                return new DeleteCollectionAction(cursor);
            case 7:
                return new EditCollectionAction(cursor);
            case 8:
                return new CreateCollectionAction(cursor);
            default:
                return new VoteArticleAction(cursor);
        }
    }

    /**
     * Rewrites every column of row j from the action and returns the number of rows changed, or -1
     * on failure.
     */
    public static long updateAction(Service service, OfflineAction offlineAction, long j) {
        CompositeAnalyticsTracker analyticsTracker = AppComponent2.getInstance().analyticsTracker;
        String endpoint = offlineAction.getEndpoint();
        Objects.requireNonNull(analyticsTracker);
        Intrinsics.checkNotNullParameter(endpoint, "pageURL");
        long j2 = -1;
        SQLiteDatabase database = AppComponent2.getInstance().databaseHelper.getDatabase();
        if (database != null) {
            ContentValues createOfflineActionValues = OfflineActionDbAdapter.createOfflineActionValues(service, offlineAction);
            try {
                // The row id is put straight into the where clause; a row id with no match gives
                // 0.
                j2 = (long) database.update("offline_actions", createOfflineActionValues, "action_id=" + j, null);
            } catch (SQLiteException e) {
                Logger.error("OfflineActionDbAdapter", "Updating action for item " + offlineAction.getItemId() + " into DB failed", e);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return j2;
    }

    /**
     * Unlike updateAction, this writes only action_data, from the payload's toString.
     */
    public static long updateActionData(Service service, OfflineAction offlineAction, long j) {
        CompositeAnalyticsTracker analyticsTracker = AppComponent2.getInstance().analyticsTracker;
        String endpoint = offlineAction.getEndpoint();
        Objects.requireNonNull(analyticsTracker);
        Intrinsics.checkNotNullParameter(endpoint, "pageURL");
        long j2 = -1;
        SQLiteDatabase database = AppComponent2.getInstance().databaseHelper.getDatabase();
        if (database != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("action_data", offlineAction.payload.toString());
            try {
                j2 = (long) database.update("offline_actions", contentValues, "action_id=" + j, null);
            } catch (SQLiteException e) {
                Logger.error("OfflineActionDbAdapter", "Updating action for item " + offlineAction.getItemId() + " into DB failed", e);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return j2;
    }

    /**
     * Reads the current service's actions of type i.
     */
    public final List<OfflineAction> loadActions(int i) {
        return queryActions(AppComponent2.getInstance().getServiceRepository().getCurrentService(), i);
    }

}
