// Stand-in for Twitter Kit (com.twitter.sdk.android:tweet-ui): the card (player, vine, ...) attached to a tweet.
package com.twitter.sdk.android.core.models;

public class Card {
    public final BindingValues bindingValues;
    public final String name;

    public Card(BindingValues bindingValues, String name) {
        this.bindingValues = bindingValues;
        this.name = name;
    }
}
