/*
 * Shows the section frame on every section change with the section name and the fragment title. It
 * then posts a fade-out two seconds later on the fragment's handler. The dot pager is rebuilt with
 * one dot per article in the section and the navigator's article index selected.
 */
package app.radio4;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.view.DotPager;

import java.util.List;

import app.issue.ArticleInfo;
import app.issue.IssueSection;
import app.issue2.BaseNavigator;

public final class SectionFrameObserver<T> implements androidx.lifecycle.Observer {
    public final RadioFragment fragment;

    @Override
    public void onChanged(Object o) {
        IssueSection issueSection = (IssueSection) o;
        List<ArticleInfo> list;
        View view2;
        View view3 = this.fragment.getView();
        if (view3 != null) {
            view2 = view3.findViewById(R.id.section_frame);
        } else {
            view2 = null;
        }
        if (view2 != null) {
            // Visibility and alpha are reset first because an earlier FadeOutRunnable leaves the
            // frame visible at alpha 0; without the reset a later section would stay invisible.
            view2.setVisibility(View.VISIBLE);
            view2.setAlpha(1.0f);
            TextView textView2 = (TextView) view2.findViewById(R.id.section_title);
            if (textView2 != null) {
                textView2.setText(issueSection != null ? issueSection.name : null);
            }
            TextView textView3 = (TextView) view2.findViewById(R.id.section_subtitle);
            if (textView3 != null) {
                textView3.setText(this.fragment.getTitle());
                // The subtitle is GONE when the fragment title is empty, so it takes up no
                // space.
                textView3.setVisibility(TextUtils.isEmpty(this.fragment.getTitle()) ? View.GONE : View.VISIBLE);
            }
            // Fires 2000 ms after the frame appears, then fades it over 1000 ms.
            this.fragment.handler.postDelayed(new FadeOutRunnable(view2), 2000);
            DotPager dotPager = this.fragment.dotPager;
            if (dotPager != null) {
                // A null section or article list gives 0 dots, and a missing navigator selects
                // index 0. Example: a section of 5 articles with navigator index 2 calls setup(5,
                // 2).
                if (issueSection == null || (list = issueSection.articles) == null) {
                    list = null;
                }
                int i = 0;
                int size = list != null ? list.size() : 0;
                BaseNavigator baseNavigator = RadioFragment.requireViewModel(this.fragment).content;
                if (baseNavigator != null) {
                    i = baseNavigator.getArticleIndex();
                }
                dotPager.setup(size, i);
            }
        }
    }

    public SectionFrameObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
