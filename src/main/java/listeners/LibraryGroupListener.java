package listeners;

import issue.open.MyLibraryGroupItem;

/**
 * Something that shows one My Library issue (a reader screen, a library cell) and follows its
 * download: told when the download state of its issue changes.
 */
public interface LibraryGroupListener {
    void onLibraryGroupChanged();

    MyLibraryGroupItem getMyLibraryGroupItem();
}
