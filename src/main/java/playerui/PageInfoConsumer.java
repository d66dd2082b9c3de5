/*
 * Turns each page event from a navigator into view model state: the page info itself, the current
 * section when the section index has moved, and a title line. The title combines the article's
 * publish date with a section label. The label is the article summary when present, otherwise the
 * current section's name. It is dropped when the section lookup throws or yields null.
 */
package playerui;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.lnc.android.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.functions.Consumer;
import app.defaults.PageInfo;
import app.issue.IssueSection;
import app.issue2.BaseNavigator;

public final class PageInfoConsumer<T> implements Consumer<PageInfo> {
    public final BaseNavigator content;
    public final ItemChangeConsumer handler;

    public PageInfoConsumer(BaseNavigator baseNavigator, ItemChangeConsumer itemChangeConsumer) {
        this.content = baseNavigator;
        this.handler = itemChangeConsumer;
    }

    @Override
    public final void accept(PageInfo pageInfo) {
        String subtitle;
        PageInfo info = pageInfo;
        PlayerViewModel playerViewModel = this.handler.viewModel;
        String id = info.article.articleId;
        Objects.requireNonNull(playerViewModel);
        this.handler.viewModel.pageInfo.setValue(info);
        // lastIndex starts at -1, so the first event always publishes a section. Later events
        // publish one only when the index changes.
        if (this.handler.viewModel.lastIndex != this.content.getSectionIndex() && this.content.getSections() != null) {
            this.handler.viewModel.currentItem.setValue(this.content.getSections().get(this.content.getSectionIndex()));
            this.handler.viewModel.lastIndex = this.content.getSectionIndex();
        }
        MutableLiveData<String> title = this.handler.viewModel.title;
        BaseNavigator baseNavigator = this.content;
        PlayerViewModel playerViewModel2 = this.handler.viewModel;
        // The date pattern comes from a string resource and is formatted in the device's default
        // locale.
        String format = new SimpleDateFormat(playerViewModel2.serviceManager.context.getString(R.string.date_format_1), Locale.getDefault()).format(info.article.publishDate);
        boolean hasSection = true;
        // Any exception from this lookup, such as an index outside the section list, is treated as
        // no section label.
        try {
            List<IssueSection> sections = baseNavigator.getSections();
            if ((sections != null ? sections.get(baseNavigator.getSectionIndex()) : null) == null) {
                hasSection = false;
            }
        } catch (Exception e) {
            hasSection = false;
        }
        if (hasSection) {
            String sectionName = info.article.summary;
            if (sectionName == null) {
                sectionName = baseNavigator.getSections().get(baseNavigator.getSectionIndex()).name;
            }
            // For example, a formatted date and a section named Sports give "<date> · Sports".
            subtitle = String.format("%s · %s", format, sectionName);
        } else {
            subtitle = String.format("%s", format);
        }
        title.setValue(subtitle);
    }
}
