/*
 * Wires Android SAX listeners onto a repeating article element, so that streaming a section
 * document builds Article objects. The start listener creates a fresh Article, ties it to the
 * issue and the current page, registers it in the issue's articlesById map and points the image
 * reader at it. Child listeners then fill the text file, rects and cross-link locators of that
 * same article. The end listener collects the blocks and images gathered by the readers, resets
 * them and appends the article to articles. The caller must set page before each element starts,
 * because the start listener reads page.section.
 */
package app.article2;

import app.article.Article;
import app.article.ArticleImage;
import app.article.ArticleIssue;
import app.article.ArticleLocator;
import app.article.ArticleRect;
import app.article.ArticleSlot;
import app.article.ReaderPage;
import app.article.TextBlock;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xml.sax.Attributes;

public class SectionXmlHandler
{
  public ReaderPage page;
  public Article article;
  /**
   * Created by the first end listener, so it stays null when no article element was completed.
   */
  public List<Article> articles = null;
  /**
   * Incremented on each element start, so it also counts an article whose end was never reached.
   */
  public int articleCount = 0;

  public SectionXmlHandler(final ArticleIssue articleIssue, Element element)
  {
    // The readers are created once and reused for every article. The end listener clears each
    // reader's current block so that text does not carry over to the next article.
    final TextBlock.Reader titleReader = new TextBlock.Reader(element.getChild("title"));
    final TextBlock.Reader subtitleReader = new TextBlock.Reader(element.getChild("subtitle"));
    final TextBlock.Reader copyrightReader = new TextBlock.Reader(element.getChild("copyright"));
    final TextBlock.Reader bylineReader = new TextBlock.Reader(element.getChild("byline"));
    final TextBlock.Reader subsectionReader = new TextBlock.Reader(element.getChild("subsection"));
    final TextBlock.Reader annotationReader = new TextBlock.Reader(element.getChild("annotation"));
    final ArticleImage.Reader imageReader = new ArticleImage.Reader(element.getChild("image"));
    element.setStartElementListener(new StartElementListener()
    {
      @Override
      public void start(Attributes attributes) {
          article = new Article();
          articleCount++;
          article.articleIssue = articleIssue;
          article.page = page;
          article.uid = attributes.getValue("AID");
          article.id = attributes.getValue("region-id");
          article.articleId = attributes.getValue("article-key");
          article.issue = articleIssue.getNewspaper().getIssue();
          article.setSection(new HomeFeedSection(page.section));
          String rate = attributes.getValue("article-rate");
          if ((rate != null) && (rate.length() > 0)) {
            try
            {
              // Canadian number format uses a dot as the decimal separator, so "4.5" gives 4.5.
              // Parsing stops at the first character it cannot use. A value with no leading number
              // throws, which is only logged and leaves rate at its default.
              article.rate = NumberFormat.getInstance(Locale.CANADA).parse(rate).doubleValue();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          // The key is String.valueOf(uid), so a missing AID is stored under "null", and a
          // repeated AID replaces the earlier article.
          articleIssue.articlesById.put(String.valueOf(article.uid), article);
          // The image reader attaches images to whichever article it was last pointed at, so it
          // must be repointed on every start.
          imageReader.article = article;
      }
    });
    element.getChild("text").setStartElementListener(new StartElementListener()
    {
      @Override
      public void start(Attributes attributes)
      {
        article.textFile = attributes.getValue("file");
      }
    });
    element.getChild("rect").setEndTextElementListener(new EndTextElementListener()
    {
      @Override
      public void end(String text)
      {
        // A rect that ArticleRect.parse returns as null is skipped.
        ArticleRect rect = ArticleRect.parse(text);
        if (rect != null) {
          article.rects.add(rect);
        }
      }
    });
    Element toCrossLinkArticle = element.getChild("toCrossLinkArticle");
    toCrossLinkArticle.setStartElementListener(new StartElementListener()
    {
      @Override
      public void start(Attributes attributes)
      {
        // UUID.fromString throws IllegalArgumentException for an AID that is not a UUID, which
        // aborts the parse.
        article.toCrossLink = new ArticleLocator(article, UUID.fromString(attributes.getValue("AID")));
      }
    });
    toCrossLinkArticle.getChild("rect").setEndTextElementListener(new EndTextElementListener()
    {
      @Override
      public void end(String text)
      {
        ArticleRect rect = ArticleRect.parse(text);
        if (rect != null) {
          // Relies on the parent start listener having created toCrossLink already. SAX delivers
          // the parent's start before the end of its child rect.
          article.toCrossLink.rect = rect;
        }
      }
    });
    Element fromCrossLinkArticle = element.getChild("fromCrossLinkArticle");
    fromCrossLinkArticle.setStartElementListener(new StartElementListener()
    {
      @Override
      public void start(Attributes attributes)
      {
        article.fromCrossLink = new ArticleLocator(article, UUID.fromString(attributes.getValue("AID")));
      }
    });
    fromCrossLinkArticle.getChild("rect").setEndTextElementListener(new EndTextElementListener()
    {
      @Override
      public void end(String text)
      {
        ArticleRect rect = ArticleRect.parse(text);
        if (rect != null) {
          article.fromCrossLink.rect = rect;
        }
      }
    });
    Element toCrossLinkPage = element.getChild("toCrossLinkPage");
    toCrossLinkPage.setStartElementListener(new StartElementListener()
    {
      @Override
      public void start(Attributes attributes)
      {
        // Integer.parseInt throws NumberFormatException when PageNo is missing or not numeric.
        article.toCrossLinkPage = new ArticleSlot(article, Integer.parseInt(attributes.getValue("PageNo")));
      }
    });
    toCrossLinkPage.getChild("rect").setEndTextElementListener(new EndTextElementListener()
    {
      @Override
      public void end(String text)
      {
        ArticleRect rect = ArticleRect.parse(text);
        if (rect != null) {
          article.toCrossLinkPage.rect = rect;
        }
      }
    });
    element.setEndElementListener(new EndElementListener()
    {
      @Override
      public void end()
      {
        article.title = titleReader.getBlock();
        titleReader.current = null;
        article.subtitle = subtitleReader.getBlock();
        subtitleReader.current = null;
        article.copyright = copyrightReader.getBlock();
        copyrightReader.current = null;
        article.byline = bylineReader.getBlock();
        bylineReader.current = null;
        article.subsection = subsectionReader.getBlock();
        subsectionReader.current = null;
        article.annotation = annotationReader.getBlock();
        annotationReader.current = null;
        // The image list is handed over to the article and the reader's reference is dropped, so
        // the next article does not share the same list.
        article.images = imageReader.images;
        imageReader.images = null;
        if (articles == null) {
          articles = new ArrayList<>();
        }
        // An article without a title element still gets an empty title block.
        if (article.title == null) {
          article.title = new TextBlock();
        }
        // The newspaper's language is loaded only while it is still null, and then both language
        // fields of the article take that value.
        if (articleIssue.getNewspaper().language == null) {
          articleIssue.getNewspaper().loadLanguage();
        }
        article.language = articleIssue.getNewspaper().language;
        article.originalLanguage = articleIssue.getNewspaper().language;
        articles.add(article);
      }
    });
  }
}
