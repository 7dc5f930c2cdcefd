/*
 * Shows the refund breakdown for a pending ticket cancellation next to a countdown, and lets the
 * user confirm a refund either to the wallet or to the original payment source. newInstance packs
 * the trip id, PNR, timer and cancellation details into the fragment arguments. onActivityCreated
 * reads them back to fill the labels and start the countdown, which closes the sheet when it runs
 * out. Each refund button hands the request to a RetrofitTask that reports back to this fragment.
 * The two result methods then pass success or an error message to the callback and dismiss the
 * sheet.
 */
package com.garmebex.`in`.bus.bottomsheet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import bus.tickets.intrcity.R
import androidx.databinding.DataBindingUtil
import com.microsoft.clarity.bindings.CancelTimeTicketReviewBinding
import com.microsoft.clarity.config.ServerConfig
import com.microsoft.clarity.dialogs.NoInternetDialog
import com.microsoft.clarity.network.RetrofitTask
import com.microsoft.clarity.network.RetrofitTaskCallback
import com.microsoft.clarity.retrofit.RetrofitResponse
import com.microsoft.clarity.utils.NetworkUtils
import com.microsoft.clarity.utils.ObjectUtils
import com.garmebex.`in`.bus.bus_entity.CancellationDetails
import com.garmebex.`in`.bus.bus_entity.FlexiEntity
import com.garmebex.`in`.bus.bus_entity.partialcancel.CancelTicketDetailReq
import com.garmebex.`in`.bus.bus_entity.partialcancel.cnfcancel.CancelResponse
import com.garmebex.`in`.common.CommonKeyUtility.CallerFunction
import com.garmebex.`in`.common.CommonKeyUtility.HTTP_REQUEST_TYPE
import com.garmebex.`in`.common.CommonUtility
import `in`.garmebex.global.BaseBottomSheetDialogFragment
import `in`.garmebex.global.utils.extensions.setSafeOnClickListener
import `in`.garmebex.global.utils.preferences.GlobalSession
import core.base.common.utils.Logger
import lib.base.analytics.core.Analytics as AnalyticsTracker

/**
 * Acts as the callback for both network tasks; the CallerFunction passed back tells the handlers
 * which request finished.
 */
class ShowCancelTimerBottomSheet : BaseBottomSheetDialogFragment(), RetrofitTaskCallback<Any> {
    /**
     * Assigned in onCreateView, so any use before the view exists throws.
     */
    private lateinit var binding: CancelTimeTicketReviewBinding
    /**
     * Set by newInstance or onAttach; if neither sets it, the result handlers throw when they
     * reach it.
     */
    private lateinit var callBack: ShowCancelPassengerlist.CancelCallback
    /**
     * Kept so onDestroyView can cancel it; stays null when the timer argument is zero or less.
     */
    private var countDownTimer: CountDownTimer? = null

    companion object {
        fun newInstance(
            _callBack: ShowCancelPassengerlist.CancelCallback,
            tripId: String,
            pnr: String,
            timer: Long,
            cancellationDetails: CancellationDetails
        ): ShowCancelTimerBottomSheet {
            val fragment = ShowCancelTimerBottomSheet()
            val bundle = Bundle()
            Logger.d("ShowCancelTimerBottomSheet", "newInstance")
            bundle.putString("tripId", tripId)
            bundle.putString("pnr", pnr)
            bundle.putSerializable("cancel_data", cancellationDetails)
            bundle.putSerializable("timer", timer)
            fragment.arguments = bundle
            // `callBack` is a plain field, not a bundle argument, so it is set only on the
            // instance built here. An instance recreated by the system after process death or a
            // configuration change takes its host activity as the callback in onAttach.
            fragment.callBack = _callBack
            return fragment
        }
    }

    /**
     * requireArguments throws for an instance created without arguments, and the cast fails if the
     * key is missing.
     */
    fun getCancelData(): CancellationDetails = requireArguments().getSerializable("cancel_data") as CancellationDetails

    /**
     * The !! throws if the PNR argument is absent.
     */
    fun getPnr(): String = requireArguments().getString("pnr")!!

    /**
     * The value is stored with putSerializable as a Long and read back here; a missing key yields
     * 0, which makes populateDetails dismiss the sheet.
     */
    fun getTimer(): Long = requireArguments().getLong("timer")

    fun getTripId(): String = requireArguments().getString("tripId")!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Takes the host as the callback only when none is set yet, so a callback passed to
        // newInstance wins; a host that doesn't implement CancelCallback leaves it unset.
        if (!::callBack.isInitialized && context is ShowCancelPassengerlist.CancelCallback) callBack = context
    }

    override fun init() {
        // The view event is tracked before the finishing check, so it is logged even when the rest
        // of the setup is skipped.
        AnalyticsTracker.trackEvent(context, "Partial Cancellation Initiate", "viewed", "Partial Cancel Initiate")
        if (isFinishingOrDestroyed) return
        // Blocks closing by back press or outside touch, and setDraggable(false) blocks swiping.
        // The sheet then closes through the not-now button, the timer or a task result.
        isCancelable = false
        setDraggable(false)
        binding.lifecycleOwner = this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.d("ShowCancelTimerBottomSheet", "onActivityCreated")
        // Runs after onCreateView, so the binding is ready for populateDetails.
        populateDetails(getCancelData())
    }

    fun populateDetails(data: CancellationDetails) {
        // A timer of zero or less dismisses the sheet immediately, but the labels below are still
        // filled in on the way out. The countdown stops when the sheet's view goes.
        if (getTimer() > 0) countDownTimer = CancelCountDownTimer(getTimer()).start() else dismiss()
        // For example, a wallet refund of 450 gives "Full Refund To Wallet (" followed by the
        // rupee-sign resource, then " 450)".
        binding.btnRefundWallet.text = "Full Refund To Wallet (${resources.getString(R.string.rupee_sign)} ${data.totalWalletRefundAmount})"
        binding.tvPaymentSources.text = "Payment Sources (${data.paymentDetail?.payemnt_mode})"
        binding.btnRefundSource.text = "Refund To Source (${data.paymentDetail?.payemnt_mode})"
        binding.tvSourcePayment.text = "${resources.getString(R.string.rupee_sign)} ${data.sourcePayment}"
        binding.tvRyCashPlus.text = "${resources.getString(R.string.rupee_sign)} ${data.ryCashPlus}"
        binding.tvTotalRefund.text = "${resources.getString(R.string.rupee_sign)} ${data.totalRefundAmount}"
        // The charges row appears only when the amount is present, prefixed with a minus sign, for
        // example "-" plus the rupee sign plus " 50".
        if (data.cancellationCharges != null) {
            binding.tvCancellationCharges.visibility = View.VISIBLE
            binding.tvCancellationChargesLabel.visibility = View.VISIBLE
            binding.tvCancellationCharges.text = "-" + resources.getString(R.string.rupee_sign) + " " + data.cancellationCharges
        } else {
            binding.tvCancellationCharges.visibility = View.GONE
            binding.tvCancellationChargesLabel.visibility = View.GONE
        }

        // There is no else branch, so for mixed payments the source views keep whatever visibility
        // the layout gives them.
        if (data.onlyWallet) {
            binding.btnRefundSource.visibility = View.GONE
            binding.paymentSourceLayout.visibility = View.GONE
            binding.refundSourceLayout.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is built, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, garmebex.pnr.R.style.BottomDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.cancel_time_ticket_review, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return binding.root
    }

    /**
     * Ticks once per 1000 ms, counting down from the timer value in milliseconds.
     */
    inner class CancelCountDownTimer(timer: Long) : CountDownTimer(timer, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Example: 125,400 ms gives 125 s, which is 2 minutes and 5 seconds, shown as "02:05";
            // seconds % 3600 keeps only the part within the current hour.
            val seconds = (millisUntilFinished.toInt() / 1000)
            val minutes = seconds % 3600 / 60
            val secs = seconds % 60
            binding.tvTimer.text = "${String.format("%02d", minutes)}:${String.format("%02d", secs)}"
        }

        override fun onFinish() {
            binding.tvTimer.text = "00:00"
            // Uses the state-loss variant because the countdown can finish after the host has
            // saved its state.
            dismissAllowingStateLoss()
        }
    }

    override fun initControl() {
        binding.btnNotNow2.setSafeOnClickListener {
            // Closes without calling the callback.
            dialog?.dismiss()
        }
        binding.btnRefundWallet.setSafeOnClickListener {
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                // Hides the other controls, swaps this button for its spinner and removes the
                // source button's listener, so only one cancellation can be started.
                binding.btnNotNow2.visibility = View.INVISIBLE
                binding.btnRefundWallet.visibility = View.GONE
                binding.progressRefundWallet.visibility = View.VISIBLE
                binding.btnRefundSource.setOnClickListener(null)
                // The flexi cancellation is a GET keyed by the trip id in the URL.
                val url = CommonUtility.buildUrl(ServerConfig.flexiCancelUrl(), getTripId(), false, true)
                Logger.d("URL", url)
                val task = RetrofitTask<Any>(
                    this@ShowCancelTimerBottomSheet, HTTP_REQUEST_TYPE.GET,
                    CallerFunction.CANCEl_FLEXI_TICKET, url, context
                )
                task.execute()
            } else {
                // When offline, only the dialog is shown and the buttons stay as they were.
                NoInternetDialog(context).show()
            }
        }
        binding.btnRefundSource.setSafeOnClickListener {
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                binding.btnNotNow2.visibility = View.INVISIBLE
                binding.btnRefundSource.visibility = View.GONE
                binding.progressRefundSource.visibility = View.VISIBLE
                binding.btnRefundWallet.setOnClickListener(null)
                // This cancellation is a POST carrying the PNR and the session user id.
                val url = ServerConfig.cancelTicketUrl()
                val req = CancelTicketDetailReq(getPnr(), GlobalSession.userID)
                Logger.d("URL", url)
                val task = RetrofitTask<Any>(
                    this@ShowCancelTimerBottomSheet, HTTP_REQUEST_TYPE.POST,
                    CallerFunction.CANCEL_TICKET, url, context, req
                )
                task.execute()
            } else {
                NoInternetDialog(context).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops further ticks from writing to the binding of a destroyed view.
        countDownTimer?.cancel()
    }

    override fun onRetrofitTaskComplete(
        result: RetrofitResponse<Any>?,
        context: Context?,
        function: CallerFunction?
    ) {
        // Any other CallerFunction is ignored and leaves the sheet open.
        when (function) {
            CallerFunction.CANCEl_FLEXI_TICKET -> {
                // Reports success with the entity, or else the server message if it is valid, or
                // else the generic error string; every branch dismisses the sheet.
                val details = result?.body() as FlexiEntity
                if (details.success) {
                    callBack.onFlexiTicketCancelled(details)
                    dialog?.dismiss()
                } else if (ObjectUtils.isValid(details.message)) {
                    // Checks the context parameter passed in by the task; when it or its resources
                    // are null, no error is shown, but the sheet still dismisses.
                    if (context != null && context.resources != null) {
                        callBack.showError(details.message)
                    }
                    dialog?.dismiss()
                } else {
                    context?.resources?.let {
                        callBack.showError(it.getString(R.string.error_message))
                    }
                    dialog?.dismiss()
                }
            }

            CallerFunction.CANCEL_TICKET -> {
                // Message order on failure: the nested cancellationDetails message, then the
                // top-level message, then the generic error string.
                val details = result!!.body() as CancelResponse
                if (details.success) {
                    callBack.onTicketCancelled(details)
                    dialog?.dismiss()
                } else if (ObjectUtils.isValid(details.cancellationDetails)) {
                    if (ObjectUtils.isValid(details.cancellationDetails.message)) {
                        if (context != null && context.resources != null) {
                            callBack.showError(details.cancellationDetails.message)
                        }
                        dialog?.dismiss()
                    } else {
                        context?.resources?.let {
                            callBack.showError(it.getString(R.string.error_message))
                        }
                        dialog?.dismiss()
                    }
                } else if (ObjectUtils.isValid(details.message)) {
                    if (context != null && context.resources != null) {
                        callBack.showError(details.message)
                    }
                    dialog?.dismiss()
                } else {
                    context?.resources?.let {
                        callBack.showError(it.getString(R.string.error_message))
                    }
                    dialog?.dismiss()
                }
            }
            else -> {}
        }
    }

    override fun onRetrofitTaskFailure(throwable: Throwable?, function: CallerFunction?) {
        // Shows the generic error when a context is available and closes the sheet, so the button
        // and spinner states need no reset.
        context?.resources?.let {
            callBack.showError(it.getString(R.string.error_message))
        }
        dialog?.dismiss()
    }
}
