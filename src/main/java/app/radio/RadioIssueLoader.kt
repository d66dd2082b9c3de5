/*
 * Fetches the radio edition of one newspaper issue from the server and turns it into an
 * IssueCatalog. A "get-newspaper-radio" request carrying the cid and issue date is executed
 * through ServiceCall, the XML reply is mapped by RadioIssueMapper, and the result is checked by
 * RadioIssueValidator on the computation scheduler before ReadingStateTransformer is applied.
 */
package app.radio

import app.issue.IssueCatalog
import app.mapper.RadioIssueMapper
import com.evsanor.pressreader.android.core.Service
import app.response.DqRequest
import app.response.DqResponse
import app.response.DqError as Error
import app.response.DqSuccess as Success
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.reactivex.Single
import io.reactivex.functions.Function
import server.ServiceCall

class RadioIssueLoader(val requestClient: ServiceCall, val catalogSource: RadioIssueMapper){

    fun  fetchRadioIssue(cid: String?, issueDate: Date?, service: Service?): Single<IssueCatalog> {
        // A missing date is reported through the returned Single instead of being thrown to the
        // caller.
        if (issueDate == null) return Single.error(IllegalArgumentException("issueDate is required"))
        // The date is formatted as yyyy-MM-dd with Locale.US, so the digits do not depend on the
        // device locale.
        val request = DqRequest(
            service?.toSubscriptionInfo(),
            "get-newspaper-radio",
            String.format(
                "<cid>%s</cid><issueDate>%s</issueDate>",
                cid,
                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate)
            )
        , true, true, 0)
        return requestClient.execute(request)
            .map(object : Function<DqResponse, IssueCatalog> {
                override fun apply(dqResponse: DqResponse): IssueCatalog {
                    val response = dqResponse.response
                    // A success with a null cid is not mapped and falls through to the
                    // IllegalStateException branch.
                    return if (response is Success && cid != null && issueDate != null) {
                        catalogSource.toIssueCatalog(response.xml, service, cid, issueDate)
                    } else
                        throw (response as? Error)?.exception
                            ?: IllegalStateException("Radio issue needs cid and issueDate")
                }
            })
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .doOnSuccess(RadioIssueValidator)
            .compose(ReadingStateTransformer.INSTANCE)
    }


}
