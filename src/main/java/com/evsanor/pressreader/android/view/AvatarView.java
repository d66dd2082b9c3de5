package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evsanor.lnc.android.R;

/**
 * A round profile picture: a frame holding the picture view (R.id.avatar_image, which the More tab's avatar upload
 * fills). With a picture URL the picture is loaded; without one, the initials of the name are drawn on a coloured circle.
 */
public class AvatarView extends FrameLayout {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ImageView image;
    private String initials = "";

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        image = new ImageView(context);
        image.setId(R.id.avatar_image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the picture at imageUrl, or the initials of name when there is no URL. */
    public void setAvatar(String name, String imageUrl) {
        setInitials(name);
        Glide.with(image).clear(image);
        image.setImageDrawable(null);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(image).load(imageUrl).into(image);
        }
    }

    /** An article author's picture (setAvatar with the author's name and picture URL). */
    public void setAuthor(String name, String imageUrl) {
        setAvatar(name, imageUrl);
    }

    /** Shows the initials of the display name, or of the nickname when there is no display name. */
    public void setNames(String displayName, String nickname) {
        setAvatar(TextUtils.isEmpty(displayName) ? nickname : displayName, null);
    }

    /** The name form the account screens use: same as setNames. */
    public void setUserData(String displayName, String nickname) {
        setNames(displayName, nickname);
    }

    /** Clears the picture and the initials (no user). */
    public void reset() {
        setAvatar(null, null);
    }

    private void setInitials(String name) {
        StringBuilder result = new StringBuilder();
        if (name != null) {
            for (String part : name.trim().split("\\s+")) {
                if (!part.isEmpty() && result.length() < 2) {
                    result.appendCodePoint(Character.toUpperCase(part.codePointAt(0)));
                }
            }
        }
        initials = result.toString();
        // The circle colour follows the name, so one person keeps one colour.
        float hue = name == null ? 0 : (name.hashCode() & 0x7fffffff) % 360;
        circlePaint.setColor(Color.HSVToColor(new float[]{hue, 0.5f, 0.7f}));
        invalidate();
    }

    /** The initials circle lies under the picture view, which covers it once it holds a picture. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (image.getDrawable() == null && !initials.isEmpty()) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
            canvas.drawCircle(cx, cy, r, circlePaint);
            textPaint.setTextSize(r * 0.8f);
            canvas.drawText(initials, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
