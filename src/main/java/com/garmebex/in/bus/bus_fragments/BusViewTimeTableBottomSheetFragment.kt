/*
 * Shows a bus route's schedule in a bottom sheet and can mark each stop with its distance from the
 * device. onCreateView restores the schedule URL, and init checks the network and asks the view
 * model to fetch the route. initObservers then fills the header and stop list from
 * routeScheduleData, scrolls toward the last departed stop and may show a dismissible ETA alert.
 * Turning the location switch on runs a permission request, then a settings check (with a possible
 * resolution answered in onActivityResult), then getLocation. Location callbacks write kilometre
 * distances onto the shared service point objects, and the isLocationEnabled flag decides whether
 * updates keep coming.
 */
package com.garmebex.`in`.bus.bus_fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.garmebex.bus.entities.response.AmenityItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import bus.tickets.intrcity.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.garmebex.`in`.bus.bus_activity.BusSelectionNewUiIntrcityActivity
import com.garmebex.`in`.bus.viewmodel.PickUpAndDroppingPointActivityVM
import com.garmebex.`in`.mobile.databinding.BusViewTimeTableBottomSheetBinding
import com.garmebex.`in`.mobile.databinding.SnackbarBusRouteScheduleAlertBinding
import `in`.garmebex.global.utils.LocationUtils
import core.base.common.utils.Logger
import com.microsoft.clarity.utils.NetworkUtils
import app.main.core.utils.ToastUtils
import `in`.garmebex.global.utils.Utility
import core.base.common.utils.threads.ThreadUtils
import `in`.garmebex.global.utils.extensions.setSafeOnClickListener
import `in`.garmebex.global.utils.extensions.visible
import `in`.garmebex.global.utils.isNotNullOrEmpty
import `in`.garmebex.global.utils.preferences.AppPreferences
import `in`.garmebex.rylocation.providers.RyFusedProvider

/**
 * Of the constructor arguments, only serviceUrl is kept as a property; it is the address handed to
 * fetchRouteSchedule and is written to the saved state.
 */
@Suppress("DEPRECATION")
class BusViewTimeTableBottomSheetFragment(
    private var serviceUrl: String,
    serviceId: String,
    startdate: String,
    host: BusSelectionNewUiIntrcityActivity?

) : BottomSheetDialogFragment() {
    /**
     * The system recreates the sheet through this after a rotation or process death; the
     * schedule's URL then comes back from the saved state.
     */
    constructor() : this("", "", "", null)

    /** The bus selection screen the sheet is shown on. */
    val busSelectionNewUiIntrcityActivity: BusSelectionNewUiIntrcityActivity
        get() = requireActivity() as BusSelectionNewUiIntrcityActivity

    /**
     * Set in init and again in onActivityCreated; ViewModelProvider(this) returns the same
     * fragment-scoped instance both times.
     */
    private lateinit var viewModel: PickUpAndDroppingPointActivityVM
    private lateinit var binding: BusViewTimeTableBottomSheetBinding
    /**
     * Replaced on each getLocation call, so every reader checks isInitialized before stopping
     * updates.
     */
    lateinit var ryFusedProvider: RyFusedProvider
    /**
     * A constant true, so the delayed scroll, the find-nearest card and the ETA alert paths always
     * run.
     */
    private val showNearestPickup: Boolean = true

    /**
     * Follows the switch, and is also cleared after the second provider callback;
     * updateServicePointDistances stops the provider once it reads false.
     */
    private var isLocationEnabled = true

    companion object {
        private val LOCATION_PERMISSION_REQUEST_CODE = 1000
        private val LOCATION_SETTINGS_REQUEST_CODE = 4001

        /**
         * Reports no two items as the same, so any differ using this callback treats every item as
         * removed and re-added.
         */
        private val itemCallback = object : DiffUtil.ItemCallback<AmenityItem>() {
            override fun areItemsTheSame(oldItem: AmenityItem, newItem: AmenityItem) = false
            override fun areContentsTheSame(oldItem: AmenityItem, newItem: AmenityItem) = true
        }

        /**
         * Lets the settings resolution be started with the same code that onActivityResult matches
         * on.
         */
        fun getRequestCode() = LOCATION_SETTINGS_REQUEST_CODE
    }

    override fun onStart() {
        super.onStart()
        // The fragment's root sits inside the sheet container, which is why its parent is what
        // BottomSheetBehavior is attached to.
        val bottomSheet = requireView().parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.bus_view_time_table_bottom_sheet_fragment,
            container,
            false
        )
        // Runs before init so the fetch uses the URL restored after recreation rather than the
        // empty one from the no-argument constructor.
        savedInstanceState?.getString("serviceUrl")?.let { serviceUrl = it }
        // init must come first: it assigns viewModel, which both setupLocationToggle and
        // initObservers read.
        init()
        setupLocationToggle()
        initObservers()
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("serviceUrl", serviceUrl)
    }

    fun init() {

        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // The `!!` throws if the fragment has no activity. When offline, a toast is shown and the
        // host activity is finished, but the method does not return, so the view model is still
        // created and the fetch still issued.
        val isConnected = activity?.let { NetworkUtils.isNetworkAvailable(it.applicationContext) }!!
        if (!isConnected) {
            activity?.applicationContext?.let {
                ToastUtils.showToast(
                    it,
                    getString(R.string.internet_connection)
                )
            }
            activity?.finish()
        }
        viewModel = ViewModelProvider(this).get(PickUpAndDroppingPointActivityVM::class.java)
        // The result is not returned here; it arrives through routeScheduleData, which
        // initObservers watches.
        viewModel.fetchRouteSchedule(serviceUrl)
    }


    private fun setupLocationToggle() {
        // From API 23 location needs a runtime grant, answered in onRequestPermissionsResult;
        // earlier versions go straight to the settings check. Turning the switch off does not stop
        // the provider here; the next update sees isLocationEnabled false and stops it.
        binding.switchLocation.setOnCheckedChangeListener { buttonView, isChecked ->
            isLocationEnabled = isChecked
            if (isChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        LOCATION_PERMISSION_REQUEST_CODE
                    )
                } else {
                    checkLocationSettings()
                }
            } else {
                // If disabled, set distances to null
                viewModel.routeScheduleData.value?.let { data ->
                    data.getServicePoints()?.forEach { point ->
                        point.distanceFromCurrentLocationInKm = null
                    }
                }

                // Check if adapter exists before calling notifyDataSetChanged
                val adapter = binding.rvRouteSchedule.adapter as? RouteScheduleAdapter
                // Distances were changed on the existing objects, so a full redraw is needed for
                // the rows to show them.
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun checkLocationSettings() {
        Logger.d("BusViewTimeTableBottomSheetFragment", "checkLocationSettings()")

        // If settings already allow location, getLocation runs; otherwise a resolution is started,
        // and its outcome for this request code is handled in onActivityResult.
        LocationUtils.checkLocationSettings(
            context = busSelectionNewUiIntrcityActivity.applicationContext,
            onComplete = {
                Logger.d("BusViewTimeTableBottomSheetFragment", "onComplete()")
                getLocation()
            }, onCompleteResolutionRequired = {
                Logger.d("BusViewTimeTableBottomSheetFragment", "onCompleteResolutionRequired()")
                LocationUtils.startResolution(busSelectionNewUiIntrcityActivity, it, getRequestCode())
            })
    }

    private fun getLocation() {
        // A provider from an earlier switch-on is stopped before the new one replaces it.
        if (this::ryFusedProvider.isInitialized) {
            ryFusedProvider.stopLocationUpdates()
        }
        // Both callbacks update distances; only the second also clears isLocationEnabled, so the
        // update after it stops the provider.
        ryFusedProvider =
            RyFusedProvider(
                busSelectionNewUiIntrcityActivity.applicationContext,
                LocationUtils.createLocationRequest(),
                {
                    updateServicePointDistances(it)
                },
                {
                    updateServicePointDistances(it)
                    // Stop distance updates after this location
                    isLocationEnabled = false
                }
            )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateServicePointDistances(location: Location) {
        if (!isLocationEnabled) {
            // If location toggle is disabled, stop location updates
            if (this::ryFusedProvider.isInitialized) {
                ryFusedProvider?.stopLocationUpdates()
            }
        } else {
            // A fix is skipped when either coordinate is exactly 0.0, e.g. latitude 0.0 with
            // longitude 77.2, and no redraw happens then.
            if (location.latitude != 0.0 && location.longitude != 0.0) {
                // One Location object is reused for every stop; its coordinates are overwritten on
                // each pass before distanceTo reads them.
                val servicePointLocation = Location("ServicePoint")

                // Stops with a null or 0.0 coordinate are dropped, so their earlier distance, if
                // any, is left as it was.
                viewModel.routeScheduleData.value?.getServicePoints()?.filter { servicePoint ->
                    servicePoint.latitude != null && servicePoint.latitude != 0.0 &&
                            servicePoint.longitude != null && servicePoint.longitude != 0.0
                }?.forEach { servicePoint ->
                    val servicePointLatitude = servicePoint.latitude ?: return
                    // These `return`s would leave updateServicePointDistances itself, not just the
                    // lambda; the filter above already ensures both values are non-null.
                    val servicePointLongitude = servicePoint.longitude ?: return

                    servicePointLocation.latitude = servicePointLatitude
                    servicePointLocation.longitude = servicePointLongitude

                    // Calculate distance from current location
                    val distance = location.distanceTo(servicePointLocation).toDouble()

                    // Convert meters to kilometers and store it on the service point
                    servicePoint.distanceFromCurrentLocationInKm = distance / 1000
                }

                // Notify adapter of the change
                val adapter = binding.rvRouteSchedule.adapter as? RouteScheduleAdapter

                adapter?.notifyDataSetChanged()
            } else {
                return
            }
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Repeats the lookup from init; the provider returns the same instance, so the fetch
        // already started is not lost.
        viewModel = ViewModelProvider(this).get(PickUpAndDroppingPointActivityVM::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style comes from the garmebex.pnr resources, not from this app's R.
        setStyle(DialogFragment.STYLE_NORMAL, garmebex.pnr.R.style.NonDraggableBottomDialogStyle)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Stops updates when the fragment is destroyed so the provider does not keep calling into
        // it afterwards.
        if (this::ryFusedProvider.isInitialized) {
            ryFusedProvider?.stopLocationUpdates()
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("BusViewTimeTableBottomSheetFragment", "onActivityResult()")
        when (requestCode) {
            LOCATION_SETTINGS_REQUEST_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        getLocation()
                    }
                    else -> {
                        // Any result other than OK, including the user backing out, unchecks the
                        // switch, and its listener then clears distances and redraws.
                        binding.switchLocation.isChecked = false
                    }
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }



    private fun initObservers() {
        // Observed with the fragment itself as owner, while loading below uses viewLifecycleOwner.
        viewModel.routeScheduleData
            .observe(this, Observer { data ->
                ThreadUtils.tryIgnore {
                    data?.let { routeScheduleData ->
                        Logger.d(
                            "BusViewTimeTableBottomSheetFragment",
                            "show eta1 $showNearestPickup"
                        )
                        binding.tvServiceNo.text = "Service No. ${routeScheduleData.getService_id()}"
                        binding.tvRouteFor.text = routeScheduleData.getRoute_for()
                        binding.tvEtaAlertMessage.text = routeScheduleData.getEtaAlertMessage()
                        activity?.let {
                            Glide.with(it).asBitmap().load(routeScheduleData.getIcon())
                                .apply(RequestOptions().placeholder(R.drawable.ic_route).error(R.drawable.ic_route))
                                .into(binding.ivRouteIcon)
                        }

                        routeScheduleData.getServicePoints()?.let { servicePoints ->
                            if (servicePoints.isNotEmpty()) {
                                Logger.d(
                                    "BusViewTimeTableBottomSheetFragment",
                                    "show eta $showNearestPickup"
                                )
                                // A new adapter is built on every emission, so a refetch replaces
                                // the whole list and any distances shown in the old one.
                                val adapter = RouteScheduleAdapter(
                                    busSelectionNewUiIntrcityActivity,
                                    routeScheduleData,
                                    false
                                )
                                binding.rvRouteSchedule.setAdapter(adapter)
                                adapter.submitList(routeScheduleData.getServicePoints())
                                if (showNearestPickup) {
                                    // The one-second delay lets the list lay out its rows before
                                    // scrolling.
                                    binding.rvRouteSchedule.postDelayed({
                                        ThreadUtils.tryIgnore {
                                            // The nearest pickup is taken as the last stop marked
                                            // departed; if none is, no scroll happens.
                                            val nearestPickupIndex =
                                                routeScheduleData.getServicePoints()
                                                    ?.indexOfLast { it.isDeparted == true }
                                                    ?.takeIf { it != -1 }

                                            nearestPickupIndex?.let {
                                                val scrollToPosition =
                                                    if (routeScheduleData.getServicePoints()
                                                            .isNotNullOrEmpty()
                                                    ) {
                                                        val displayedPickupPointCount = 3
                                                        // Scrolls three rows past that stop when enough rows
                                                        // follow, to bring the next stops into view. With 10
                                                        // stops and index 4, 10 - 3 = 7 > 4, so it scrolls
                                                        // to 7; with index 8, 7 > 8 fails, so it scrolls to
                                                        // 8.
                                                        if (routeScheduleData.getServicePoints()!!.size - displayedPickupPointCount > nearestPickupIndex) {
                                                            nearestPickupIndex + displayedPickupPointCount
                                                        } else {
                                                            nearestPickupIndex
                                                        }
                                                    } else {
                                                        nearestPickupIndex
                                                    }

                                                binding.rvRouteSchedule.smoothScrollToPosition(scrollToPosition)
                                            }
                                        }
                                    }, 1000)
                                }
                            }
                        }

                        // Both branches make the card visible, so it is shown whatever the flag
                        // holds.
                        if (showNearestPickup) {
                            binding.cvFindNearestPickup.visible()
                        } else {
                            binding.cvFindNearestPickup.visible()
                        }

                        if (showNearestPickup) {
                            showEtaAlert()
                        }
                    }
                }
            })

        viewModel.loading.observe(viewLifecycleOwner, Observer {
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        })
    }

    private fun showEtaAlert() {
        // Compared with true so that a missing activity counts as not dismissed and the alert is
        // still shown.
        val isAlertDismissed = activity?.let { AppPreferences.getInstance(it.applicationContext).isEtaAlertDismissed } == true
        if (isAlertDismissed) {
            return
        }
        // The snackbar stays until dismissed. Its own text and action are hidden and its
        // background made transparent, so only the inflated layout added below is seen.
        val snackBar = Snackbar.make(binding.root, "", Snackbar.LENGTH_INDEFINITE)
        val snackBarView = snackBar.view as Snackbar.SnackbarLayout
        snackBarView.setBackgroundColor(Color.TRANSPARENT)
        snackBarView.findViewById<View>(garmebex.pnr.R.id.snackbar_text).visibility = View.INVISIBLE
        snackBarView.findViewById<View>(garmebex.pnr.R.id.snackbar_action).visibility = View.INVISIBLE

        // Inflated against the root for layout parameters but not attached; it is added to the
        // snackbar's view later.
        val snackBinding = DataBindingUtil.inflate<SnackbarBusRouteScheduleAlertBinding>(
            LayoutInflater.from(activity?.applicationContext),
            R.layout.snackbar_bus_route_schedule_alert,
            binding.root as ViewGroup,
            false
        )
        snackBinding.tvEtaAlertMessage.text = viewModel.routeScheduleData.value?.getEtaAlertMessage()
        snackBinding.viewActionClickHandler.setSafeOnClickListener {
            // Saving the flag makes every later call return early, so the alert is not shown again
            // once dismissed.
            AppPreferences.getInstance(busSelectionNewUiIntrcityActivity.applicationContext).isEtaAlertDismissed = true
            snackBar.dismiss()
        }

        snackBarView.setPadding(
            Utility.dpToPx(10),
            Utility.dpToPx(10),
            Utility.dpToPx(10),
            Utility.dpToPx(10)
        )
        // Index 0 places the custom layout before the snackbar's own hidden children.
        snackBarView.addView(snackBinding.root, 0)
        snackBar.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            LOCATION_PERMISSION_REQUEST_CODE -> {
                // The settings check runs only if every requested permission was granted, and a
                // cancelled request grants none; otherwise the switch is turned back off, which
                // also clears the distances.
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    checkLocationSettings()
                } else {
                    binding.switchLocation.isChecked = false
                }
            }
        }
    }



}
