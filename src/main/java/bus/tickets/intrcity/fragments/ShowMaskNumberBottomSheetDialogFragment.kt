/*
 * Shows a bottom sheet with a header, a description and a masked mobile number, all read from a
 * serialized UserDetails argument, and reports the user's choice through a CallBack. newInstance
 * puts the details in the arguments bundle and the callback in a field. If the fragment is
 * attached without that field set, onAttach uses the host context as the callback. The close and
 * cancel buttons end in onDismissed. The confirm button passes both the full and the masked number
 * to onNumberConfirmed.
 */
package bus.tickets.intrcity.fragments

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import bus.tickets.intrcity.R
import app.login.detection.callback.CallBack
import com.garmebex.`in`.bus.bus_entity.UserDetails
import com.garmebex.`in`.ui.databinding.FragmentMasknumberBottomSheetDialogBinding
import core.base.common.utils.Logger as LogUtils
import core.base.common.utils.threads.ThreadUtils.tryIgnore as tryCatch
import `in`.garmebex.global.BaseBottomSheetDialogFragment
import `in`.garmebex.global.utils.GlobalTinyDb
import lib.base.analytics.core.Analytics

class ShowMaskNumberBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    private lateinit var binding: FragmentMasknumberBottomSheetDialogBinding
    private lateinit var callBack: CallBack

    companion object {
        /**
         * The callback is held only in a field, not in the arguments bundle; a fragment
         * recreated by the system takes its host activity as the callback in onAttach.
         */
        fun newInstance(userDetails: UserDetails, _callBack: CallBack): ShowMaskNumberBottomSheetDialogFragment {
            var fragment = ShowMaskNumberBottomSheetDialogFragment();
            var bundle = Bundle()
            bundle.putSerializable("userdetails", userDetails)
            fragment.callBack=_callBack
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // An explicitly passed callback wins over the host. If neither is available, callBack
        // stays uninitialized and the first button click throws.
        if (!::callBack.isInitialized && context is CallBack) callBack = context
    }


    override fun onCancel(dialog: DialogInterface) {
        // Exceptions inside are swallowed. When the fragment is finishing or destroyed, neither
        // super.onCancel nor the dismissal runs. dismissAllowingStateLoss lets dismissal go ahead
        // even after state has been saved.
        tryCatch {
            if (isFinishingOrDestroyed)
                return@tryCatch
            super.onCancel(dialog)
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_masknumber_bottom_sheet_dialog, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE);
        return binding.root

    }

    override fun bindData() {
        Analytics.trackEvent(context, "Login", "viewed", "Detection OTP Bottom Sheet Dialog Viewed.")
        if (isFinishingOrDestroyed)
            return
        GlobalTinyDb(context!!)
        // With cancelling disabled and dragging turned off, the buttons below are meant to be the
        // only way out of the sheet.
        this.isCancelable = false
        setDraggable(false)
        binding.lifecycleOwner = this
        binding.tvheader.text = getUserDetails().data.header_message
        binding.tvLabel.text = getUserDetails().data.description

        binding.tvPhoneNo.text = getUserDetails().data.masked_mobile_number

    }

    override fun setClickListeners() {
        binding.btnClose.setOnClickListener {
            // The dialog is cancelled first, which runs onCancel and dismisses it, and only then
            // is the host told.
            dialog?.cancel()
            callBack.onDismissed()
        }
        binding.btnCancel.setOnClickListener {
            dialog?.cancel()
            callBack.onDismissed()
        }
        binding.btnConfirm.setOnClickListener {
            dialog?.cancel()
            LogUtils.d(ShowMaskNumberBottomSheetDialogFragment::class.java.simpleName, "phone num " + getUserDetails().data.mobile_number);
            // The details are read again from the arguments on each click rather than cached.
            callBack.onNumberConfirmed(getUserDetails().data.mobile_number, getUserDetails().data.masked_mobile_number)
        }

    }

    private fun getUserDetails(): UserDetails {
        // Both non-null assertions throw if the arguments or the "userdetails" entry are missing,
        // so the fragment has to be created through newInstance.
        return getArguments()!!.getSerializable("userdetails")!! as UserDetails
    }
}
