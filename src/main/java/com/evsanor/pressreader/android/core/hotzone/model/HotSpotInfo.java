package com.evsanor.pressreader.android.core.hotzone.model;

/**
 * The hotspot (hot zone) that sponsors the device where it is: its id, name, industry and the
 * message the sponsor shows. HotzoneController keeps the current one; an empty id means none.
 */
public class HotSpotInfo {
    public final String id;
    public final String name;
    public final String industry;
    public final String message;

    public HotSpotInfo(String id, String name, String industry, String message) {
        this.id = id;
        this.name = name;
        this.industry = industry;
        this.message = message;
    }

    /**
     * No hotspot.
     */
    public HotSpotInfo() {
        this("", null, null, null);
    }
}
