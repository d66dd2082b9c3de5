package app.feed.decoration;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the spacing decorations: views whose exact class is listed in excludedClasses get no
 * spacing from the subclass.
 */
public abstract class DecorationBase extends RecyclerView.ItemDecoration {
    public List<Class> excludedClasses = new ArrayList<>();
}
