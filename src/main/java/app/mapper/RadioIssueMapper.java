package app.mapper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.issue.ArticleInfo;
import app.issue.IssueCatalog;
import app.issue.IssueSection;
import app.issue.PageInfo;
import dom.XmlNode;

/**
 * Turns the reply of get-newspaper-radio into the IssueCatalog the radio plays:
 * {@code <radio cid issue-date issue-id title language><pages><page PageNumber PageName W H/>...</pages>
 * <section name><article .../>...</section>...</radio>}. Pages are keyed by their page number (the
 * articles' page-number), sections keep the reply's order; the title is the masthead of every article.
 */
public final class RadioIssueMapper {

    public RadioIssueMapper() {
    }

    public IssueCatalog toIssueCatalog(XmlNode xml, Service service, String cid, Date issueDate) {
        XmlNode radio = "radio".equals(xml.name) ? xml : xml.findNode("radio");
        if (radio == null) {
            throw new IllegalStateException("No radio issue for " + cid);
        }
        IssueCatalog catalog = new IssueCatalog();
        catalog.service = service;
        catalog.issueId = attr(radio, "issue-id");
        catalog.issueTitle = attr(radio, "title");
        catalog.languageIso = radio.attributes.get("language");
        String date = radio.attributes.get("issue-date");
        catalog.issueDate = date != null ? date : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate);

        for (XmlNode page : radio.getChild("pages").children) {
            if (!"page".equals(page.name)) {
                continue;
            }
            String number = attr(page, "PageNumber");
            catalog.pageInfos.put(Integer.parseInt(number),
                    new PageInfo(number, attr(page, "PageName"), parseInt(page, "W"), parseInt(page, "H")));
        }

        // The masthead shown with each article (ArticleInfo.byline) is the title of the newspaper.
        CatalogItem newspaper = new CatalogItem();
        newspaper.cid = cid;
        newspaper.title = catalog.issueTitle;
        newspaper.byline = catalog.issueTitle;
        for (XmlNode section : radio.children) {
            if (!"section".equals(section.name)) {
                continue;
            }
            List<ArticleInfo> articles = new ArrayList<>();
            for (XmlNode article : section.children) {
                if ("article".equals(article.name)) {
                    articles.add(new ArticleInfo(article, newspaper, issueDate));
                }
            }
            if (!articles.isEmpty()) {
                catalog.sections.add(new IssueSection(attr(section, "name"), articles));
            }
        }
        return catalog;
    }

    private static String attr(XmlNode node, String name) {
        String value = node.attributes.get(name);
        return value != null ? value : "";
    }

    private static int parseInt(XmlNode node, String name) {
        String value = node.attributes.get(name);
        return value != null && !value.isEmpty() ? Integer.parseInt(value) : 0;
    }
}
