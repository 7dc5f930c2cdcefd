package com.microsoft.clarity.oi;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import in.garmebex.global.BaseViewDataBinding;

/** Binding of layout change_bord_point_dialog. */
public class if_ extends BaseViewDataBinding {
    public final TextView S;
    public final TextView N;
    public final TextView O;
    public final View K;
    public final TextView M;
    public final TextView R;
    public final TextView Q;
    public final TextView P;
    public final Button I;
    public final View L;

    public if_(DataBindingComponent component, View root) {
        super(component, root, 0);
        S = view(bus.tickets.intrcity.R.id.tvHeader);
        N = view(bus.tickets.intrcity.R.id.tvSubHeader);
        O = view(bus.tickets.intrcity.R.id.tvBoardingMsg);
        K = view(bus.tickets.intrcity.R.id.tvBoardingSection);
        M = view(bus.tickets.intrcity.R.id.tvPointName);
        R = view(bus.tickets.intrcity.R.id.tvPointAddress);
        Q = view(bus.tickets.intrcity.R.id.tvPointCity);
        P = view(bus.tickets.intrcity.R.id.tvPointTime);
        I = view(bus.tickets.intrcity.R.id.btnDone);
        L = view(bus.tickets.intrcity.R.id.llContent);
    }
}
