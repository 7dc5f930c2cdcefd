/*
 * Shows a bottom sheet where the user enters a four-digit OTP for a phone number, either typed
 * into four single-character fields or filled in when the application's SMS receiver delivers a
 * code through onOtpReceived. The phone number and an optional masked number travel in the
 * fragment arguments set by newInstance. init copies them into the view model, registers this
 * sheet as the OTP listener, starts the timer and the SMS Retriever, and requests an OTP only
 * after the retriever has started. If the hosting LoginActivity has no session token, it fetches
 * one first. setListeners makes focus move forward on input and back on delete, and sends the
 * joined code for verification once all four fields hold text. A true result from otpVerified
 * hands control back to LoginActivity.
 */
package bus.tickets.intrcity.fragments

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.main.core.ui.databinding.FragmentDetectingOtpBottomSheetDialogBinding
import app.main.core.utils.ToastUtils
import bus.tickets.intrcity.R
import bus.tickets.intrcity.activity.LoginActivity
import bus.tickets.intrcity.viewmodels.DetectingOtpBottomSheetDialogFragmentVM
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.OnSuccessListener
import com.garmebex.`in`.mobile.MainApplication
import com.garmebex.`in`.smsauth.MySMSBroadcastReceiver
import `in`.garmebex.global.BaseBottomSheetDialogFragment
import `in`.garmebex.global.utils.GlobalKeyboardUtils
import `in`.garmebex.global.utils.GlobalTinyDb
import `in`.garmebex.global.utils.extensions.isNumericKey
import lib.base.analytics.core.Analytics
import core.base.common.utils.Logger as AppLogger
import com.microsoft.clarity.utils.NetworkUtils
import lib.base.helpers.utils.StringUtils
import lib.base.helpers.utils.TaskRunner
import lib.base.helpers.utils.sms.SmsHelper

/**
 * Implements OtpListener so that MainApplication can push an automatically read code into the four
 * fields while this sheet is registered.
 */
class DetectingOtpBottomSheetDialogFragment : BaseBottomSheetDialogFragment(),
        MySMSBroadcastReceiver.OtpListener {
    /**
     * Created in onAttach, so it exists before onCreateView and init use it.
     */
    private lateinit var viewModel: DetectingOtpBottomSheetDialogFragmentVM
    /**
     * Assigned in onCreateView. Any method touching the views must run after that.
     */
    private lateinit var binding: FragmentDetectingOtpBottomSheetDialogBinding

    companion object {
        /**
         * The phoneNo key is always stored. The maskphoneNo key is added only when non-empty, so
         * the getter can detect absence with containsKey. For example, newInstance("9876543210",
         * "") stores only phoneNo, and maskPhoneNo then returns "".
         */
        fun newInstance(phoneNo: String, maskNumber: String): DetectingOtpBottomSheetDialogFragment {
            val fragment = DetectingOtpBottomSheetDialogFragment()
            val bundle = Bundle()
            bundle.putString("phoneNo", phoneNo)
            if (StringUtils.isNotEmpty(maskNumber)) {
                bundle.putString("maskphoneNo", maskNumber)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returns "" when the key is absent. It throws if arguments were never set, so the sheet must
     * be created through newInstance.
     */
    val maskPhoneNo: String?
        get() = if (arguments!!.containsKey("maskphoneNo")) arguments!!.getString("maskphoneNo") else ""

    /**
     * Throws if the fragment was created without newInstance, because both the arguments and the
     * value are force-unwrapped.
     */
    val phoneNo: String
        get() = arguments!!.getString("phoneNo")!!

    /**
     * The cancel work runs through TaskRunner and is skipped when the fragment is already
     * finishing or destroyed. dismissAllowingStateLoss lets the dismissal go through even after
     * the state has been saved.
     */
    override fun onCancel(dialog: DialogInterface) {
        TaskRunner.execute {
            if (isFinishingOrDestroyed) return@execute

            super.onCancel(dialog)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Expects at least four characters and uses only the first four. Each setText fires the field
     * watchers, so focus moves forward and, once etOtp4 is set, verifyWhenComplete submits the
     * code.
     */
    override fun onOtpReceived(otp: String) {
        AppLogger.d("DetectingOtpBottomSheetDialogFragment", "onOTPReceived()")
        Analytics.trackEvent(context, "Login", "clicked", "Otp Auto Filled.")
        val otpArray = otp.toCharArray()
        binding.etOtp1.setText(otpArray[0].toString())
        binding.etOtp2.setText(otpArray[1].toString())
        binding.etOtp3.setText(otpArray[2].toString())
        binding.etOtp4.setText(otpArray[3].toString())
    }

    /**
     * Undoes the registerOtpListener call made in init, so codes are no longer routed to this
     * sheet once its views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity?.application as? MainApplication)?.unregisterOtpListener(this)
    }

    /**
     * The view model is scoped to this fragment, not to the hosting activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = ViewModelProvider(this).get(DetectingOtpBottomSheetDialogFragmentVM::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding =
                DataBindingUtil.inflate(
                        inflater,
                        R.layout.fragment_detecting_otp_bottom_sheet_dialog,
                        container,
                        false
                )
        // The transparent window background lets the layout's own background show. The title bar
        // is also removed.
        if (dialog != null)
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    /**
     * The analytics event is sent before the isFinishingOrDestroyed check, so it is counted even
     * when the rest of the setup is skipped.
     */
    override fun init() {
        Analytics.trackEvent(
                context,
                "Login",
                "viewed",
                "Detection OTP Bottom Sheet Dialog Viewed."
        )
        if (isFinishingOrDestroyed)
            return
        GlobalTinyDb.getInstance(context!!)
        (activity!!.application as MainApplication).registerOtpListener(this)
        // Back presses and outside touches do not close the sheet. It closes only through the
        // explicit dialog.cancel() calls in this class, each of which goes through onCancel.
        isCancelable = false
        setTouchOutsideEnabled(false)
        viewModel.setPhoneNo(phoneNo)
        // The masked number is shown only when one was passed to newInstance.
        if (StringUtils.isNotEmpty(maskPhoneNo)) {
            viewModel.setMaskPhoneNo(maskPhoneNo!!)
            viewModel.setMaskVisible(true)
        } else {
            viewModel.setMaskVisible(false)
        }
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Null and false values are ignored, and only true proceeds. Disabling change, close and
        // resend stops the user from leaving or re-requesting during the handoff. The cast
        // requires the sheet to be hosted by LoginActivity.
        viewModel.otpVerified().observe(this, Observer {
            if (it != null) {
                if (it) {
                    binding.tvChange.isEnabled = false
                    binding.ivCross.isEnabled = false
                    binding.tvResendOtp.isEnabled = false
                    SmsHelper.getInstance(context!!)
                            .saveData(viewModel.getVerifiedData())
                    (activity as LoginActivity).onOtpVerified()
                }
            }
        })
        viewModel.startTimer()
        // The OTP is requested only after startSmsRetriever succeeds, so the retriever is already
        // listening when the SMS is sent. With no network, or on any exception in this block, the
        // sheet is cancelled instead. When there is no session token, the request runs in the
        // callback of fetchSessionToken(false).
        SmsRetriever.getClient(context!!).startSmsRetriever()
                .addOnSuccessListener(OnSuccessListener<Void?> {
                    try {
                        AppLogger.d("LoginActivity", "OnSuccessListener::onSuccess()")
                        if (!NetworkUtils.isNetworkAvailable(activity!!)) {
                            ToastUtils.showToast(activity, "No Internet Connection", R.color.angry_red)
                            dialog?.cancel()
                        } else {
                            if ((activity as LoginActivity).getSessionToken() == null) {
                                (activity as LoginActivity).fetchSessionToken(false) {
                                    viewModel.requestOtp()
                                }
                            } else {
                                viewModel.requestOtp()
                            }
                        }
                    } catch (e: Exception) {
                        dialog?.cancel()
                    }

                })
                // Without the SMS Retriever no OTP is requested, so the sheet is cancelled.
                .addOnFailureListener { dialog?.cancel() }
    }

    /**
     * Both the close icon and the change link simply cancel the sheet, which routes through
     * onCancel.
     */
    override fun setListeners() {
        binding.ivCross.setOnClickListener {
            dialog?.cancel()
        }
        binding.tvChange.setOnClickListener {
            dialog?.cancel()
        }
        // Clearing the fields fires their watchers with count 0, so focus does not jump and
        // verifyWhenComplete does not submit while the fields are empty. The error flag is reset,
        // and the timer restarts before the new OTP is requested.
        binding.tvResendOtp.setOnClickListener {
            binding.etOtp1.setText("")
            binding.etOtp2.setText("")
            binding.etOtp3.setText("")
            binding.etOtp4.setText("")
            binding.etOtp1.requestFocus()
            viewModel.otpError().value = false
            viewModel.startTimer()
            viewModel.requestOtp()
        }
        binding.etOtp1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            // A count of 1 means one character was inserted. For example, typing "5" into an empty
            // etOtp1 gives start 0, before 0, count 1, which moves focus to etOtp2. A deletion
            // gives count 0, so focus stays.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppLogger.d(
                        "DetectingOtpBottomSheetDialogFragment",
                        "etOtp1: $s $start $before $count"
                )
                if (count == 1) {
                    binding.etOtp2.requestFocus()
                }
            }
        })

        // Unlike the other fields, the error reset and the analytics event are not limited to
        // ACTION_DOWN here, so they run for both the press and the release of a key. Returning
        // false lets the field still handle the key.
        binding.etOtp1.setOnKeyListener { v, keyCode, event ->
            AppLogger.d("DetectingOtpBottomSheetDialogFragment", "etOtp1:  $keyCode $event")
            if (event != null) {
                if (keyCode == KeyEvent.KEYCODE_DEL || keyCode.isNumericKey()) {
                    Analytics.trackEvent(
                            context,
                            "Login",
                            "clicked",
                            "Otp Manually Filled/Tried."
                    )
                    viewModel.otpError().value = false
                }
                // On a digit key-down with a digit already present, the field is cleared first so
                // the new digit replaces the old one.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode.isNumericKey())
                        if (binding.etOtp1.text != null && binding.etOtp1.text!!.isNotEmpty())
                            binding.etOtp1.text?.clear()
                }
            }
            false
        }

        binding.etOtp2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppLogger.d(
                        "DetectingOtpBottomSheetDialogFragment",
                        "etOtp2: $s $start $before $count"
                )
                if (count == 1) {
                    binding.etOtp3.requestFocus()
                }
            }
        })

        // Delete on an empty etOtp2 moves focus back to etOtp1 and consumes the key by returning
        // true. The next delete then removes etOtp1's digit. A digit key on a filled field clears
        // it first so the digit is replaced.
        binding.etOtp2.setOnKeyListener { v, keyCode, event ->
            AppLogger.d("DetectingOtpBottomSheetDialogFragment", "etOtp2:  $keyCode $event")
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {

                if (keyCode == KeyEvent.KEYCODE_DEL || keyCode.isNumericKey()) {
                    viewModel.otpError().value = false
                }
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (binding.etOtp2.text == null || binding.etOtp2.text!!.isEmpty()) {
                        binding.etOtp1.requestFocus()
                        return@setOnKeyListener true
                    }
                } else if (keyCode.isNumericKey()) {
                    if (binding.etOtp2.text != null && binding.etOtp2.text!!.isNotEmpty())
                        binding.etOtp2.text?.clear()
                }
            }
            false
        }

        binding.etOtp3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppLogger.d(
                        "DetectingOtpBottomSheetDialogFragment",
                        "etOtp3: $s $start $before $count"
                )

                if (count == 1) {
                    binding.etOtp4.requestFocus()
                }

            }
        })

        // Same rules as etOtp2, stepping back to etOtp3's predecessor, etOtp2, when delete is
        // pressed on an empty field.
        binding.etOtp3.setOnKeyListener { v, keyCode, event ->
            AppLogger.d("DetectingOtpBottomSheetDialogFragment", "etOtp3:  $keyCode $event")
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL || keyCode.isNumericKey()) {
                    viewModel.otpError().value = false
                }
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (binding.etOtp3.text == null || binding.etOtp3.text!!.isEmpty()) {
                        binding.etOtp2.requestFocus()
                        return@setOnKeyListener true
                    }
                } else if (keyCode.isNumericKey()) {
                    if (binding.etOtp3.text != null && binding.etOtp3.text!!.isNotEmpty())
                        binding.etOtp3.text?.clear()
                }
            }
            false
        }

        // One watcher is shared by all four fields and runs on every change. It submits only when
        // all four are non-empty, joined in field order, so digits 1, 2, 3 and 4 give "1234".
        // Because it runs on every change, replacing any digit of a full code submits the new code
        // again.
        val verifyWhenComplete = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppLogger.d(
                        "DetectingOtpBottomSheetDialogFragment",
                        "otp: $s $start $before $count"
                )
                if (binding.etOtp1.text != null && binding.etOtp1.text!!.isNotEmpty() &&
                        binding.etOtp2.text != null && binding.etOtp2.text!!.isNotEmpty() &&
                        binding.etOtp3.text != null && binding.etOtp3.text!!.isNotEmpty() &&
                        binding.etOtp4.text != null && binding.etOtp4.text!!.isNotEmpty()
                ) {
                    GlobalKeyboardUtils.hideKeyboard(context)
                    viewModel.verifyOtp(
                            binding.etOtp1.text.toString() + binding.etOtp2.text.toString() + binding.etOtp3.text.toString() + binding.etOtp4.text.toString()
                    )
                }
            }
        }
        // These watchers are added after the per-field focus watchers, so on etOtp1 to etOtp3
        // focus has already moved when the completeness check runs.
        listOf(binding.etOtp1, binding.etOtp2, binding.etOtp3, binding.etOtp4).forEach { it.addTextChangedListener(verifyWhenComplete) }

        // etOtp4 is the last field, so it has no forward-focus watcher. Delete on an empty etOtp4
        // steps back to etOtp3, and a digit on a filled field replaces the old digit.
        binding.etOtp4.setOnKeyListener { v, keyCode, event ->
            AppLogger.d("DetectingOtpBottomSheetDialogFragment", "etOtp4:  $keyCode $event")
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL || keyCode.isNumericKey()) {
                    viewModel.otpError().value = false
                }
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (binding.etOtp4.text == null || binding.etOtp4.text!!.isEmpty()) {
                        binding.etOtp3.requestFocus()
                        return@setOnKeyListener true
                    }
                } else if (keyCode.isNumericKey()) {
                    if (binding.etOtp4.text != null && binding.etOtp4.text!!.isNotEmpty())
                        binding.etOtp4.text?.clear()
                }
            }
            false
        }

    }
}
