/*
 * Holds the views of the switch route panel as public final fields: month header, calendar, close,
 * proceed, swap, the from and to city texts, the date list and the content container. Each field
 * is looked up by id through view() once, in the constructor.
 */
package com.microsoft.clarity.oi;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import in.garmebex.global.BaseViewDataBinding;

/** Binding of layout layout_switch_route. */
public class LayoutSwitchRouteBinding extends BaseViewDataBinding {
    public final TextView tvMonthHeader;
    /**
     * tvCalendar, tvCloseRoute, tvSwap and llRouteContent are typed as plain View, so callers can
     * set click listeners or visibility on them but not text.
     */
    public final View tvCalendar;
    public final View tvCloseRoute;
    public final Button btnProceed;
    public final View tvSwap;
    public final TextView tvFromCity;
    public final TextView tvToCity;
    public final RecyclerView rvDates;
    public final View llRouteContent;

    public LayoutSwitchRouteBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvMonthHeader = view(bus.tickets.intrcity.R.id.tvMonthHeader);
        tvCalendar = view(bus.tickets.intrcity.R.id.tvCalendar);
        tvCloseRoute = view(bus.tickets.intrcity.R.id.tvCloseRoute);
        btnProceed = view(bus.tickets.intrcity.R.id.btnProceed);
        tvSwap = view(bus.tickets.intrcity.R.id.tvSwap);
        tvFromCity = view(bus.tickets.intrcity.R.id.tvFromCity);
        tvToCity = view(bus.tickets.intrcity.R.id.tvToCity);
        rvDates = view(bus.tickets.intrcity.R.id.rvDates);
        llRouteContent = view(bus.tickets.intrcity.R.id.llRouteContent);
    }
}
