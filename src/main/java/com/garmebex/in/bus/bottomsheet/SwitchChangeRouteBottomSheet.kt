/*
 * Shows a bottom sheet where a ticket being rescheduled gets a new route and travel date, then
 * opens the bus selection screen with that choice. The sheet keeps its own working copies of the
 * source city, destination city, PNR, passengers and selected date, and saves and restores them
 * when it is recreated. init wires up the clicks, two LiveData observers that build and scroll a
 * horizontal date strip, and a scroll listener that keeps the month header in step. populateDates
 * fills the strip and runs again whenever the calendar picker returns a date. City changes come
 * from swapping or arrive through handleActivityResult; proceedToBooking stores the trip in the
 * BusBundle singleton and starts the selection activity.
 */
package com.garmebex.`in`.bus.bottomsheet

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bus.tickets.intrcity.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.microsoft.clarity.ef.DateStripAdapter
import com.microsoft.clarity.oi.LayoutSwitchRouteBinding
import com.microsoft.clarity.pg.CalendarListener
import core.base.common.utils.threads.ThreadUtils
import com.garmebex.bus.model.ReturnDateModel
import com.garmebex.`in`.activities.BusLocationSearchActivity
import com.garmebex.`in`.bus.bus_activity.BusMTicketNewActivity
import com.garmebex.`in`.bus.bus_activity.BusSelectionNewUiIntrcityActivity
import com.garmebex.`in`.bus.bus_entity.BoardingPointEntity
import com.garmebex.`in`.bus.bus_entity.BusOrderSource
import com.garmebex.`in`.bus.bus_entity.BusPassenger
import com.garmebex.`in`.bus.bus_entity.BusTripDetailedEntity
import com.garmebex.`in`.bus.bus_entity.CityList
import com.garmebex.`in`.bus.bus_entity.RecentRouteSearches
import com.garmebex.`in`.bus.common.CommonUtilityBus
import com.garmebex.`in`.bus.singleton.BusBundle
import com.garmebex.`in`.common.CommonDateTimeUtility
import com.garmebex.`in`.common.CommonUtility
import com.garmebex.`in`.common.calendar.ShowCalendar
import com.garmebex.`in`.entities.CityStationSearchResults

import `in`.garmebex.global.utils.preferences.GlobalSession

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

/**
 * The host argument is never read in this class; the screen is reached through requireActivity().
 * fromCity, toCity, reschedulePnr and passengerList only seed the mutable fields below, so later
 * edits never change them.
 */
class SwitchChangeRouteBottomSheet(
    host: BusMTicketNewActivity?,
    val fromCity: CityList,
    val toCity: CityList,
    val reschedulePnr: String,
    val passengerList: List<BusPassenger>
) : BottomSheetDialogFragment(), View.OnClickListener, DateStripAdapter.OnDateClickListener {

    /**
     * Assigned in onCreateView; init and every click or label method read it, so none of them may
     * run before the view exists.
     */
    private lateinit var binding: LayoutSwitchRouteBinding
    var adapter: DateStripAdapter? = null
    /**
     * Holds the strip's entries. It is shared by the list observer, the scroll listener and
     * onDateClick, and populateDates clears and refills this same instance rather than replacing
     * it.
     */
    private var dateList: ArrayList<ReturnDateModel>? = null
    /**
     * Set once in init to the moment the sheet starts. It is the first day of the strip and the
     * earliest day the picker offers.
     */
    private var currentDate: Date? = null
    var dateOfJourney: String? = null // Selected date (yyyy-MM-dd'T'HH:mm:ss)

    /**
     * populateDates posts the finished list here, and the observer in init either builds the
     * adapter or refreshes it.
     */
    private val dateListLiveData = MutableLiveData<ArrayList<ReturnDateModel>>()
    /**
     * Carries the index of the selected day so the observer can scroll the strip to it.
     */
    private val scrollPositionLiveData = MutableLiveData<Int>()
    /**
     * Both city labels launch the search with this same code, so the result does not say which
     * label started it.
     */
    val locationRequestCode = 1001
    /**
     * Working copies that swapCities, applySearchResults and the ROUTE result replace.
     * proceedToBooking and onSaveInstanceState read these copies, not the constructor values.
     */
    private var sourceCity: CityList? = fromCity
    private var destinationCity: CityList? = toCity
    private var activePnr: String = reschedulePnr
    private var activePassengers: List<BusPassenger> = passengerList

    /**
     * The system recreates the sheet through this after a rotation or process death; the route,
     * PNR, passengers and date then come back from the saved state.
     */
    constructor() : this(null, CityList(), CityList(), "", emptyList())

    /** The ticket screen the sheet is shown on. */
    val activity: BusMTicketNewActivity get() = requireActivity() as BusMTicketNewActivity

    /**
     * Restoring here, before init runs, lets populateDates select the saved date rather than today
     * when the sheet is rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, garmebex.pnr.R.style.BottomDialogStyle)
        savedInstanceState?.let {
            sourceCity = it.getSerializable("sourceCity") as CityList?
            destinationCity = it.getSerializable("destinationCity") as CityList?
            activePnr = it.getString("activePnr")!!
            @Suppress("UNCHECKED_CAST")
            activePassengers = it.getSerializable("activePassengers") as List<BusPassenger>
            dateOfJourney = it.getString("dateOfJourney")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("sourceCity", sourceCity)
        outState.putSerializable("destinationCity", destinationCity)
        outState.putString("activePnr", activePnr)
        // The list is copied into an ArrayList because putSerializable needs a Serializable and
        // the List interface is not one.
        outState.putSerializable("activePassengers", ArrayList(activePassengers))
        outState.putString("dateOfJourney", dateOfJourney)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_switch_route, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = this.dialog!!
        // The height is adjusted on show rather than here, so the sheet view exists and the
        // content has been measured by then.
        dialog.setOnShowListener { dialogInterface -> adjustBottomSheetHeight(dialogInterface) }
    }

    /**
     * Caps the sheet at 85% of the screen only when the content is at least that tall. For
     * example, on a 2000 px screen the limit is 1700: content of 1800 px gets a 1700 px sheet,
     * while content of 1200 px keeps its own height. The sheet is then fully expanded in either
     * case.
     */
    private fun adjustBottomSheetHeight(dialogInterface: DialogInterface) {
        val d = dialogInterface as? BottomSheetDialog
        val bottomSheet = d?.findViewById<View>(garmebex.pnr.R.id.design_bottom_sheet) as? FrameLayout

        // Get the parent view
        val parentView = bottomSheet!!.parent

        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams

        // Desired height (85% of screen height)
        val desiredHeight = (getScreenHeight() * 0.85).roundToInt()
        val contentHeight = binding.llRouteContent.height

        // When the content is shorter than the limit, the layout params stay as they are and the
        // sheet wraps the content.
        if (contentHeight >= desiredHeight) {
            layoutParams.height = desiredHeight
            bottomSheet.layoutParams = layoutParams
        }

        // Expanding skips the half-open state, so the whole route form is shown at once.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        parentView.parent.requestLayout()
    }

    private fun getScreenHeight(): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * Called from onActivityCreated, so binding is already set. currentDate is fixed here, and
     * every later strip rebuild starts from it.
     */
    private fun init() {
        val calendar = Calendar.getInstance()
        currentDate = calendar.time

        binding.tvMonthHeader.setOnClickListener(this)
        binding.tvCalendar.setOnClickListener(this)
        binding.tvCloseRoute.setOnClickListener(this)
        binding.btnProceed.setOnClickListener(this)
        binding.tvSwap.setOnClickListener(this)
        binding.tvFromCity.setOnClickListener(this)
        binding.tvToCity.setOnClickListener(this)

        // On the first list the observer creates the layout manager and adapter; later lists only
        // go to updateList. A value that is only partly handled does not escape, because
        // ThreadUtils.tryIgnore wraps the work.
        dateListLiveData.observe(this, Observer { value ->
            ThreadUtils.tryIgnore {
                if (value != null) {
                    dateList = value
                    if (adapter != null) {
                        adapter?.updateList(value)
                    } else {
                        val layoutManager = LinearLayoutManager(
                            GlobalSession.context, LinearLayoutManager.HORIZONTAL, false
                        )
                        binding.rvDates.layoutManager = layoutManager
                        // The adapter receives this fragment as its OnDateClickListener, so taps
                        // on the strip come back to onDateClick.
                        adapter = DateStripAdapter(dateList!!, this@SwitchChangeRouteBottomSheet, requireContext(), false)
                        binding.rvDates.adapter = adapter
                    }
                }
            }
        })

        // It scrolls only if an adapter already exists, so a position that arrives before any list
        // is dropped.
        scrollPositionLiveData.observe(this, Observer { value ->
            ThreadUtils.tryIgnore {
                if (value != null) {
                    if (adapter != null) {
                        val layoutManager = binding.rvDates.layoutManager
                        layoutManager!!.scrollToPosition(value)
                    }
                }
            }
        })

        binding.rvDates.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The month/year header follows the strip when the user starts dragging it and
                // when it comes to rest. Programmatic jumps leave the header as it was set.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // The first visible item decides the header. For example, if the strip rests
                    // with the first of a new month at the left edge, the header shows that month.
                    val pos = layoutManager.findFirstVisibleItemPosition()
                    if (dateList != null) {
                        updateDateHeader(dateList!![pos])
                    }
                }
            }
        })

        // The labels are filled before the strip, from the constructor values or the restored
        // ones.
        updateFromCityLabel()
        updateToCityLabel()
        populateDates()
    }

    /**
     * Builds 180 consecutive days, starting from currentDate. Each entry carries a two-line label
     * such as the day number above the weekday, a full timestamp for the server and a yyyy-MM-dd
     * key for matching. The day whose key equals the journey date, or today if no date is set, is
     * marked selected. For example, a journey date five days after today selects entry 5, and the
     * strip then scrolls to entry 5.
     */
    private fun populateDates() {
        val dateFormat = SimpleDateFormat("dd\nEEE")
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val sdfMatch = SimpleDateFormat("yyyy-MM-dd")

        // A restored or picked date wins over today. Only its day part is compared below, so any
        // time of day in it does not affect the match.
        val currentDateServer =
            if (dateOfJourney != null) CommonDateTimeUtility.parseDate(
                "yyyy-MM-dd'T'HH:mm:ss",
                dateOfJourney
            ) else currentDate!!
        val currentDateMatchFormat = sdfMatch.format(currentDateServer)

        binding.tvMonthHeader.text =
            CommonDateTimeUtility.formatDate("MMM\nyyyy", currentDateServer)

        if (dateList == null) {
            dateList = ArrayList()
        } else {
            dateList!!.clear()
        }

        val calendar = Calendar.getInstance()
        // Each rebuild starts again from currentDate rather than from the chosen date, so the
        // strip always covers the same 180 days.
        calendar.time = currentDate
        var scrollToPosition = 0

        for (i in 0 until 180) {
            val date = dateFormat.format(calendar.time)
            // The timestamp carries the time of day at which currentDate was taken, not midnight.
            val serverDate = sdf.format(calendar.time)
            val dateMatch = sdfMatch.format(calendar.time)
            val returnDateModel = ReturnDateModel(date, false, serverDate, dateMatch, -1)
            // At most one entry can match. If none of the 180 days matches, nothing is selected,
            // the strip scrolls to position 0 and dateOfJourney keeps its old value.
            if (returnDateModel.dateMatch == currentDateMatchFormat) {
                returnDateModel.selectDate = true
                // Replaces dateOfJourney with the strip's own timestamp for that day, so later
                // reads use the strip's time of day.
                dateOfJourney = returnDateModel.serverDate
                scrollToPosition = i
            }
            dateList!!.add(returnDateModel)
            calendar.add(Calendar.DATE, 1)
        }

        // The list is posted before the position so that the adapter exists by the time the
        // position is observed.
        dateListLiveData.value = dateList!!
        scrollPositionLiveData.value = scrollToPosition
    }

    /**
     * init runs here rather than in onViewCreated; it needs both the binding and the host
     * activity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun onClick(v: View) {
        if (v === binding.tvCalendar) {
            showDatePicker()
        } else if (v === binding.tvMonthHeader) {
            showDatePicker()
        } else if (v === binding.tvCloseRoute) {
            dismiss()
        } else if (v === binding.tvFromCity) {
            val intent = Intent(requireContext(), BusLocationSearchActivity::class.java)
            // The request is started on the activity, so Android delivers its result to the
            // activity's onActivityResult, not to this fragment.
            requireActivity().startActivityForResult(intent, locationRequestCode)
        } else if (v === binding.tvToCity) {
            val intent = Intent(requireContext(), BusLocationSearchActivity::class.java)
            if(sourceCity != null) {
               // Passes the current source city along so the search screen receives it when the
               // destination is being picked.
               intent.putExtra("from_city", sourceCity)
            }

            requireActivity().startActivityForResult(intent, locationRequestCode)
        } else if (v === binding.btnProceed) {
            proceedToBooking()
        } else if (v === binding.tvSwap) {
            // A swap happens only when both labels show text; an empty label leaves the cities in
            // place.
            if (binding.tvFromCity.text != null && !binding.tvFromCity.text.equals("")) {
                if (binding.tvToCity.text != null && binding.tvToCity.text.isNotEmpty()) {
                    // The animation starts first, but swapCities rewrites the labels at once, so
                    // the text changes while the views are still sliding.
                    animateCitySwap()
                    swapCities()
                }
            }
        }
    }

    /**
     * The picker receives currentDate as its earlier bound and the parsed dateOfJourney as its
     * later bound, together with the number 180. dateOfJourney is the value populateDates or
     * onDateClick last set.
     */
    private fun showDatePicker() {
        val minDate: Calendar = Calendar.getInstance(Locale.ENGLISH)
        minDate.time = currentDate

        val date =
            CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", dateOfJourney)
        val maxDate: Calendar = Calendar.getInstance(Locale.ENGLISH)
        maxDate.time = date

        ShowCalendar.show(
            object : CalendarListener {
                override fun OnClick(date: String?, displayDate: String?) {
                    ShowCalendar.dismiss()
                    // The picker returns dd-MM-yyyy, which is converted to the strip's timestamp
                    // format. For example, 05-03-yyyy becomes yyyy-03-05T00:00:00. populateDates
                    // then reselects that day and scrolls to it.
                    dateOfJourney = CommonUtility.convertDateFormat(
                        date,
                        "dd-MM-yyyy",
                        "yyyy-MM-dd'T'HH:mm:ss"
                    )
                    populateDates()
                }

                override fun onCalendarDismiss() {}
            },
            requireContext(),
            minDate.time,
            "BUS",
            requireContext().resources.getString(R.string.str_journey_date),
            maxDate.time,
            180
        )
    }

    /**
     * With a boarding point set, a comma in the city name keeps only the part after the first
     * comma, and that part is written back into sourceCity. For example, a boarding point P and
     * city "Alpha,Beta" give the label "P, Beta". Because the stored name no longer has a comma,
     * later calls leave it unchanged. Without a boarding point the plain city name is shown.
     */
    private fun updateFromCityLabel() {
        if (sourceCity != null) {
            var cityName: String = sourceCity!!.getCityName()
            val stationName = sourceCity!!.selectedBoardingPoint
            if (stationName != null) {
                if (cityName.contains(",")) {
                    val location =
                        cityName.split(",".toRegex()).toTypedArray()
                    cityName = location[1]
                }
                sourceCity!!.setCityName(cityName)
                val fromLocation: String =
                    stationName.getBoardingPointName() + ", " + cityName
                binding.tvFromCity.text = fromLocation
            } else {
                binding.tvFromCity.text = cityName
            }
        }
    }

    /**
     * The plain city name is shown first and replaced only when the boarding point has a non-empty
     * name. In that case the same comma trimming as for the source applies and is stored back into
     * destinationCity.
     */
    private fun updateToCityLabel() {
        if (destinationCity != null) {
            var cityName: String = destinationCity!!.getCityName()
            binding.tvToCity.text = cityName
            if (destinationCity!!.selectedBoardingPoint != null) {
                if (destinationCity!!.selectedBoardingPoint.getBoardingPointName() != "") {
                    val stationName: BoardingPointEntity =
                        destinationCity!!.selectedBoardingPoint
                    if (cityName.contains(",")) {
                        val location =
                            cityName.split(",".toRegex())
                                .toTypedArray()
                        cityName = location[1]
                    }
                    destinationCity!!.setCityName(cityName)
                    val toLocation: String =
                        stationName.getBoardingPointName() + ", " + cityName
                    binding.tvToCity.text = toLocation
                }
            }
        }
    }

    private fun animateCitySwap() {
        // Rotation animation for the swap icon
        val rotateAnim: Animation = AnimationUtils.loadAnimation(
            GlobalSession.context,
            R.anim.rotate_around_center_point
        )
        binding.tvSwap.startAnimation(rotateAnim)

        // Slide down for FROM city (fade out)
        val slideDownFadeOut: Animation = AnimationUtils.loadAnimation(
            GlobalSession.context,
            R.anim.slide_down_with_fade_out
        )
        binding.tvFromCity.startAnimation(slideDownFadeOut)
        // Each fade-out is chained to its fade-in through the listener, so each label disappears
        // and then comes back from the opposite direction.
        slideDownFadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Slide up for FROM city (fade in)
                val slideUpFadeIn: Animation = AnimationUtils.loadAnimation(
                    GlobalSession.context,
                    R.anim.slide_up_with_fade_in
                )
                binding.tvFromCity.startAnimation(slideUpFadeIn)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // Slide up for TO city (fade out)
        val slideUpFadeOut: Animation = AnimationUtils.loadAnimation(
            GlobalSession.context,
            R.anim.slide_up_with_fade_out
        )
        binding.tvToCity.startAnimation(slideUpFadeOut)
        slideUpFadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Slide down for TO city (fade in)
                val slideDownFadeIn: Animation = AnimationUtils.loadAnimation(
                    GlobalSession.context,
                    R.anim.slide_down_with_fade_in
                )
                binding.tvToCity.startAnimation(slideDownFadeIn)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Swaps the whole CityList objects, boarding points included, and then redraws both labels
     * from them.
     */
    private fun swapCities() {
        if (sourceCity != null && destinationCity != null) {
            val temp = sourceCity
            sourceCity = destinationCity
            destinationCity = temp
            updateFromCityLabel()
            updateToCityLabel()
        }
    }

    private fun updateDateHeader(model: ReturnDateModel) {
        val date =
            CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", model.serverDate)
        binding.tvMonthHeader.text =
            CommonDateTimeUtility.formatDate("MMM\nyyyy", date)
    }

    /**
     * A tap on the day already selected does nothing. Any other tap clears every flag, marks the
     * tapped entry, redraws the whole strip and moves both the header and dateOfJourney to that
     * day.
     */
    override fun onDateClick(datemodel: ReturnDateModel, position: Int) {
        if (!datemodel.selectDate) {
            for (model in dateList!!) {
                model.selectDate = false
            }
            dateList!![position].selectDate = true
            adapter?.notifyDataSetChanged()

            val date =
                CommonDateTimeUtility.parseDate(
                    "yyyy-MM-dd'T'HH:mm:ss",
                    dateList!![position].serverDate
                )
            binding.tvMonthHeader.text =
                CommonDateTimeUtility.formatDate("MMM\nyyyy", date)
            dateOfJourney = dateList!![position].serverDate
        }
    }

    /**
     * Does nothing unless both cities are set. The booking reads the trip from the BusBundle
     * singleton, so that value must be stored before the activity starts.
     */
    private fun proceedToBooking() {
        if (sourceCity != null && destinationCity != null) {
            val busTripDetailedEntity = BusTripDetailedEntity()
            busTripDetailedEntity.fromCity = sourceCity
            busTripDetailedEntity.toCity = destinationCity
            busTripDetailedEntity.doj = dateOfJourney
            // The passenger count is sent as text; for example, three passengers become "3".
            busTripDetailedEntity.noOfPassengers = activePassengers.size.toString()
            busTripDetailedEntity.passengerlist = activePassengers

            BusBundle.getInstance()!!.setBusTripDetailedEntity(busTripDetailedEntity)

            val busOrderSource = BusOrderSource.getInstance().getBusOrderSource()
            // A non-empty order source ends in "_bus_home", added once however often one books
            // from here.
            if (busOrderSource != "") {
                // For example, "x" and "x_bus_home" both become "x_bus_home".
                BusOrderSource.getInstance()
                    .setBusOrderSource(BusOrderSource.getInstance().getBusOrderSource().removeSuffix("_bus_home") + "_bus_home")
            } else {
                // An empty source is written back as empty, so no suffix is added to it.
                BusOrderSource.getInstance().setBusOrderSource("")
            }

            val intent = Intent(activity, BusSelectionNewUiIntrcityActivity::class.java)
            // The sheet stays open when the selection screen starts; only the close button
            // dismisses it here.
            intent.putExtra("reschedulePnr", activePnr)
            activity.startActivity(intent)
        }
    }

    /**
     * Handles only successful results for locationRequestCode that carry data. A "result" extra is
     * checked first and takes precedence over a "ROUTE" extra.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == locationRequestCode && data != null) {
            val extra = data.extras
            if (data.hasExtra("result")) {
                val searchResults = extra!!.getSerializable("result") as CityStationSearchResults
                applySearchResults(searchResults)
            } else if (data.hasExtra("ROUTE")) {
                // A recent route sets both cities from the route and writes the labels directly,
                // without the comma trimming. The destination label never shows a boarding point
                // on this path.
                val route = extra!!.getSerializable("ROUTE") as RecentRouteSearches?
                if (route != null) {
                    sourceCity = CommonUtilityBus.getFromCity(route)
                    destinationCity = CommonUtilityBus.getToCity(route)
                    val fromCityName = route.getFromCityName()
                    val fromCityBoardingPointName = route.getFromCityBoardingPointName()
                    if (fromCityBoardingPointName != null && !fromCityBoardingPointName.equals(
                            "",
                            ignoreCase = true
                        )
                    ) {
                        val fromCity: String =
                            route.getFromCityBoardingPointName() + ", " + fromCityName
                        binding.tvFromCity.text = fromCity
                    } else {
                        binding.tvFromCity.text = fromCityName
                    }

                    val toCityName = route.getToCityName()
                    binding.tvToCity.text = toCityName
                }
            }
        }
    }

    /**
     * Copies the search result into new CityList and BoardingPointEntity objects. The source city
     * is always replaced, even when the search was opened from the destination label. The
     * destination is replaced only when the result has a destination city id; otherwise the
     * current destination stays.
     */
    private fun applySearchResults(searchResults: CityStationSearchResults) {
        val cityList = CityList()
        cityList.setCityId(searchResults.getCityId())
        cityList.setCityLabel(searchResults.getCityLabel())
        cityList.setCityName(searchResults.getCityName())
        if (searchResults.getSelectedBoardingPoint() != null) {
            val boardingPointEntity = BoardingPointEntity()
            boardingPointEntity.setBoardingPointId(
                searchResults.getSelectedBoardingPoint()!!.getBoardingPointID().toString()
            )
            boardingPointEntity.setBoardingPointName(searchResults.getSelectedBoardingPoint()!!.getBoardingPointName())
            boardingPointEntity.setBp_ids(searchResults.getSelectedBoardingPoint()!!.getBp_ids())
            cityList.setSelectedBoardingPoint(boardingPointEntity)
        }

        sourceCity = cityList
        updateFromCityLabel()

        if (searchResults.getToCityId() != null) {
            val desCity = CityList()
            desCity.setCityId(searchResults.getToCityId()!!)
            desCity.setCityLabel(searchResults.getToCityLable())
            desCity.setCityName(searchResults.getToCityName())
            if (searchResults.getToSelectedBoardingPoint() != null) {
                val toBoardingPointEntity = BoardingPointEntity()
                toBoardingPointEntity.setBoardingPointId(
                    searchResults.getToSelectedBoardingPoint()!!
                        .getBoardingPointID().toString()
                )
                toBoardingPointEntity.setBoardingPointName(
                    searchResults.getToSelectedBoardingPoint()!!.getBoardingPointName()
                )
                toBoardingPointEntity.setBp_ids(searchResults.getToSelectedBoardingPoint()!!.getBp_ids())
                desCity.setSelectedBoardingPoint(toBoardingPointEntity)
            }

            destinationCity = desCity
            updateToCityLabel()
        }
    }

    companion object {
    }
}
