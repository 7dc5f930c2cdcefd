/*
 * Holds the views of the change boarding point dialog as public final fields. Each field is
 * assigned once in the constructor by looking up its id through view(), after the superclass has
 * been given the root.
 */
package com.microsoft.clarity.oi;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import in.garmebex.global.BaseViewDataBinding;

/** Binding of layout change_bord_point_dialog. */
public class ChangeBordPointDialogBinding extends BaseViewDataBinding {
    public final TextView tvHeader;
    public final TextView tvSubHeader;
    public final TextView tvBoardingMsg;
    /**
     * tvBoardingSection and llContent are typed as plain View, so only View members, such as
     * visibility, can be used on them.
     */
    public final View tvBoardingSection;
    public final TextView tvPointName;
    public final TextView tvPointAddress;
    public final TextView tvPointCity;
    public final TextView tvPointTime;
    public final Button btnDone;
    public final View llContent;

    public ChangeBordPointDialogBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvHeader = view(bus.tickets.intrcity.R.id.tvHeader);
        tvSubHeader = view(bus.tickets.intrcity.R.id.tvSubHeader);
        tvBoardingMsg = view(bus.tickets.intrcity.R.id.tvBoardingMsg);
        tvBoardingSection = view(bus.tickets.intrcity.R.id.tvBoardingSection);
        tvPointName = view(bus.tickets.intrcity.R.id.tvPointName);
        tvPointAddress = view(bus.tickets.intrcity.R.id.tvPointAddress);
        tvPointCity = view(bus.tickets.intrcity.R.id.tvPointCity);
        tvPointTime = view(bus.tickets.intrcity.R.id.tvPointTime);
        btnDone = view(bus.tickets.intrcity.R.id.btnDone);
        llContent = view(bus.tickets.intrcity.R.id.llContent);
    }
}
