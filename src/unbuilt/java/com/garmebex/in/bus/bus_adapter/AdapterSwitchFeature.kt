/*
 * Shows switch features in a RecyclerView in one of two fixed modes: with entityMode set it lists
 * SwitchFeaturesEntity items in the active/inactive layout, otherwise plain feature names in the
 * simple layout. The one flag picks the list that is counted, the layout that is inflated and the
 * bind method that is called, so for a given adapter these three always agree. Active entities get
 * a highlighted rounded background and a click handler. A click opens either a boarding/dropping
 * point picker, whose choice goes back to a BusMTicketNewActivity host, or an info sheet for the
 * feature.
 */
package com.garmebex.`in`.bus.bus_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import bus.tickets.intrcity.R
import com.garmebex.`in`.bus.bus_fragments.SwitchKnowMoreBottomSheet
import com.garmebex.`in`.bus.bus_activity.BusMTicketNewActivity
import com.garmebex.`in`.bus.bus_entity.BoardingDroppingPoint
import com.garmebex.`in`.bus.bus_entity.BusPassengerDetailsEntity
import com.garmebex.`in`.bus.bus_entity.SwitchFeaturesEntity
import com.garmebex.`in`.bus.bus_fragments.BusChangeBoardingDroppingPointsBottomSheetFragment
import `in`.garmebex.global.utils.GlobalViewUtils

/**
 * switchFeatures is read only in entityMode and featureNames only otherwise; activity and
 * passengerDetails are used only when an active item is tapped.
 */
class AdapterSwitchFeature(
    val context: Context,
    val activity: AppCompatActivity?,
    var switchFeatures: ArrayList<SwitchFeaturesEntity>?,
    var featureNames: ArrayList<String>?,
    val entityMode: Boolean,
    val passengerDetails: BusPassengerDetailsEntity?
) : RecyclerView.Adapter<AdapterSwitchFeature.AdapterSwitchFeatureViewHolder>() {

    override fun onBindViewHolder(holder: AdapterSwitchFeatureViewHolder, position: Int) {
        // The list can't be null here, because getItemCount reports 0 for a null list and then no
        // position is bound; the !! only unwraps the safe call.
        if (entityMode) {
            val entity = switchFeatures?.get(position)
            holder.bind(entity!!)
        } else {
            val entity = featureNames?.get(position)
            holder.bindText(entity!!)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AdapterSwitchFeatureViewHolder {

        // This uses the same flag as getItemCount and onBindViewHolder, so
        // item_switch_feature_active_deactive holders only go through bind and item_switch_feature
        // holders only through bindText.
        return if (entityMode) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_switch_feature_active_deactive, parent, false)
            return AdapterSwitchFeatureViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_switch_feature, parent, false)
            return AdapterSwitchFeatureViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        if (entityMode) {
            return switchFeatures?.size ?: 0
        } else {
            return featureNames?.size ?: 0
        }
    }

    inner class AdapterSwitchFeatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both inflated layouts must contain a TextView with id tvFeature, or building the holder
         * throws when the null result is assigned to this non-null field.
         */
        val textView: TextView = itemView.findViewById(R.id.tvFeature)

        fun bind(item: SwitchFeaturesEntity) {


            textView.text = item.name
            // Active items get sky-blue text on a rounded drawable made from white and sky blue,
            // and the whole row becomes clickable.
            if (item.active) {
                textView.setTextColor(context.getColor(garmebex.pnr.R.color.sky_blue))
                textView.background =
                    GlobalViewUtils.getRoundedRectDrawable(
                        6.toFloat(),
                        ContextCompat.getColor(context, garmebex.pnr.R.color.white),
                        ContextCompat.getColor(context, garmebex.pnr.R.color.sky_blue),
                        1
                    )

                // An inactive bind clears this listener, so a recycled holder keeps none from an
                // earlier active item.
                itemView.setOnClickListener {
                     onItemClick(item,this@AdapterSwitchFeature,it)
                }
            } else {
                // Inactive items get grey text on a rounded drawable that uses bus_item_disable
                // for both colours.
                textView.setTextColor(context.getColor(garmebex.pnr.R.color.gray_8E8E8E))
                textView.background =
                    GlobalViewUtils.getRoundedRectDrawable(
                        6.toFloat(),
                        ContextCompat.getColor(context, R.color.bus_item_disable),
                        ContextCompat.getColor(context, R.color.bus_item_disable),
                        1
                    )
                itemView.setOnClickListener(null)
            }
        }

        // Boarding/dropping features open the point picker; any other feature opens its info sheet
        fun onItemClick(
            item: SwitchFeaturesEntity,
            adapterSwitchFeature: AdapterSwitchFeature,
            view: View
        ) {

            // Any exception is printed and swallowed, including the ones thrown by !! on a null
            // activity or passengerDetails, so such a tap shows nothing.
            try {

                // Type strings are compared exactly: BOARDING opens the picker in BOARD mode,
                // DROPPING in DROP mode, and any other value opens the info sheet.
                if(item.type == "BOARDING"){
                    val fragment = BusChangeBoardingDroppingPointsBottomSheetFragment.newInstance("BOARD", passengerDetails!!,
                        object: BusChangeBoardingDroppingPointsBottomSheetFragment.OnBookNowButtonClickListener{
                            override fun onBookNowButtonClicked(boardingPoint:BoardingDroppingPoint) {
                               // The chosen point reaches the journey points handler only when the
                               // host is a BusMTicketNewActivity; with any other host the
                               // selection is dropped.
                               if(activity is BusMTicketNewActivity){

                                       (activity as BusMTicketNewActivity).getJourneyPointsHandler().updateBoardingPoint(boardingPoint)

                               }
                            }
                        })
                    fragment.show(activity!!.supportFragmentManager, BusChangeBoardingDroppingPointsBottomSheetFragment.TAG)
                }else if(item.type == "DROPPING"){
                    val fragment = BusChangeBoardingDroppingPointsBottomSheetFragment.newInstance("DROP",passengerDetails!!,
                        object: BusChangeBoardingDroppingPointsBottomSheetFragment.OnBookNowButtonClickListener{
                            override fun onBookNowButtonClicked(droppingPoint:BoardingDroppingPoint) {
                                if(activity is BusMTicketNewActivity){

                                    (activity as BusMTicketNewActivity).getJourneyPointsHandler().updateDroppingPoint(droppingPoint)

                                }
                            }
                        })
                    fragment.show(activity!!.supportFragmentManager, BusChangeBoardingDroppingPointsBottomSheetFragment.TAG)
                }else {

                    val fragment = SwitchKnowMoreBottomSheet.newInstance(
                        context,
                        activity!!,
                        false,
                        item
                    )

                    // activity is smart-cast to non-null here, because activity!! in the
                    // newInstance call would already have thrown if it were null.
                    fragment.show(activity.supportFragmentManager, "SwitchKnowMoreBottomSheet");
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

        /**
         * Text mode only sets the label; these holders never get styling or listeners, and since
         * entityMode is a val they are never rebound through bind.
         */
        fun bindText(item: String) {
            textView.text = item
        }
    }
}
