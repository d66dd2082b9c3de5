package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * A round profile picture. With a picture URL the picture is loaded; without one, the initials of
 * the name are drawn on a coloured circle.
 */
public class AvatarView extends ImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String initials = "";

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Shows the picture at imageUrl, or the initials of name when there is no URL. */
    public void setAvatar(String name, String imageUrl) {
        setInitials(name);
        Glide.with(this).clear(this);
        setImageDrawable(null);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into(this);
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

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null && !initials.isEmpty()) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
            canvas.drawCircle(cx, cy, r, circlePaint);
            textPaint.setTextSize(r * 0.8f);
            canvas.drawText(initials, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            return;
        }
        super.onDraw(canvas);
    }
}
