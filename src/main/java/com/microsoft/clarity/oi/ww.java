package com.microsoft.clarity.oi;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import in.garmebex.global.BaseViewDataBinding;

/** Binding of layout layout_switch_route. */
public class ww extends BaseViewDataBinding {
    public final TextView S;
    public final View J;
    public final View L;
    public final Button I;
    public final View K;
    public final TextView T;
    public final TextView U;
    public final RecyclerView P;
    public final View R;

    public ww(DataBindingComponent component, View root) {
        super(component, root, 0);
        S = view(bus.tickets.intrcity.R.id.tvMonthHeader);
        J = view(bus.tickets.intrcity.R.id.tvCalendar);
        L = view(bus.tickets.intrcity.R.id.tvCloseRoute);
        I = view(bus.tickets.intrcity.R.id.btnProceed);
        K = view(bus.tickets.intrcity.R.id.tvSwap);
        T = view(bus.tickets.intrcity.R.id.tvFromCity);
        U = view(bus.tickets.intrcity.R.id.tvToCity);
        P = view(bus.tickets.intrcity.R.id.rvDates);
        R = view(bus.tickets.intrcity.R.id.llRouteContent);
    }
}
