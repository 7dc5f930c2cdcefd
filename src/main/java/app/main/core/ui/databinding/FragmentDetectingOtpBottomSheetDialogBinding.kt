/*
 * Keeps the OTP sheet's views in step with its view model. Setting the model marks the binding
 * stale, and bind then registers each LiveData again and copies its current value into the views.
 */
package app.main.core.ui.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import bus.tickets.intrcity.R
import bus.tickets.intrcity.viewmodels.DetectingOtpBottomSheetDialogFragmentVM
import `in`.garmebex.global.BaseViewDataBinding

/**
 * Binding of layout fragment_detecting_otp_bottom_sheet_dialog: shows the view model's phone
 * number, mask row, resend timer and error state, following their LiveData through the
 * binding's lifecycle owner.
 */
class FragmentDetectingOtpBottomSheetDialogBinding(component: DataBindingComponent?, root: View) :
        BaseViewDataBinding(component, root, 5) {
    val etOtp1: EditText = view(R.id.etOtp1)
    val etOtp2: EditText = view(R.id.etOtp2)
    val etOtp3: EditText = view(R.id.etOtp3)
    val etOtp4: EditText = view(R.id.etOtp4)
    val tvChange: TextView = view(R.id.tvChange)
    val ivCross: TextView = view(R.id.ivCross)
    val tvResendOtp: TextView = view(R.id.tvResendOtp)
    private val tvPhoneNo: TextView = view(R.id.tvPhoneNo)
    private val tvMaskPhoneNo: TextView = view(R.id.tvMaskPhoneNo)
    private val tvTimer: TextView = view(R.id.tvTimer)
    private val tvError: TextView = view(R.id.tvError)

    /**
     * invalidateAll marks every bound value stale, so the views are filled again from the new
     * model, or from none.
     */
    var viewModel: DetectingOtpBottomSheetDialogFragmentVM? = null
        set(value) {
            field = value
            invalidateAll()
        }

    override fun bind() {
        // With no model set, bind returns before registering anything, and the views keep what
        // they showed.
        val vm = viewModel ?: return
        // The slots 0 to 4 match the 5 passed to the base class; each LiveData keeps its own slot.
        updateLiveDataRegistration(0, vm.phone)
        updateLiveDataRegistration(1, vm.maskPhone)
        updateLiveDataRegistration(2, vm.maskVisible)
        updateLiveDataRegistration(3, vm.timer)
        updateLiveDataRegistration(4, vm.otpError())
        tvPhoneNo.text = vm.phone.value
        tvMaskPhoneNo.text = vm.maskPhone.value
        // A null or false flag hides the row, so the mask stays hidden until the model sets it
        // true.
        tvMaskPhoneNo.visibility = if (vm.maskVisible.value == true) View.VISIBLE else View.GONE
        tvTimer.text = vm.timer.value
        tvError.visibility = if (vm.otpError().value == true) View.VISIBLE else View.GONE
    }
}
