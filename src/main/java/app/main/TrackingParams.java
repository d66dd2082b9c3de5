package app.main;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptyList;

import app.analytics2.AnalyticsTracker;

public final class TrackingParams {

    public final List<AnalyticsTracker> trackers;

    public TrackingParams() {
        this.trackers = EmptyList.INSTANCE;
    }

    /**
     * With bit 0 clear, the list argument is stored as trackers, e.g. defaults 2
     * gives the list and defaults 3 gives s_2.a.
     */
    public TrackingParams(List list, int defaults) {
        // bit 0 of defaults selects the empty tracker list
        List<AnalyticsTracker> trackers;
        if ((defaults & 1) != 0) {
            trackers = EmptyList.INSTANCE;
        } else {
            trackers = list;
        }

        this.trackers = trackers;
    }

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("Params(").append("trackers=").append(this.trackers);
        append.append(")");
        return append.toString();
    }

    @Override
    public int hashCode() {
        List<AnalyticsTracker> list = this.trackers;
        // Null trackers hash to 0.
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {

        if (this != obj) {
            // Equality depends on trackers alone.
            return obj instanceof TrackingParams && Intrinsics.areEqual(this.trackers, ((TrackingParams) obj).trackers);
        }
        return true;
    }
}
