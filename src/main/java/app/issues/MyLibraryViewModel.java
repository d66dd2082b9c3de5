package app.issues;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.bus.EventBus;
import app.di.AppComponent2;
import app.selection.SelectionChangedEvent;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import records.ItemStatusUpdater;

/**
 * State of the My Library screen: the downloaded items, edit mode and the items selected in it
 * (selected by SelectionChangedEvent from the cells), and the edit actions on the selection:
 * lock, unlock and delete. Locked items are not deleted.
 */
public class MyLibraryViewModel extends AndroidViewModel {

    public boolean isEditMode;
    public final BehaviorSubject<Boolean> editMode = BehaviorSubject.createDefault(Boolean.FALSE);

    public final Set<LibraryItem> selectedItems = new LinkedHashSet<>();
    public final BehaviorSubject<Set<LibraryItem>> selectedItemsSubject = BehaviorSubject.createDefault(Collections.<LibraryItem>emptySet());

    public final BehaviorSubject<List<LibraryItem>> downloads = BehaviorSubject.create();
    /** How many downloaded items fit in one row of the library screen. */
    public final BehaviorSubject<Integer> visibleItems = BehaviorSubject.create();

    public int thumbnailWidth;
    public int thumbnailHeight;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public MyLibraryViewModel(Application application) {
        super(application);
        disposables.add(EventBus.INSTANCE.listen(SelectionChangedEvent.class).subscribe(event -> {
            if (event.selected) {
                selectedItems.add(event.item);
            } else {
                selectedItems.remove(event.item);
            }
            publishSelection();
        }));
    }

    /**
     * The downloaded (or downloading) items of the library, read now and again each time the
     * library changes (an item added, deleted or cleaned up); the thumbnails are
     * {@code thumbnailWidth} wide with the screen's portrait aspect.
     */
    public Observable<List<LibraryItem>> loadItems(int thumbnailWidth, int screenWidth, int screenHeight) {
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailWidth * Math.max(screenWidth, screenHeight) / Math.max(1, Math.min(screenWidth, screenHeight));
        return EventBus.INSTANCE.listen(MyLibrary.UpdatedEvent.class).startWith(new MyLibrary.UpdatedEvent())
                .observeOn(Schedulers.io()).map(event -> {
            List<LibraryItem> items = new ArrayList<>();
            for (LibraryItem item : AppComponent2.getInstance().getLibraryProvider().getLibraryItems()) {
                if (item.isDownloaded() || item.isDownloading()) {
                    items.add(item);
                }
            }
            return items;
        }).doOnNext(items -> {
            downloads.onNext(items);
            visibleItems.onNext(Math.max(1, screenWidth / Math.max(1, thumbnailWidth)));
        });
    }

    public void selectAll() {
        List<LibraryItem> items = downloads.getValue();
        if (items != null) {
            selectedItems.addAll(items);
        }
        publishSelection();
    }

    public void unselectAll() {
        selectedItems.clear();
        publishSelection();
    }

    public void cancelEditMode() {
        isEditMode = false;
        editMode.onNext(Boolean.FALSE);
        unselectAll();
    }

    public void lockSelected(boolean lock) {
        for (LibraryItem item : selectedItems) {
            item.setLocked(lock);
            ItemStatusUpdater.updateStatus(item);
        }
        publishSelection();
    }

    /** Deletes the selected unlocked items and leaves edit mode. */
    public void delete() {
        List<LibraryItem> remaining = new ArrayList<>();
        List<LibraryItem> items = downloads.getValue();
        for (LibraryItem item : selectedItems) {
            if (!item.isLocked()) {
                item.delete();
            }
        }
        if (items != null) {
            for (LibraryItem item : items) {
                if (!selectedItems.contains(item) || item.isLocked()) {
                    remaining.add(item);
                }
            }
            downloads.onNext(remaining);
        }
        cancelEditMode();
    }

    private void publishSelection() {
        selectedItemsSubject.onNext(new LinkedHashSet<>(selectedItems));
    }

    @Override
    public void onCleared() {
        disposables.dispose();
    }
}
