/*
 * Loads one issue's sections asynchronously, then keeps the reading position as section and
 * article indices in the IssueCatalog and publishes every move as a PageInfo. The constructor
 * picks a source and subscribes. On success it fills language, an optional jump target and the
 * title before emitting the catalog on issueEvents; on failure it installs an empty catalog and
 * errors issueEvents. Until then issue is null and loaded is false: some methods check loaded,
 * some check issue for null, and the rest read issue directly and need a loaded catalog.
 * saveProgress writes the position to the newspaper_radio table.
 */
package app.issue2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.filters.FilterRepository;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import app.issue.ArticleInfo;
import app.issue.IssueCatalog;
import app.issue.IssueSection;
import app.issue.RadioPreconditions;
import app.di.AppComponent2;
import io.reactivex.Single;
import kotlin.text.StringsKt;
import app.radio.RadioIssueLoader;
import app.radio.ReadingStateTransformer;
import app.radio.SectionsBuilder;
import app.defaults.CurrentStep;
import app.defaults.DefaultsBase;
import app.defaults.EndStep;
import app.defaults.NextSectionStep;
import app.defaults.NextStep;
import app.defaults.PageInfo;
import app.defaults.PreviousSectionStep;
import app.defaults.PreviousStep;
import app.radio3.RadioIssueQuery;
import io.reactivex.internal.operators.single.SingleFromCallable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class IssuePresenter extends BaseNavigator {
    /**
     * Null until the load ends: the loaded catalog on success, an empty one on failure.
     */
    public IssueCatalog issue;
    public final LibraryItem library;
    public final String issueId;
    public final Date date;
    /**
     * Optional jump applied once after loading; a non-empty article id wins over a page number.
     */
    public final RadioPreconditions target;
    /**
     * Set only after issue is assigned on success, so a reader that sees true also sees the
     * catalog; a failed load leaves it false.
     */
    public final AtomicBoolean loaded = new AtomicBoolean(false);

    public IssuePresenter(LibraryItem libraryItem, Service service, RadioIssueLoader radioIssueLoader, String str, Date date, RadioPreconditions radioPreconditions) {
        Single single;
        this.library = libraryItem;
        this.issueId = str;
        this.date = date;
        this.target = radioPreconditions;
        // isSmartFlowEnabled reads library, so the fields above must be assigned before this
        // check. The local builder runs on the computation scheduler and goes through
        // ReadingStateTransformer, while the other path fetches by id and date.
        if (isSmartFlowEnabled()) {
            single = new SingleFromCallable<>(new SectionsBuilder(libraryItem, service)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).compose(ReadingStateTransformer.INSTANCE);
        } else {
            single = radioIssueLoader.fetchRadioIssue(str, date, service);
        }
        io.reactivex.disposables.CompositeDisposable subscription2 = this.disposables;
        io.reactivex.functions.Consumer<IssueCatalog> onIssueLoaded = new io.reactivex.functions.Consumer<IssueCatalog>() {
            @Override
            public void accept(IssueCatalog issueCatalog) throws Exception {
                IssueCatalog issueCatalog2 = issueCatalog;
                issueCatalog2.service = issueCatalog2.service;
                LibraryItem libraryItem = IssuePresenter.this.library;
                if (libraryItem != null) {
                    libraryItem.getIsoLanguage();
                }
                FilterRepository repository = AppComponent2.getInstance().getFilterRepository();
                LibraryItem libraryItem2 = IssuePresenter.this.library;
                String cid;
                if (libraryItem2 == null || (cid = libraryItem2.getCid()) == null) {
                    cid = "";
                }
                CatalogItem findByCid = repository.findByCid(null, cid);
                String languageIso;
                // Language order: the filter catalog entry's languageIso, else the library item's
                // ISO language, else null when neither exists.
                if (findByCid == null || (languageIso = findByCid.languageIso) == null) {
                    LibraryItem libraryItem3 = IssuePresenter.this.library;
                    languageIso = libraryItem3 != null ? libraryItem3.getIsoLanguage() : null;
                }
                issueCatalog2.languageIso = languageIso;
                IssuePresenter.this.issue = issueCatalog2;
                // loaded becomes true before the jump and title steps run, but subscribers are
                // only notified at the end of this method.
                IssuePresenter.this.loaded.set(true);
                if (IssuePresenter.this.target != null) {
                    if (!TextUtils.isEmpty(IssuePresenter.this.target.jumpToArticleId)) {
                        IssuePresenter issuePresenter = IssuePresenter.this;
                        RadioPreconditions targetRadio = issuePresenter.target;
                        if (targetRadio != null) {
                            String str = targetRadio.jumpToArticleId;
                            if (str != null) {
                                // Find the first article matching any of its ids and make it current
                                int lastSectionIndex = issuePresenter.issue.getLastSectionIndex() + 1;
                                boolean z = false;
                                for (int i = 0; !z && i < lastSectionIndex; i++) {
                                    int lastArticleIndex = issuePresenter.issue.getLastArticleIndex(i) + 1;
                                    for (int i2 = 0; !z && i2 < lastArticleIndex; i2++) {
                                        ArticleInfo article = issuePresenter.issue.getArticle(i, i2);
                                        if (StringsKt.equals(str, article != null ? article.longArticleId : null, true) || StringsKt.equals(str, article != null ? article.byline : null, true) || StringsKt.equals(str, article != null ? article.articleKey : null, true) || StringsKt.equals(str, article != null ? article.articleId : null, true)) {
                                            IssueCatalog issueCatalog4 = issuePresenter.issue;
                                            issueCatalog4.sectionIndex = i;
                                            issueCatalog4.pageIndex = i2;
                                            z = true;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        IssuePresenter issuePresenter2 = IssuePresenter.this;
                        int i = issuePresenter2.target.jumpToPage;
                        // A page number of 0 or less means no jump; otherwise the first article
                        // whose pageNumber equals it becomes current, scanning in the same order.
                        if (i > 0) {
                            int lastSectionIndex = issuePresenter2.issue.getLastSectionIndex() + 1;
                            boolean z = false;
                            for (int i2 = 0; !z && i2 < lastSectionIndex; i2++) {
                                int lastArticleIndex = issuePresenter2.issue.getLastArticleIndex(i2) + 1;
                                for (int i3 = 0; !z && i3 < lastArticleIndex; i3++) {
                                    ArticleInfo article = issuePresenter2.issue.getArticle(i2, i3);
                                    if (article != null && article.pageNumber == i) {
                                        IssueCatalog issueCatalog6 = issuePresenter2.issue;
                                        issueCatalog6.sectionIndex = i2;
                                        issueCatalog6.pageIndex = i3;
                                        z = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // The title prefers the library item's title and otherwise looks up the catalog
                // entry by issueId, whose title may be null.
                LibraryItem libraryItem4 = IssuePresenter.this.library;
                if (libraryItem4 != null) {
                    IssuePresenter.formatTitleWithDate(IssuePresenter.this, issueCatalog2, libraryItem4.getTitle(), IssuePresenter.this.date);
                } else {
                    CatalogItem findById = AppComponent2.getInstance().getFilterRepository().findCatalogItem(IssuePresenter.this.issueId);
                    IssuePresenter.formatTitleWithDate(IssuePresenter.this, issueCatalog2, findById != null ? findById.title : null, IssuePresenter.this.date);
                }
                ((io.reactivex.subjects.BehaviorSubject) IssuePresenter.this.issueEvents).onNext(issueCatalog2);
            }
        };
        io.reactivex.functions.Consumer<Throwable> onLoadError = new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                // The empty catalog lets the null-checking methods run, though loaded stays false;
                // onError terminates issueEvents, which emits nothing afterwards.
                IssuePresenter.this.issue = new IssueCatalog();
                IssuePresenter.this.issueEvents.onError(th);
            }
        };
        io.reactivex.internal.observers.ConsumerSingleObserver consumerObserver = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onIssueLoaded, onLoadError);
        single.subscribe(consumerObserver);
        // Kept in disposables, so disposing that container cancels a pending load.
        subscription2.add(consumerObserver);
    }

    public static void formatTitleWithDate(IssuePresenter issuePresenter, IssueCatalog issueCatalog, String str, Date date) {
        Objects.requireNonNull(issuePresenter);
        // Yields "<title> (dd MMM yyyy)" with US month names; a null title prints as null, and
        // date must not be null.
        issueCatalog.issueTitle = String.format("%1$s (%2$s)", new Object[]{str, new SimpleDateFormat("dd MMM yyyy", Locale.US).format(date)});
    }

    @Override // app.issue2.BaseNavigator
    public int getArticleIndex() {
        // Index of the current article within the current section; like getSectionIndex, it needs
        // issue to be set.
        return this.issue.pageIndex;
    }

    @Override // app.issue2.BaseNavigator
    public String getLanguage() {
        String str;
        if (this.loaded.get()) {
            str = this.issue.languageIso;
        } else {
            str = "";
        }
        return str;
    }

    @Override // app.issue2.BaseNavigator
    public int getSectionIndex() {
        return this.issue.sectionIndex;
    }

    @Override // app.issue2.BaseNavigator
    public List<ArticleInfo> getArticles(int i) {
        // List.get throws for an out-of-range index, so null is returned only when a section slot
        // itself holds null.
        IssueSection issueSection = this.issue.sections.get(i);
        if (issueSection != null) {
            return issueSection.articles;
        }
        return null;
    }

    @Override // app.issue2.BaseNavigator
    public List<IssueSection> getSections() {
        List<IssueSection> list;
        if (this.loaded.get()) {
            list = this.issue.sections;
        } else {
            list = null;
        }
        return list;
    }

    @Override // app.issue2.BaseNavigator
    public void nextArticleOrEnd() {
        IssueCatalog issueCatalog = this.issue;
        boolean z = true;
        // At the last article of the last section, the current article is republished with EndStep
        // and no move is made; anywhere else this is nextArticle.
        if (issueCatalog.sectionIndex != issueCatalog.getLastSectionIndex() || issueCatalog.pageIndex != issueCatalog.getLastArticleIndex(issueCatalog.sectionIndex)) {
            z = false;
        }
        if (z) {
            ArticleInfo currentArticle = this.issue.getCurrentArticle();
            publishEvent(new PageInfo(currentArticle, EndStep.INSTANCE));
            return;
        }
        nextArticle();
    }

    @Override // app.issue2.BaseNavigator
    public void nextSection() {
        IssueCatalog issueCatalog = this.issue;
        if (issueCatalog != null) {
            // Does nothing at the last section; elsewhere jumps to the first article of the next
            // section.
            if (issueCatalog.sectionIndex != this.issue.getLastSectionIndex()) {
                IssueCatalog issueCatalog3 = this.issue;
                issueCatalog3.pageIndex = 0;
                issueCatalog3.sectionIndex++;
                ArticleInfo currentArticle = this.issue.getCurrentArticle();
                publishEvent(new PageInfo(currentArticle, NextSectionStep.INSTANCE));
            }
        }
    }

    @Override // app.issue2.BaseNavigator
    public boolean isSmartFlowEnabled() {
        // Needs both the local TTS setting and a library item; the constructor uses it to pick the
        // sections source.
        return AppComponent2.getInstance().getUserSettings().isUseLocalTts() && this.library != null;
    }

    @Override // app.issue2.BaseNavigator
    public void nextArticle() {
        if (this.loaded.get()) {
            IssueCatalog issueCatalog = this.issue;
            int i = 1;
            // At the last article of the last section nothing moves and no event goes out.
            // Otherwise a section's last article wraps to the next section's first. For example,
            // with last article indices 2 and 4, position (0,2) goes to (1,0) and (1,1) goes to
            // (1,2).
            if (issueCatalog.sectionIndex != issueCatalog.getLastSectionIndex() || issueCatalog.pageIndex != issueCatalog.getLastArticleIndex(issueCatalog.sectionIndex)) {
                i = 0;
            }
            if (i == 0) {
                IssueCatalog issueCatalog4 = this.issue;
                if (issueCatalog4.pageIndex == issueCatalog4.getLastArticleIndex(issueCatalog4.sectionIndex)) {
                    issueCatalog4.pageIndex = 0;
                    issueCatalog4.sectionIndex++;
                } else {
                    issueCatalog4.pageIndex++;
                }
                ArticleInfo currentArticle = this.issue.getCurrentArticle();
                publishEvent(new PageInfo(currentArticle, NextStep.INSTANCE));
            }
        }
    }

    @Override // app.issue2.BaseNavigator
    public void previousArticle() {
        IssueCatalog issueCatalog = this.issue;
        if (issueCatalog != null) {
            // At (0,0) nothing happens. From a section's first article it steps back to the
            // previous section's last article, e.g. (1,0) to (0,2) when section 0 ends at index 2.
            if (issueCatalog.sectionIndex != 0 || issueCatalog.pageIndex != 0) {
                IssueCatalog issueCatalog2 = this.issue;
                if (issueCatalog2.pageIndex == 0) {
                    IssueCatalog issueCatalog3 = this.issue;
                    issueCatalog3.sectionIndex = issueCatalog3.sectionIndex - 1;
                    IssueCatalog issueCatalog4 = this.issue;
                    // Reads the already decremented section index, so the two assignments must
                    // stay in this order.
                    issueCatalog4.pageIndex = issueCatalog4.getLastArticleIndex(issueCatalog4.sectionIndex);
                } else {
                    issueCatalog2.pageIndex--;
                }
                ArticleInfo currentArticle = this.issue.getCurrentArticle();
                publishEvent(new PageInfo(currentArticle, PreviousStep.INSTANCE));
            }
        }
    }

    @Override // app.issue2.BaseNavigator
    public void previousSection() {
        if (this.loaded.get()) {
            // Acts only when loaded and not already in the first section; the position resets to
            // the previous section's first article.
            if (this.issue.sectionIndex != 0) {
                this.issue.pageIndex = 0;
                IssueCatalog issueCatalog3 = this.issue;
                issueCatalog3.sectionIndex = issueCatalog3.sectionIndex - 1;
                ArticleInfo currentArticle = this.issue.getCurrentArticle();
                publishEvent(new PageInfo(currentArticle, PreviousSectionStep.INSTANCE));
            }
        }
    }

    @Override // app.issue2.BaseNavigator
    public void openSection(int i) {
        IssueCatalog issueCatalog = this.issue;
        // Re-opening the current section while on its first article does nothing. The step is
        // NextSectionStep only for a higher index; a lower one, or the current section from a
        // later article, yields PreviousSectionStep. i is used as given, so it must be a valid
        // section index.
        if (i == issueCatalog.sectionIndex && issueCatalog.pageIndex == 0) {
            return;
        }
        Integer num = i;
        DefaultsBase defaultsBase = num.intValue() > this.issue.sectionIndex ? NextSectionStep.INSTANCE : PreviousSectionStep.INSTANCE;
        IssueCatalog issueCatalog4 = this.issue;
        issueCatalog4.pageIndex = 0;
        issueCatalog4.sectionIndex = i;
        ArticleInfo currentArticle = issueCatalog4.getCurrentArticle();
        publishEvent(new PageInfo(currentArticle, defaultsBase));
    }

    @Override // app.issue2.BaseNavigator
    public void reloadArticle() {
        // Republishes the current article unchanged, which also reloads its thumbnail.
        ArticleInfo currentArticle = this.issue.getCurrentArticle();
        publishEvent(new PageInfo(currentArticle, CurrentStep.INSTANCE));
    }

    @Override // app.issue2.BaseNavigator
    public void saveProgress() {
        IssueCatalog issueCatalog = this.issue;
        if (issueCatalog != null) {
            // Progress is keyed by the service id and the catalog's issueDate; without a catalog
            // or service nothing is saved.
            Service service = issueCatalog.service;
            if (service != null) {
                long serviceId = service.serviceId;
                Cursor cursor = RadioIssueQuery.queryRadio(serviceId, issueCatalog);
                if (cursor != null) {
                    // Rows from queryRadio mean an entry exists, so it is updated in place; none
                    // means a new row is inserted. Database exceptions are printed and swallowed.
                    if (cursor.getCount() > 0) {
                        IssueCatalog issueCatalog3 = this.issue;
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("current_article", Integer.valueOf(issueCatalog3.pageIndex));
                        contentValues.put("current_section", Integer.valueOf(issueCatalog3.sectionIndex));
                        // history is stored as its toString text.
                        contentValues.put("opened_articles", issueCatalog3.history.toString());
                        SQLiteDatabase writableDatabase = AppComponent2.getInstance().databaseHelper.getWritableDatabase();
                        if (writableDatabase != null) {
                            try {
                                writableDatabase.update("newspaper_radio", contentValues, "SERVICE_ID=? AND ISSUE_ID=?", new String[]{String.valueOf(serviceId), issueCatalog3.issueDate});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        IssueCatalog issueCatalog4 = this.issue;
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("service_id", Long.valueOf(serviceId));
                        contentValues2.put("issue_id", issueCatalog4.issueDate);
                        contentValues2.put("current_article", Integer.valueOf(issueCatalog4.pageIndex));
                        contentValues2.put("current_section", Integer.valueOf(issueCatalog4.sectionIndex));
                        contentValues2.put("opened_articles", issueCatalog4.history.toString());
                        SQLiteDatabase writableDatabase2 = AppComponent2.getInstance().databaseHelper.getWritableDatabase();
                        if (writableDatabase2 != null) {
                            try {
                                writableDatabase2.insert("newspaper_radio", null, contentValues2);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    cursor.close();
                }
            }
        }
    }
}
