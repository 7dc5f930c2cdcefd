/*
 * Shows a bottom sheet that reports a changed boarding or dropping point and closes when Done is
 * tapped. The factory builds the fragment and chooses the response. onCreate sets the style, and
 * onCreateView inflates the binding with the stored context. onActivityCreated then fills the
 * views, and a show listener sizes and expands the sheet. The context field must be set, by create
 * or by onAttach, before onCreateView runs.
 */
package com.garmebex.`in`.bus.dialog

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.databinding.DataBindingUtil
import com.microsoft.clarity.mg.Resource
import com.microsoft.clarity.oi.ChangeBordPointDialogBinding
import com.microsoft.clarity.utils.ObjectUtils
import com.garmebex.`in`.bus.bus_entity.ChangeBoardDropResponse
import core.base.common.utils.Logger
import garmebex.pnr.R
import lib.base.analytics.core.Analytics
import kotlin.math.roundToInt

class ChangeBoardDropRespDialog : BottomSheetDialogFragment() {
    /**
     * Chosen in create and read only by init to fill the text views.
     */
    private var response: ChangeBoardDropResponse? = null
    private var resource: Resource? = null
    private lateinit var binding: ChangeBordPointDialogBinding

    private lateinit var mContext: Context

    /**
     * Records a Done click with the analytics tracker, then closes the sheet.
     */
    private fun onDoneClicked(v: View) {
        Analytics.trackEvent(context, "ChangeBoarding", "clicked", "DONE")
        dismiss()
    }

    companion object {
        val TAG = ChangeBoardDropRespDialog::class.java.simpleName
        /**
         * mContext is set here; a dialog the system recreates takes it in onAttach.
         */
        fun create(context: Context, response: ChangeBoardDropResponse?, resource: Resource?): ChangeBoardDropRespDialog {
            val fragment = ChangeBoardDropRespDialog()
            fragment.mContext = context
            fragment.resource = resource

            // Prefer the response carried by the resource when it holds one
            if (resource != null && ObjectUtils.isValid(resource.response)) {
                // The body is cast to the response type, so a body of any other type throws here.
                fragment.response = resource.response.body as ChangeBoardDropResponse?
            } else {
                fragment.response = response
            }

            return fragment
        }
    }

    /**
     * Reads the default display's height in pixels through the host activity. With no activity,
     * the metrics keep their default height of zero.
     */
    private fun computeScreenHeight(): Int {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    private fun init() {
        Logger.d(TAG, "CHANGE BOARDING")
        // When this check fails, every text view keeps what the layout gave it.
        if (ObjectUtils.isValid(response)) {
            Logger.d(TAG, "CHANGE BOARDING " + response?.headerMsg)
            binding.tvHeader.text = response?.headerMsg
            binding.tvSubHeader.text = response?.subHeaderMsg
            binding.tvBoardingMsg.text = response?.boardingMsg

            // With no boarding point, the same fields show the dropping point and the boarding section is
            // hidden.
            if (ObjectUtils.isValid(response?.boardingPoint)) {
                binding.tvBoardingSection.visibility = View.VISIBLE
                binding.tvPointName.text = response?.boardingPoint?.boardinPoint
                binding.tvPointAddress.text = response?.boardingPoint?.address
                binding.tvPointCity.text = response?.boardingPoint?.cityName
                binding.tvPointTime.text = response?.boardingPoint?.departureTime
            } else {
                binding.tvBoardingSection.visibility = View.GONE
                binding.tvPointName.text = response?.droppingPoint?.boardinPoint
                binding.tvPointAddress.text = response?.droppingPoint?.address
                binding.tvPointCity.text = response?.droppingPoint?.cityName
                binding.tvPointTime.text = response?.droppingPoint?.departureTime
            }
        }


        // The Done listener is attached whether or not the response filled the views.
        binding.btnDone.setOnClickListener { t-> onDoneClicked(t) }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps a context already set by create instead of replacing it.
        if (!::mContext.isInitialized) mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the non-draggable bottom sheet style before the dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.NonDraggableBottomDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with mContext rather than the inflater passed in, so mContext must already be
        // set. The null parent leaves sizing to the dialog container.
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), bus.tickets.intrcity.R.layout.change_bord_point_dialog, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog exists by this point, because onViewCreated runs after the fragment has
        // created it.
        val dialog = dialog!!
        dialog.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as? BottomSheetDialog
            val bottomSheet = bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
            val containerLayout = bottomSheet?.parent
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            val params = bottomSheet.layoutParams

            // Cap the sheet at 70% of the screen height
            val dpHeight = (computeScreenHeight() * 0.70).roundToInt()

            // Only content at least as tall as the cap is limited. With a 1400 px cap, 1600 px of
            // content gets a 1400 px sheet, while 900 px keeps its own height.
            if (binding.llContent.height >= dpHeight) {
                params.height = dpHeight
                bottomSheet.layoutParams = params
            }

            // Opens the sheet fully instead of at its peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            // Requests layout on the sheet's grandparent so the changed height is applied.
            containerLayout!!.parent.requestLayout()

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
