/*
 * Builds a link movement method whose click handler rewrites three pressreader scheme links to
 * configured legal-page URLs, then passes every link, rewritten or not, to the view navigator for
 * opening.
 */
package app.text.links

import android.content.Context
import android.text.method.MovementMethod
import app.di.AppComponent2 as ServiceLocator
import app.text.movement.LinkMovementHelper

class LinkUtils : LinkMovementHelper() {

    companion object MovementFactory {

        fun createMovementMethod(context: Context): MovementMethod {
            return LinkMovementHelper.create(UrlClickHandler(context))
        }

        // Replaces the app's legal-page links with the configured URLs before opening them.
        class UrlClickHandler(private val context: Context) : LinkMovementHelper.LinkClickListener {
            override fun onLinkClick(link: String) {
                var link = link
                val appComponent = ServiceLocator.getInstance()
                val config = appComponent.config

                // Each mapped setting is asserted with !!, so a missing URL throws instead of
                // opening; any other link passes through unchanged.
                link = when (link) {
                    "pressreader://fair-usage" -> config.aboutInfoSettings.fairUsage!!
                    "pressreader://privacy" -> config.aboutInfoSettings.privacyPolicyUrl!!
                    "pressreader://terms-of-use" -> config.aboutInfoSettings.legalUrl!!
                    else -> link
                }
                ServiceLocator.getInstance().getViewNavigator().openUrl(context, link)
            }
        }
    }
}
