/*
 * RxJava consumer that feeds results back into the smart-flow web page, with the action code
 * choosing how the incoming object is cast and used. Success codes pass data on: translation
 * support, analytics profiles and purchase lookups. Their paired error codes (2, 4 and default)
 * send an empty or failed result, so the page still gets a reply. Code 3, purchase handling, can
 * leave the page: it starts an issue load through an AuthPresenter instead of evaluating script.
 */
package reading.smartflow.bridge;

import android.text.TextUtils;

import app.article.DatedText;
import app.di.AppComponent2;
import app.nav.ViewNavigator;
import app.service.AuthPresenter;
import issue.open.ProfileListener;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.util.Date;
import java.util.List;

import io.reactivex.functions.Consumer;

public final class SmartFlowCallback implements Consumer {

    public final SmartFlowView view;
    public final int action;

    public SmartFlowCallback(SmartFlowView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        switch (action) {
            case 0: {
                SmartFlowView view = this.view;
                Boolean translation = (Boolean) obj;
                // The flag is stored on the view before being formatted, so %s prints true, false,
                // or null if a null Boolean arrives.
                view.translationSupported = translation;
                view.evaluate(String.format("TextViewAPI.ActionsConfig( {actionsSupported:{ translation:%s  }})", view.translationSupported));
                return;
            }
            case 1: {
                SmartFlowView view = this.view;
                List profiles = (List) obj;
                // The profile query string carries the controller's cid and issue date, and the
                // list is encoded by the view. Case 2 sends the same query with an empty array.
                view.evaluate(String.format("TextViewAPI.analyticProfile('cid=%s&issueDateString=%s', %s)", view.controller.getCid(), view.controller.getIssueDateString(), view.encodeList(profiles)));
                return;
            }
            case 2: {
                SmartFlowView view = this.view;
                Throwable error = (Throwable) obj;
                view.evaluate(String.format("TextViewAPI.analyticProfile('cid=%s&issueDateString=%s', [])", view.controller.getCid(), view.controller.getIssueDateString()));
                return;
            }
            case 3: {
                SmartFlowView view = this.view;
                DatedText data = (DatedText) obj;
                if (!TextUtils.isEmpty(data.text)) {
                    AuthPresenter presenter = AppComponent2.getInstance()
                            .createActivityComponent(ViewNavigator.findActivity(view.activity));
                    String text = data.text;
                    Date date = data.date;
                    Service service = view.service;
                    // The presenter's shared state is filled before load: cid comes from the text,
                    // the issue date from the date, the service from the view, and purchase is set
                    // to true. The listener and issues callback are attached before load so that
                    // results reach this view.
                    AuthPresenter.AuthState request = presenter.state;
                    request.cid = text;
                    request.issueDate = new IssueDateInfo(date);
                    request.service = service;
                    request.purchase = true;
                    presenter.listener = new ProfileListener(view);
                    presenter.issuesCallback = new IssuesLoadCallback(view);
                    presenter.load();
                } else {
                    // Empty or null text counts as a failed purchase and is reported the same way
                    // as an error in case 4.
                    view.evaluate("TextViewAPI.PurchaseComplete(false,0)");
                }
                return;
            }
            case 4: {
                SmartFlowView view = this.view;
                Throwable throwable = (Throwable) obj;
                view.evaluate("TextViewAPI.PurchaseComplete(false,0)");
                return;
            }
            case 5: {
                SmartFlowView view = this.view;
                List profiles = (List) obj;
                view.evaluate(String.format("TextViewAPI.analyticProfile('getConfiguration', %s)", view.encodeList(profiles)));
                return;
            }
            default: {
                SmartFlowView view = this.view;
                Throwable throwable = (Throwable) obj;
                view.evaluate("TextViewAPI.analyticProfile('getConfiguration', [])");
                return;
            }
        }
    }
}
