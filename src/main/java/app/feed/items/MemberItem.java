/*
 * Feed row for a social profile. The constructor copies the profile id into title and marks the
 * row selected when the profile belongs to the current user. getTitle still returns null, and the
 * id is the instance hash.
 */
package app.feed.items;

import app.profile.SocialProfile;

public class MemberItem implements FeedItem {
    public final SocialProfile source;
    public boolean selected;
    public String title;

    public MemberItem(SocialProfile profile) {
        source = profile;
        title = profile.socialInfo.profileId;
        selected = profile.socialInfo.isCurrentUser;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
