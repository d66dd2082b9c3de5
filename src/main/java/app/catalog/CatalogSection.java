package app.catalog;

import java.util.List;

/**
 * A section of the custom catalog (catalogueView/sections): its name and title, its position
 * among the sections and the cids it lists, in order.
 */
public final class CatalogSection {
    public final long serviceId;
    public final String name;
    public final String title;
    public final int order;
    public final List<String> cids;

    public CatalogSection(long serviceId, String name, String title, int order, List<String> cids) {
        this.serviceId = serviceId;
        this.name = name;
        this.title = title;
        this.order = order;
        this.cids = cids;
    }
}
