package lormerex

import androidx.lifecycle.Observer
import ads.AdItem
import app.article.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView

/** The pager's articles follow the view model's list (LormeRexViewModel.articles). */
class ArticleListObserver(private val view: ArticlesView) : Observer<List<Article>> {
    override fun onChanged(value: List<Article>) {
        view.setItems(value)
    }
}

/** The pager's pages bind for the service of the attached list (LormeRexViewModel.service). */
class ServiceObserver(private val view: ArticlesView) : Observer<Service> {
    override fun onChanged(value: Service) {
        view.service = value
        view.applyService(value)
    }
}

/** Without an ad SDK the ad frame goes and the toolbars come back (LormeRexViewModel.hideAds). */
class HideAdsObserver(private val view: ArticlesView) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            view.hideAdvertisement()
        }
    }
}

/** With no interstitial configured for articles the ad frame stays hidden (LormeRexViewModel.interstitial). */
class InterstitialObserver(private val view: ArticlesView) : Observer<AdItem.InterstitialAd?> {
    override fun onChanged(value: AdItem.InterstitialAd?) {
        if (value == null) {
            view.hideAdvertisement()
        }
    }
}
