package app.newsfeed;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.util.Pair;

import com.evsanor.lnc.android.R;

import java.util.ArrayList;
import java.util.List;

import article.model.Article;

/**
 * The article editor the reader opens to write a post (args: "article_id", absent for a new
 * one): a title field, then one field per block in {@link #contentContainer}. Each block field
 * carries its Article.ArticleBlock as the tag R.id.toolbar_fmt_header; style 2 ("title") shows
 * as a heading, style 0 ("text") as body text.
 */
public final class PaymentHostFragment extends BaseController {
    public final String articleId;
    public LinearLayout contentContainer;
    public EditText titleView;

    public PaymentHostFragment(Bundle bundle) {
        super(bundle);
        this.articleId = bundle != null ? bundle.getString("article_id") : null;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        Context context = container.getContext();
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new EditText(context);
        titleView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        titleView.setTextAppearance(android.R.style.TextAppearance_Large);
        contentContainer.addView(titleView);
        Article.ArticleBlock block = new Article.ArticleBlock();
        block.setStyle(0);
        block.setType("text");
        addBlock(block);
        return scrollView;
    }

    /** Adds a field for the block at the end of the content. */
    public EditText addBlock(Article.ArticleBlock block) {
        EditText field = new EditText(contentContainer.getContext());
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        field.setText(block.getText());
        field.setTag(R.id.toolbar_fmt_header, block);
        applyBlockStyle(block, field);
        contentContainer.addView(field);
        return field;
    }

    /** Shows the field as a heading for style 2, as body text otherwise. */
    public void applyBlockStyle(Article.ArticleBlock block, EditText field) {
        field.setTextAppearance(block.getStyle() == 2 ? android.R.style.TextAppearance_Medium : android.R.style.TextAppearance_Small);
    }

    /** The title run and the blocks with the text typed into their fields, in screen order. */
    public Pair<Article.ArticleTextRun, List<Article.ArticleBlock>> collectContent() {
        Article.ArticleTextRun title = new Article.ArticleTextRun();
        title.setType("title");
        title.setText(titleView.getText().toString());
        List<Article.ArticleBlock> blocks = new ArrayList<>();
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View child = contentContainer.getChildAt(i);
            Object tag = child.getTag(R.id.toolbar_fmt_header);
            if (tag instanceof Article.ArticleBlock) {
                Article.ArticleBlock block = (Article.ArticleBlock) tag;
                if (child instanceof EditText) {
                    block.setText(((EditText) child).getText().toString());
                }
                blocks.add(block);
            }
        }
        return new Pair<>(title, blocks);
    }
}
