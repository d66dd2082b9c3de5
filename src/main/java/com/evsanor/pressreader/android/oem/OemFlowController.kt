/*
 * Declares the control surface of a multi-step OEM flow. Observers read one-shot events from
 * events and the current step (Loading, Authorization, GDPR or Closed) from stepState. Callers
 * drive the flow through the command methods. services is exposed as MutableLiveData, so holders
 * of the interface can also post a Service to it.
 */
package com.evsanor.pressreader.android.oem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evsanor.pressreader.android.core.Service

interface OemFlowController {
    val events: LiveData<OemFlowEvent>
    val stepState: LiveData<OemFlowState>
    val services: MutableLiveData<Service>

    enum class OemFlowState {
        Loading,
        Authorization,
        GDPR,
        Closed
    }

    sealed class OemFlowEvent {
        class NavigateEvent(
            @JvmField
            val destination: String
        ) : OemFlowEvent()

        class TimedEvent(
            @JvmField
            val enabled: Boolean,
            @JvmField
            val timeoutMillis: Long,
            @JvmField
            val retryable: Boolean
        ) : OemFlowEvent()

        class FinishEvent : OemFlowEvent()
        class RetryEvent : OemFlowEvent()
        class DismissEvent : OemFlowEvent()
        class ConsentEvent(@JvmField val accepted: Boolean) : OemFlowEvent()
        class BackEvent : OemFlowEvent()

        @JvmField
        var visible: Boolean = false
    }

    fun showAuthorization()
    fun startLoading()

    fun notifyResult(success: Boolean, message: String?)

    fun skipStep()
    fun finishFlow()
    fun retryLoad()

    fun acceptTerms()
    fun dismissDialog()
    fun setGdprAccepted(accepted: Boolean)
    fun closeScreen()
    fun openSettings()
    fun reloadPublications()
}
