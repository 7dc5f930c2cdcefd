/*
 * Holds the header, label and phone number texts and the three buttons of the masked-number sheet.
 * Each is found by id through view() when the binding is constructed.
 */
package com.garmebex.`in`.ui.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import bus.tickets.intrcity.R
import `in`.garmebex.global.BaseViewDataBinding

/** Binding of layout fragment_masknumber_bottom_sheet_dialog. */
class FragmentMasknumberBottomSheetDialogBinding(component: DataBindingComponent?, root: View) :
        BaseViewDataBinding(component, root) {
    val tvheader: TextView = view(R.id.tvheader)
    val tvLabel: TextView = view(R.id.tvLabel)
    val tvPhoneNo: TextView = view(R.id.tvPhoneNo)
    val btnClose: Button = view(R.id.btnClose)
    val btnCancel: Button = view(R.id.btnCancel)
    val btnConfirm: Button = view(R.id.btnConfirm)
}
