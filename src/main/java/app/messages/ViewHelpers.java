/*
 * Static helpers for views, forms, loading states and hashing. Registration form readers are
 * loaded from an XML config into a SparseArray keyed by layout id. fillTexts later writes each
 * field's current text into the reader with the same id, so every id needs a reader before it
 * runs. bindCollectionStatus adds an empty-list message on top of bindLoadingStatus, which maps a
 * Resource to hiding, loading text or an error status on a LoadingStatusView. The remaining
 * helpers close popup controllers, resolve theme colors and connection-error text, choose a grid
 * span lookup and compute a MurmurHash2 value.
 */
package app.messages;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import kotlin.jvm.internal.Intrinsics;
import app.collections.ArticleListAdapter;
import app.di.AppComponent2;
import grid.HorizontalSpanSizeLookup;
import grid.VerticalSpanSizeLookup;
import app.newsfeed.PopupController;
import app.newspaper.CommonExtensionsKt;
import app.service.Resource;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.registration.RegistrationFieldIds;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import forms.FormValueReader;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import util.DateFormats;

public class ViewHelpers {
    // MurmurHash2 over the first `length` bytes of `data`
    public static int computeHash(byte[] data, int length, int seed) {
        // Requires 0 <= length <= data.length; reading past the array throws
        // ArrayIndexOutOfBoundsException. All the arithmetic wraps in 32 bits, and the mixing
        // depends on that.
        final int m = 0x5bd1e995;
        final int r = 24;

        // Mixing the length into the seed makes inputs that differ only in length start from
        // different states.
        int h = seed ^ length;

        // Counts the whole 4-byte blocks. For length 6 this is 1 block (bytes 0 to 3), leaving 2
        // tail bytes.
        int len_4 = length >> 2;

        for (int i = 0; i < len_4; i++) {
            int i_4 = i << 2;

            // Bytes are assembled little-endian. The top byte is not masked, but its
            // sign-extension bits are pushed out by the three 8-bit shifts that follow, so only
            // its low 8 bits remain.
            int k = data[i_4 + 3];

            k = k << 8;
            k = k | (data[i_4 + 2] & 0xff);
            k = k << 8;
            k = k | (data[i_4 + 1] & 0xff);
            k = k << 8;
            k = k | (data[i_4 + 0] & 0xff);

            k *= m;
            k ^= k >>> r;
            k *= m;

            h *= m;
            h ^= k;
        }

        // The cases fall through with no break: a tail of 3 mixes offsets +2, +1 and +0 and then
        // multiplies once. For length 6, length & ~3 is 4, so bytes 5 and 4 are mixed. A tail of 0
        // goes straight to the final shifts.
        switch (length % 4) {
            case 3:
                h ^= (data[(length & ~3) + 2] & 0xff) << 16;
            case 2:
                h ^= (data[(length & ~3) + 1] & 0xff) << 8;
            case 1:
                h ^= data[length & ~3] & 0xff;
                h *= m;
        }

        // The final shift-multiply-shift steps spread the last mixed bits across the whole result.
        h ^= h >>> 13;
        h *= m;
        h ^= h >>> 15;

        return h;
    }

    /**
     * Each id must already have a reader in readers. SparseArray.get returns null for a missing
     * id, and the assignment then throws NullPointerException.
     */
    public static void fillTexts(SparseArray<FormValueReader> readers, View view, int... ids) {
        int[] idArray = ids;
        int count = ids.length;

        for(int index = 0; index < count; ++index) {
            int id = idArray[index];
            readers.get(id).value = getTextFromView(view, id);
        }

    }

    public static void loadRegistrationConfigs(SparseArray<FormValueReader> readers, int configId) {
        // A configId of 0 leaves readers unchanged.
        if (configId != 0) {
            try {
                NodeList nodes = RegistrationFieldIds.loadFieldNodes(configId);
                int length = nodes.getLength();

                for(int index = 0; index < length; ++index) {
                    Element element = (Element)nodes.item(index);
                    // Resolves the element's layout_id attribute through
                    // DateFormats.getIdentifier, using the app context and the type "id", and uses
                    // the result as the key. A repeated id replaces the earlier reader.
                    int layoutId = DateFormats.getIdentifier(AppComponent2.getInstance().appContext, "id", element.getAttribute("layout_id"));
                    readers.put(layoutId, new FormValueReader(element));
                }
            } catch (Exception e) {
                Logger.log("RegistrationActivity", "no extra registration config");
                e.printStackTrace();
                return;
            }
        }

    }

    public static String getTextFromView(View root, int id) {
        View view = root.findViewById(id);
        // A LabeledEditTextLayout is read through its inner text view, and any other view is cast
        // to TextView. A view of another type throws ClassCastException, and an id with no view
        // throws NullPointerException.
        return (view instanceof LabeledEditTextLayout ? ((LabeledEditTextLayout)view).getTextView() : (TextView)view).getText().toString();
    }

    public static final <T> void bindLoadingStatus(Resource<T> $this$bind, LoadingStatusView view, String loadingText) {
        Intrinsics.checkNotNullParameter($this$bind, "$this$bind");
        if (view == null) {
            return;
        }

        // A present value wins over the loading and failure checks, so existing data stays visible
        // and the status view is hidden.
        if ($this$bind.getValue() != null) {
            view.hide();
        } else if (CommonExtensionsKt.isLoading($this$bind)) {
            view.showText(loadingText);
        } else if (($this$bind instanceof Resource.Failure)) {
            Resource.Failure failure = (Resource.Failure)$this$bind;
            view.showStatus(failure.getMessage(), failure.getRecoverable());
        } else {
            view.hide();
        }

    }

    public static void bindLoadingStatusWithDefaults(Resource resource, LoadingStatusView statusView, String loadingText, int i) {
        // i is ignored; loadingText is passed on as given.
        bindLoadingStatus(resource, statusView, loadingText);
    }

    /** The Kotlin default-argument form of bindLoadingStatusWithDefaults (mask 2: default loading text). */
    public static void bindLoadingStatusWithDefaults$default(Resource resource, LoadingStatusView statusView, String loadingText, int mask) {
        // When bit 2 is set, null replaces loadingText before the call is forwarded; the mask
        // itself is passed on as i.
        bindLoadingStatusWithDefaults(resource, statusView, (mask & 2) != 0 ? null : loadingText, mask);
    }

    public static final <T extends Collection<?>> void bindCollectionStatus(Resource<T> $this$bind, LoadingStatusView view, String loadingText, String emptyText) {
        Intrinsics.checkNotNullParameter($this$bind, "$this$bind");
        if (view == null) {
            return;
        }

        // Empty is reported only for a Success that holds a non-null, empty collection.
        boolean isEmpty = false;
        if ($this$bind instanceof Resource.Success) {
            T value = $this$bind.getValue();
            if (value != null && value.isEmpty()) {
                isEmpty = true;
            }
        }

        // Without emptyText, an empty success goes to bindLoadingStatus, which hides the view
        // because the value is non-null.
        if (isEmpty && emptyText != null) {
            view.showStatus(emptyText, false);
        } else {
            bindLoadingStatus($this$bind, view, loadingText);
        }
    }

    public static final void closePopups(Router $this$closePopupViewControllers) {
        Intrinsics.checkNotNullParameter($this$closePopupViewControllers, "$this$closePopupViewControllers");
        Iterable backstack = $this$closePopupViewControllers.getBackstack();
        Collection popups = new ArrayList();
        Iterator iterator = backstack.iterator();

        while(iterator.hasNext()) {
            Object transaction = iterator.next();
            // Only controllers that are PopupController instances are collected; all other entries
            // stay on the stack.
            if (((RouterTransaction)transaction).controller() instanceof PopupController) {
                popups.add(transaction);
            }
        }

        // Matching transactions are gathered in a first pass and popped in a second, so no pop
        // happens while the backstack is being iterated.
        iterator = popups.iterator();

        while(iterator.hasNext()) {
            $this$closePopupViewControllers.popController(((RouterTransaction)iterator.next()).controller());
        }

    }

    public static final String getConnectionErrorString(Context $this$getConnectionErrorString) {
        Intrinsics.checkNotNullParameter($this$getConnectionErrorString, "$this$getConnectionErrorString");
        String string = $this$getConnectionErrorString.getResources().getString(R.string.error_connection);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.error_connection)");
        return string;
    }

    public static final GridLayoutManager.SpanSizeLookup createSpanSizeLookup(boolean scrollHorizontally, ArticleListAdapter dataset, int span) {
        Intrinsics.checkNotNullParameter(dataset, "dataset");
        // The horizontal lookup receives span, while the vertical one uses only the dataset.
        return scrollHorizontally ? new HorizontalSpanSizeLookup(dataset, span) : new VerticalSpanSizeLookup(dataset);
    }

    public static final <T> Resource<T> errorState(Throwable $this$errorState, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Builds a Failure whose message is the localized connection-error text.
        return new Resource.Failure<>(getConnectionErrorString(context), true, null, false);
    }

    public static final int getThemeColor(Context $this$resolveAttributeColor, int attr) {
        Intrinsics.checkNotNullParameter($this$resolveAttributeColor, "$this$resolveAttributeColor");
        TypedArray a = $this$resolveAttributeColor.getTheme().obtainStyledAttributes(new int[]{attr});

        Intrinsics.checkNotNullExpressionValue(a, "theme.obtainStyledAttributes(intArrayOf(attr))");
        try {
            // Index 0 is the only attribute requested, and 0 is returned when the theme does not
            // define it.
            return a.getColor(0, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if getColor throws.
            a.recycle();
        }
    }

    public static Object checkNotNull(Object value, Object message) {
        // A null value throws NullPointerException carrying the message. A non-null message that
        // is not a String fails the cast with ClassCastException before that check runs.
        Objects.requireNonNull(value, (String) message);
        return value;
    }
}
