/*
 * Keeps the follow button in step with each FavoriteStatus update. It sets the button's label and
 * text colour, and when the status asks for a notification it shows a snackbar naming the
 * newspaper. The snackbar sits above the fragment's bottom bar when that bar is visible.
 */
package app.publications;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Objects;

public final class FavoriteStatusObserver implements Observer {
  public final PublicationDetailsFragment fragment;
  /**
   * allowFollow only affects the text colour chosen below. It does not decide whether the label or
   * the snackbar appear.
   */
  public final boolean allowFollow;

  public FavoriteStatusObserver(PublicationDetailsFragment publicationDetailsFragment, boolean z) {
    this.fragment = publicationDetailsFragment;
    this.allowFollow = z;
  }

  @Override
  public void onChanged(Object t) {
    FavoriteStatus favoriteStatus = (FavoriteStatus) t;
    Button followButton = this.fragment.followButton;
    // If the fragment has no follow button, nothing happens, and that includes the snackbar,
    // because the snackbar is attached to this button.
    if (followButton != null) {
      Resources resources = followButton.getResources();
      followButton.setText(resources != null
          ? resources.getString(favoriteStatus.isFavorite() ? R.string.following : R.string.follow) : null);
      // Example: with allowFollow false and a status that is not a favourite, the text is green.
      // Every other combination, such as allowFollow true or an existing favourite, gives white.
      followButton.setTextColor(followButton.getResources()
          .getColor((!allowFollow && !favoriteStatus.isFavorite()) ? R.color.pressreader_main_green : R.color.white));
      PublicationDetailsFragment publicationDetailsFragment = this.fragment;
      Intrinsics.checkNotNullExpressionValue(favoriteStatus, "favoriteStatus");
      Objects.requireNonNull(publicationDetailsFragment);
      if (favoriteStatus.getShowNotification()) {
        int messageId = favoriteStatus.isFavorite() ? R.string.you_are_following : R.string.you_are_no_longer_following;
        Resources fragmentResources = publicationDetailsFragment.getResources();
        String format;
        // Without resources the format falls back to an empty string, so the snackbar would show
        // an empty message rather than fail.
        if (fragmentResources == null || (format = fragmentResources.getString(messageId)) == null) {
          format = "";
        }
        // The newspaper title is the only format argument. It fills the first placeholder of the
        // following or no-longer-following string.
        String message = String.format(format, Arrays.copyOf(new Object[]{favoriteStatus.getNewspaperTitle()}, 1));
        Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
        // A duration of 0 is Snackbar.LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(followButton, message, 0);
        View textView = snackbar.getView().findViewById(R.id.snackbar_text);
        Intrinsics.checkNotNullExpressionValue(textView, "snackbar.view.findViewBy\u2026View>(R.id.snackbar_text)");
        ((TextView) textView).setMaxLines(5);
        View bottomBar = publicationDetailsFragment.bottomBar;
        // The anchor is only set when the bar exists and is VISIBLE. Otherwise the snackbar uses
        // its default position at the bottom of the parent.
        if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
          // anchor the snackbar above the visible bottom bar
          View newAnchor = publicationDetailsFragment.bottomBar;
          snackbar.setAnchorView(newAnchor);
        }
        snackbar.show();
      }
    }
  }
}
