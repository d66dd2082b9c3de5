// Stand-in for androidx.core:core: NotificationCompat builder, actions and styles over the framework Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class NotificationCompat {
    public static final int VISIBILITY_PUBLIC = Notification.VISIBILITY_PUBLIC;

    public static class Builder {
        public final Context mContext;
        final Notification.Builder frameworkBuilder;
        public Style mStyle;

        public Builder(Context context, String channelId) {
            mContext = context;
            frameworkBuilder = channelId != null ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        /**
         * Title and text are passed on unchanged, whereas the library's builder cuts any
         * CharSequence longer than 5120 characters.
         */
        public Builder setContentTitle(CharSequence title) {
            frameworkBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            frameworkBuilder.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            frameworkBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            frameworkBuilder.setLargeIcon(icon);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            frameworkBuilder.setContentIntent(intent);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            frameworkBuilder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            frameworkBuilder.setOngoing(ongoing);
            return this;
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            frameworkBuilder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public Builder setGroup(String groupKey) {
            frameworkBuilder.setGroup(groupKey);
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            frameworkBuilder.setProgress(max, progress, indeterminate);
            return this;
        }

        public Builder setNumber(int number) {
            frameworkBuilder.setNumber(number);
            return this;
        }

        public Builder setVisibility(int visibility) {
            frameworkBuilder.setVisibility(visibility);
            return this;
        }

        public Builder setColor(int argb) {
            frameworkBuilder.setColor(argb);
            return this;
        }

        public Builder setShowWhen(boolean show) {
            frameworkBuilder.setShowWhen(show);
            return this;
        }

        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            return addAction(new Action(icon, title, intent));
        }

        public Builder addAction(Action action) {
            Icon icon = action.icon != 0 ? Icon.createWithResource(mContext, action.icon) : null;
            frameworkBuilder.addAction(new Notification.Action.Builder(icon, action.title, action.actionIntent).build());
            return this;
        }

        public Builder setStyle(Style style) {
            if (mStyle != style) {
                mStyle = style;
                if (style != null) style.setBuilder(this);
            }
            return this;
        }

        public Notification build() {
            if (mStyle != null) mStyle.apply(frameworkBuilder);
            return frameworkBuilder.build();
        }
    }

    public static class Action {
        public int icon;
        public CharSequence title;
        public PendingIntent actionIntent;

        public Action(int icon, CharSequence title, PendingIntent intent) {
            this.icon = icon;
            this.title = title;
            this.actionIntent = intent;
        }
    }

    public abstract static class Style {
        protected Builder mBuilder;

        /** Links the style to its builder (and the builder to the style). */
        public void setBuilder(Builder builder) {
            if (mBuilder != builder) {
                mBuilder = builder;
                if (builder != null) builder.setStyle(this);
            }
        }

        protected abstract void apply(Notification.Builder builder);
    }

    public static class BigPictureStyle extends Style {
        private Bitmap picture;
        private CharSequence summaryText;

        public BigPictureStyle() {
        }

        public BigPictureStyle bigPicture(Bitmap b) {
            picture = b;
            return this;
        }

        public BigPictureStyle setSummaryText(CharSequence cs) {
            summaryText = cs;
            return this;
        }

        @Override
        protected void apply(Notification.Builder builder) {
            Notification.BigPictureStyle style = new Notification.BigPictureStyle().bigPicture(picture);
            if (summaryText != null) style.setSummaryText(summaryText);
            builder.setStyle(style);
        }
    }

    public static class BigTextStyle extends Style {
        private CharSequence bigText;
        private CharSequence bigContentTitle;

        public BigTextStyle setBigContentTitle(CharSequence title) {
            bigContentTitle = title;
            return this;
        }

        public BigTextStyle() {
        }

        /**
         * Unlike the library's bigText and setBigContentTitle, neither value is truncated here.
         */
        public BigTextStyle bigText(CharSequence cs) {
            bigText = cs;
            return this;
        }

        @Override
        protected void apply(Notification.Builder builder) {
            Notification.BigTextStyle style = new Notification.BigTextStyle().bigText(bigText);
            if (bigContentTitle != null) style.setBigContentTitle(bigContentTitle);
            builder.setStyle(style);
        }
    }
}
