package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.CollectionsApi;
import app.article.Article;
import app.articledetails.DismissHandler;
import app.bus.EventBus;
import app.events.ContentHolder;
import app.bookmarks.BookmarkCollectionsView;
import app.collections.BookmarkCollectionsAdapter;
import app.di.AppComponent2;
import app.di.ProviderGraph;
import app.offline.OfflineActionRepository;
import app.offline.actions.CreateCollectionAction;
import app.offline.actions.DeleteCollectionAction;
import app.offline.actions.EditCollectionAction;
import app.offline.actions.OfflineAction;
import app.service.NetworkUtils;
import connectivity.ConnectivityHandler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import pageset.models.CollectionEvent;
import selector.ItemsSelector;

/**
 * The dialog that files an article (or, through a selector, pages of an issue) in the user's
 * bookmark collections: the user's collections with the ones it is already in checked; Save adds
 * it to the newly checked ones. Its rows make, rename and delete collections (CollectionEvent): each change is
 * queued as an offline action, sent at once when online, and the list is read again.
 */
public class ItemsDialog extends Dialog {
    public final Service service;
    public final JsonElement json;
    /** The collections the item is already in. */
    public final Set<String> selectedIds;
    public final Article article;
    /** Set for pages of an issue instead of an article. */
    public ItemsSelector selector;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public BookmarkCollectionsAdapter collectionsAdapter;
    public BookmarkCollectionsView collectionsView;
    /** The collection rows' requests (CollectionEvent), heard while the dialog shows. */
    public Disposable collectionEvents;

    public ItemsDialog(Context context, Service service, JsonElement json, Set<String> selectedIds, Article article) {
        super(context);
        this.service = service;
        this.json = json;
        this.selectedIds = selectedIds != null ? selectedIds : new HashSet<>();
        this.article = article;
        setOnDismissListener(new DismissHandler(this));
    }

    public ItemsDialog(Context context, Service service, Set<String> selectedIds) {
        this(context, service, null, selectedIds, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        collectionsView = new BookmarkCollectionsView(getContext());
        layout.addView(collectionsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button save = new Button(getContext());
        save.setText(R.string.btn_ok);
        save.setOnClickListener(v -> save());
        layout.addView(save);
        setContentView(layout);
        subscriptions.add(CollectionsApi.getCollections(service, "current", true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCollections, error -> dismiss()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        collectionEvents = EventBus.INSTANCE.listen(CollectionEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCollectionEvent);
    }

    @Override
    protected void onStop() {
        collectionEvents.dispose();
        super.onStop();
    }

    /**
     * 1 = make a new collection, 3 = rename the collection (its row's More), 0 = delete it. The default
     * collection (Read later) is read-only: it is not renamed.
     */
    public void onCollectionEvent(CollectionEvent event) {
        final Collection collection = event.collection;
        if (event.action == 1) {
            askName(getContext().getString(R.string.create_new_collection), "",
                    name -> change(new CreateCollectionAction(name, false)));
        } else if (event.action == 3 && collection != null && !collection.isReadOnly()) {
            askName(getContext().getString(R.string.edit), collection.name,
                    name -> change(new EditCollectionAction(collection.id, name, collection.isPublic)));
        } else if (event.action == 0 && collection != null) {
            change(new DeleteCollectionAction(collection.id));
        }
    }

    /** Asks for a collection's name, the given one filled in; OK passes on the name typed unless it is blank. */
    public void askName(String title, String name, Consumer<String> done) {
        final EditText field = new EditText(getContext());
        field.setSingleLine(true);
        field.setText(name);
        field.setSelection(field.getText().length());
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(field)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String typed = field.getText().toString().trim();
                    if (!typed.isEmpty()) {
                        try {
                            done.accept(typed);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Queues the change of a collection with the other offline actions and sends the queue now when online
     * (what a connectivity change does); then shows the collections as the server has them.
     */
    public void change(final OfflineAction action) {
        final OfflineActionRepository repository =
                ((ProviderGraph) AppComponent2.getInstance().appComponent).offlineActionDatabaseProvider.get();
        collectionsView.progress.setVisibility(View.VISIBLE);
        subscriptions.add(Single.fromCallable(() -> {
                    OfflineActionRepository.insertAction(service, action);
                    new ConnectivityHandler(repository).accept(NetworkUtils.isNetworkConnected());
                    return action;
                })
                .flatMap(sent -> CollectionsApi.getCollections(service, "current", true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCollections, error -> collectionsView.hideLoading()));
    }

    /** Shows the collections, the ones the item is in checked, and those the user checked before a reload. */
    public void showCollections(JsonElement reply) {
        List<Collection> collections = new ArrayList<>();
        for (JsonElement element : reply.getAsJsonArray()) {
            collections.add(new Collection(element.getAsJsonObject()));
        }
        Set<String> checkedIds = new HashSet<>(selectedIds);
        if (collectionsAdapter != null) {
            for (Collection collection : collectionsAdapter.checkedCollections) {
                checkedIds.add(collection.id);
            }
        }
        collectionsAdapter = selector != null ? selector.createAdapter(collections)
                : new BookmarkCollectionsAdapter(collections, null, null, null, false);
        for (Collection collection : collections) {
            if (checkedIds.contains(collection.id)) {
                collectionsAdapter.checkedCollections.add(collection);
            }
        }
        collectionsView.recyclerView.setAdapter(collectionsAdapter);
        collectionsView.hideLoading();
    }

    /**
     * Adds the item to each checked collection it is not in yet, then closes. A saved article is marked
     * bookmarked and the views showing it hear of the change, so that its tools show it saved.
     */
    public void save() {
        if (collectionsAdapter == null) {
            dismiss();
            return;
        }
        List<Single<JsonElement>> adds = new ArrayList<>();
        for (Collection collection : collectionsAdapter.checkedCollections) {
            if (selectedIds.contains(collection.id)) {
                continue;
            }
            JsonObject body = new JsonObject();
            if (article != null) {
                body.addProperty("article_id", article.id);
            } else if (selector != null && selector.pageSet != null) {
                body.addProperty("pageset_id", selector.pageSet.id);
            } else {
                continue;
            }
            ApiRequest request = new ApiRequest(service, "users/current/collections/" + collection.id + "/items");
            request.setBody(body);
            adds.add(request.post());
            selectedIds.add(collection.id);
            // A saved article's bookmark is the first collection that holds it, as the server names it.
            if (article != null && (article.bookmarkId == null || article.bookmarkId.isEmpty())) {
                article.bookmarkId = collection.id;
            }
        }
        if (!adds.isEmpty()) {
            Single.concat(adds).subscribeOn(Schedulers.io()).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
            if (article != null) {
                EventBus.INSTANCE.post(new ContentHolder(article));
            }
        }
        dismiss();
    }
}
