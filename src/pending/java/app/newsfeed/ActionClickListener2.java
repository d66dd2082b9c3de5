/*
 * Handles clicks for a PaymentHostFragment, choosing the action from the id fixed at construction.
 * Id 0 sends the content collected from the host to its presenter, and 1 finishes the host. Id 2
 * toggles the focused editor's block between style 0 "text" and style 2 "title". Id 3 opens an
 * image picker with request code 10001, and any other id shows a dialog built with an
 * EditorAction. Both of these run only while the network is connected.
 */
package app.newsfeed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evsanor.lnc.android.R;

import java.util.List;

import app.dialog.DialogFactory;
import app.service.NetworkUtils;
import article.model.Article;

public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Fixed per listener; several listeners with different ids can point at the same host.
     */
    public final int actionId;
    public final PaymentHostFragment host;

    public ActionClickListener2(PaymentHostFragment host, int actionId) {
        this.actionId = actionId;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        final PaymentHostFragment host = this.host;
        switch (actionId) {
            case 0:
                // Both parts returned by collectContent are passed to the presenter in order.
                n0.b_2<Article.ArticleTextRun, List<Article.ArticleBlock>> pair = host.collectContent();
                host.presenter.onSendArticle(pair.a, pair.b);
                break;
            case 1:
                host.finish();
                break;
            case 2:
                final View focusedChild = host.contentContainer.getFocusedChild();
                if (focusedChild instanceof EditText) {
                    // The focused EditText carries its block under this tag; without the tag, or
                    // for a focus that is not an EditText, nothing changes.
                    if (focusedChild.getTag(R.id.toolbar_fmt_header) != null) {
                        Article.ArticleBlock block = (Article.ArticleBlock) focusedChild.getTag(R.id.toolbar_fmt_header);
                        // Only styles 0 and 2 toggle, each into the other, and the host restyles
                        // the editor; a block with any other style is left as it is.
                        switch (block.getStyle()) {
                            case 0: {
                                block.setStyle(2);
                                block.setType("title");
                                host.applyBlockStyle(block, (EditText) focusedChild);
                                break;
                            }
                            case 2: {
                                block.setStyle(0);
                                block.setType("text");
                                host.applyBlockStyle(block, (EditText) focusedChild);
                                break;
                            }
                        }
                    }
                }
                break;
            case 3:
                // While offline the click does nothing, with no message.
                if (NetworkUtils.isNetworkConnected()) {
                    final Activity activity = host.getActivity();
                    final Intent intent = new Intent();
                    intent.setType("image/*");
                    // Picks any image type, with the "return-data" extra set; the host receives
                    // the result under request code 10001.
                    intent.setAction("android.intent.action.PICK");
                    intent.putExtra("return-data", true);
                    try {
                        host.startActivityForResult(intent, 10001);
                    } catch (ActivityNotFoundException ignored) {
                        Toast.makeText(activity,
                                R.string.complete_action_faild,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Every id other than 0 to 3 falls through here.
            default:
                if (NetworkUtils.isNetworkConnected()) {
                    DialogFactory.show(host.getActivity(), new EditorAction(host, 0));
                }
                break;
        }
    }
}
