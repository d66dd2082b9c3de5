package yi;

import java.util.List;

/** Turns a page of feed items into the items shown (app.newspaper.DispatchFunction kind 14). */
public interface ItemListTransformer {
    List transform(List items);
}
