/*
 * Handles the start of each item element in a library sync XML stream. It counts the element and
 * creates a LibraryItem for newspaper, purchase-advise and update types, then records the item in
 * the matching list and its id in itemIds. The item is published through the shared currentItem
 * reference, which end-text listeners read to fill in fields. Setting that reference to null makes
 * them skip the element's text.
 */
package app.library.sync;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

import app.service.MutableRef;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Start element listener class
 */
public class NewspaperItemStartListener implements StartElementListener {
    public final SimpleDateFormat dateFormat;
    public final Service service;
    public final MutableRef<Long> counter;
    public final List<LibraryItem> purchaseAdviseItems, updateItems;
    public final MutableRef<LibraryItem> currentItem;
    public final List<Long> itemIds;

    public NewspaperItemStartListener(
            MyLibrary myLibrary,
            MutableRef<Long> longRef,
            List<LibraryItem> list,
            MutableRef<LibraryItem> currentItem,
            List<Long> list2,
            List<LibraryItem> list3,
            SimpleDateFormat simpleDateFormat,
            Service service) {
        this.counter = longRef;
        this.purchaseAdviseItems = list;
        this.currentItem = currentItem;
        this.itemIds = list2;
        this.updateItems = list3;
        this.dateFormat = simpleDateFormat;
        this.service = service;
    }

    @Override
    public void start(Attributes attributes) {
        // Every element is counted, skipped ones too, so sequence numbers can have gaps. For
        // newspaper id 5, an unknown type id 7, then newspaper-update id 9, the counter reaches 1,
        // 2, 3 and itemIds gets 5, 7, 9. The two items get sequence numbers 1 and 3.
        counter.value += 1L;
        String value = attributes.getValue("type");
        // A missing or non-numeric id throws NumberFormatException after the counter has already
        // been incremented.
        long parseLong = Long.parseLong(attributes.getValue("id"));
        if (value.equalsIgnoreCase("newspaper") || value.equalsIgnoreCase("newspaper-purchase-advise")) {
            // A null list means this type is not collected, and its id is then not added to
            // itemIds either, unlike an unknown type.
            if (purchaseAdviseItems == null) {
                currentItem.value = null;
            } else {
                currentItem.value = new LibraryItem();
                currentItem.value.purchaseAdvise = value.equalsIgnoreCase("newspaper-purchase-advise");
                purchaseAdviseItems.add(currentItem.value);
                itemIds.add(parseLong);
            }
        } else if (value.equalsIgnoreCase("newspaper-update")) {
            if (updateItems == null) {
                currentItem.value = null;
            } else {
                currentItem.value = new LibraryItem();
                updateItems.add(currentItem.value);
                itemIds.add(parseLong);
            }
        } else {
            currentItem.value = null;
            itemIds.add(parseLong);
        }
        if (currentItem.value != null) {
            currentItem.value.itemId = parseLong;
            try {
                currentItem.value.sentTime = dateFormat.parse(attributes.getValue("sent-time")).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            currentItem.value.serviceName = service.getName();
            currentItem.value.sequenceNumber = counter.value;
        }
    }
}
