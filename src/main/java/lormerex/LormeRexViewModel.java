package lormerex;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ads.AdItem;
import ads.HubLocation;
import ads.HubPosition;
import app.ads.AdProvider;
import app.analytics2.CompositeAnalyticsTracker;
import app.article.Article;
import app.collections.ArticleListAdapter;
import app.di.AppComponent2;
import app.feed.items.ArticleItem;
import io.reactivex.disposables.CompositeDisposable;
import items.AdapterItem;

/**
 * State of the article pager over a feed list (home newsfeed, category, similar articles): the articles
 * of the attached list, the service they come from, and the article interstitial (shown after the
 * configured number of articles).
 */
public class LormeRexViewModel extends androidx.lifecycle.ViewModel {

    public final CompositeAnalyticsTracker analyticsTracker;
    public final AdProvider adProvider;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** The articles of the attached list, in list order. */
    public final MutableLiveData<List<Article>> articles = new MutableLiveData<>();
    public final MutableLiveData<Service> service = new MutableLiveData<>();
    /** True when the ad views are to stay hidden (no ad SDK available). */
    public final MutableLiveData<Boolean> hideAds = new MutableLiveData<>();
    /** The interstitial configured for articles (null: none). */
    public final MutableLiveData<AdItem.InterstitialAd> interstitial = new MutableLiveData<>();
    /** Set by the pager when the interstitial is due. */
    public final MutableLiveData<Boolean> showInterstitial = new MutableLiveData<>();
    /** Set by the pager when an article outside the list was opened alone. */
    public final MutableLiveData<Boolean> addedLive = new MutableLiveData<>();
    /** A service the user has to act on (the newsfeed shows the update-payment-details dialog for it). */
    public final MutableLiveData<Service> serviceEvents = new MutableLiveData<>();
    public final InterstitialCounter interstitialCounter = new InterstitialCounter();

    public ArticleListAdapter articleList;
    private final RecyclerView.AdapterDataObserver listObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            publishArticles();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            publishArticles();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            publishArticles();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            publishArticles();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            publishArticles();
        }
    };

    public LormeRexViewModel(CompositeAnalyticsTracker analyticsTracker, AdProvider adProvider) {
        this.analyticsTracker = analyticsTracker;
        this.adProvider = adProvider;
    }

    /**
     * Follows the articles of the list (the pager pages through them); a pager opened again over
     * the same list gets its articles again.
     */
    public void attachRecycler(ArticleListAdapter adapter) {
        if (articleList == adapter) {
            publishArticles();
            return;
        }
        if (articleList != null) {
            articleList.unregisterAdapterDataObserver(listObserver);
        }
        articleList = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(listObserver);
            if (adapter.provider != null) {
                service.setValue(adapter.provider.service);
            }
        }
        publishArticles();
    }

    private void publishArticles() {
        List<Article> list = new ArrayList<>();
        if (articleList != null) {
            for (AdapterItem item : articleList.mData) {
                if (item.item instanceof ArticleItem && ((ArticleItem) item.item).article != null) {
                    list.add(((ArticleItem) item.item).article);
                }
            }
        }
        articles.setValue(list);
    }

    /** Reads the ad set-up the service's feed uses: the article interstitial, and whether ads can show at all. */
    public void checkAdsFor(Service service) {
        boolean available = adProvider != null && adProvider.isAvailable();
        hideAds.setValue(!available);
        AdItem.InterstitialAd ad = available
                ? AppComponent2.getInstance().adManager.findAd(HubLocation.ARTICLE, HubPosition.INTERSTITIAL) : null;
        interstitialCounter.setConfig(ad);
        interstitial.setValue(ad);
    }

    /** A move between articles in the pager: action "swipe" or "navigate", direction "left" / "right". */
    public void trackNavigation(String action, String direction, Article article) {
        analyticsTracker.trackStoriesNavigation(action, direction, article, null, false);
    }

    @Override
    public void onCleared() {
        if (articleList != null) {
            articleList.unregisterAdapterDataObserver(listObserver);
            articleList = null;
        }
        disposables.dispose();
    }

    /**
     * Counts the distinct articles opened in this session: the interstitial is due at the first-th
     * article, then after every between-th one, at most perSession times.
     */
    public static final class InterstitialCounter {
        private AdItem.InterstitialAd config;
        private final Set<String> opened = new HashSet<>();
        private int shown;
        private int lastShownCount = -1;

        void setConfig(AdItem.InterstitialAd config) {
            this.config = config;
        }

        public boolean isEnabled() {
            return config != null && shown < config.perSession;
        }

        public void onArticleOpened(String articleId) {
            opened.add(articleId);
        }

        /** True (and counted as shown) when the number of opened articles reaches the next slot. */
        public boolean shouldShow() {
            if (!isEnabled()) {
                return false;
            }
            int count = opened.size();
            boolean due = count == config.first
                    || (count > config.first && config.between > 0 && (count - config.first) % config.between == 0);
            if (!due || count == lastShownCount) {
                return false;
            }
            lastShownCount = count;
            shown++;
            return true;
        }
    }
}
