package com.evsanor.pressreader.android.core.net;

/**
 * Reply of the search suggestions request (SearchApi.search): the suggested texts, each shown as a
 * story suggestion under the search field.
 */
public final class IssueResponse {
    private IssueResponse() {
    }

    public static final class Item {
        public final String value;

        public Item(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
