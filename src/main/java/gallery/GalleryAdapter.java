package gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

import java.util.List;

import app.article.Article2;
import app.odyssey.Odyssey;
import imageurls.ImageUrlBuilder;

/**
 * The pages of the article's image gallery: each image full size (fitted to the screen), drawn
 * from the PDF when it is open (odyssey), else loaded from its URL.
 */
public class GalleryAdapter extends androidx.viewpager.widget.PagerAdapter {
    public final ArticleGallery gallery;
    public final List<Article2> images;
    public final Odyssey odyssey;

    public GalleryAdapter(ArticleGallery gallery, List<Article2> images, Odyssey odyssey) {
        this.gallery = gallery;
        this.images = images;
        this.odyssey = odyssey;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int width = container.getWidth() > 0 ? container.getWidth() : container.getResources().getDisplayMetrics().widthPixels;
        Glide.with(view).load(ImageUrlBuilder.buildScaled(odyssey, images.get(position), width)).into(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        Glide.with(view).clear(view);
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
