/*
 * Draws a media region that can host a video view, which is either overlaid at the region's place
 * or stretched to fill its parent. playing and videoView are shared between drawing, the finish
 * callback and the detach methods. While a video plays and its view is not ready, draw only
 * positions the view. Otherwise draw records the scaled bounds and lets the base layer paint. The
 * view is detached when playback finishes, when the layer is detached, or when a small layer's
 * video is done.
 */
package app.article;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;

import app.newspaper.PageLocator;

import com.evsanor.pressreader.android.view.BaseVideoView;

public class VideoLayer extends BaseLayer {
    public boolean tooSmall;
    public BaseVideoView videoView;
    public boolean playing;
    public RectF bounds;

    public PageLocator pending = null;

    /**
     * Removes the view from whatever parent holds it and clears playing. Invalidating the parent
     * makes it redraw the layer without the view.
     */
    public BaseVideoView.Callback videoCallback = new BaseVideoView.Callback() {
        @Override
        public void onVideoFinished() {
            ViewGroup root = videoView != null ? (ViewGroup) videoView.getParent() : null;
            if (root != null) {
                root.removeView(videoView);
                videoView.detachFrom(root);
            }
            playing = false;
            if (root != null) {
                root.postInvalidate();
            }
        }
    };

    public VideoLayer(MediaRegion region) {
        rect = region.rect;
        url = region.url;
        type = region.type;
        title = region.title;
        order = region.order;

        // Either side under 120 makes the layer small; for example, 200 by 100 counts as too
        // small. Only small layers are detached by detachIfFinished.
        tooSmall = rect.width < 120 || rect.height < 120;
        bounds = new RectF();
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float scale, RectF displayRect) {
        // Needs layout when playing while the view is absent or not ready. In that case only
        // layout params change and the base layer draws nothing.
        boolean needsLayout = playing && !(videoView != null && videoView.isReady());
        if (needsLayout) {
            drawVideo(scale, displayRect);
        }
        else {
            bounds.left = displayRect.left;
            bounds.top = displayRect.top;
            // The region's size is scaled from the display origin; for example, a width of 300 at
            // scale 0.5 with left 10 gives a right edge of 160.
            bounds.right = displayRect.left + rect.width * scale;
            bounds.bottom = displayRect.top + rect.height * scale;

            if (videoView != null) {
                videoView.setBounds(bounds);
            }

            super.draw(canvas, paint, scale, displayRect);
        }
    }

    /**
     * Expects videoView to be set with margin layout params, since it is cast without a check.
     * Width and height are the region size times the scale, truncated to whole pixels.
     */
    void drawVideo(float scale, RectF displayRect) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
        params.width = (int) (scale * rect.width);
        params.height = (int) (scale * rect.height);
        params.leftMargin = (int) (displayRect.left);
        if (type == IssueType.audio) {
            // For audio, the top margin comes from the display bottom: with bottom 500, rect.top
            // 100 and height 50, it is 450.
            params.topMargin = (int)(displayRect.bottom - rect.top + rect.height);
        } else {
            params.topMargin = (int)(displayRect.top);
        }

        videoView.setLayoutParams(params);
    }

    @Override
    public void detach(ViewGroup root) {
        if (videoView != null) {
            root.removeView(videoView);
            videoView.detachFrom(root);
        }
        playing = false;
    }

    /**
     * Returns true only when it removed a finished view of a small layer. It then also redraws the
     * parent.
     */
    @Override
    public boolean detachIfFinished(ViewGroup root) {
        if (tooSmall && videoView != null && videoView.finished) {
            root.removeView(videoView);
            videoView.detachFrom(root);
            playing = false;
            root.postInvalidate();
            return true;
        }
        return false;
    }

    /**
     * Only a ready view is reset to fill its parent with zero margins; otherwise nothing changes.
     */
    @Override
    public void resetLayout() {
        if (videoView != null && videoView.isReady()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = 0;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(params);
        }
    }

    /**
     * A video URL containing the checked player host yields 2, any other video yields 0, the
     * youtube type yields 1, and any other type yields -1.
     */
    public int getVideoProvider() {
        if (type == IssueType.video) {
            return url.contains("player.vimeo.com") ? 2 : 0;
        } else if (type == IssueType.youtube) {
            return 1;
        }

        return -1;
    }
}
