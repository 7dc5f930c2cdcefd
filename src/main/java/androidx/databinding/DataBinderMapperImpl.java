/*
 * Turns a layout resource id into its binding object, so each layout that uses binding needs a
 * branch in getDataBinder; the mapper's other lookups answer nothing.
 */
package androidx.databinding;

import android.view.View;

import app.main.core.ui.databinding.FragmentDetectingOtpBottomSheetDialogBinding;
import bus.tickets.intrcity.R;
import com.garmebex.in.mobile.databinding.BusViewTimeTableBottomSheetBinding;
import com.garmebex.in.mobile.databinding.SnackbarBusRouteScheduleAlertBinding;
import com.garmebex.in.ui.databinding.FragmentMasknumberBottomSheetDialogBinding;
import com.microsoft.clarity.bindings.CancelTimeTicketReviewBinding;
import com.microsoft.clarity.oi.ChangeBordPointDialogBinding;
import com.microsoft.clarity.oi.LayoutSwitchRouteBinding;

/**
 * Hand-written in place of the class the databinding annotation processor generates:
 * DataBindingUtil creates it and asks it for the binding of each inflated layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Package-private, so only code in androidx.databinding can build the mapper.
     */
    DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each branch tests one of the seven layouts in turn and wraps the inflated root view. An
        // id that matches none, such as a layout added without its own branch here, yields null.
        if (layoutId == R.layout.fragment_masknumber_bottom_sheet_dialog) {
            return new FragmentMasknumberBottomSheetDialogBinding(component, view);
        }
        if (layoutId == R.layout.fragment_detecting_otp_bottom_sheet_dialog) {
            return new FragmentDetectingOtpBottomSheetDialogBinding(component, view);
        }
        if (layoutId == R.layout.change_bord_point_dialog) {
            return new ChangeBordPointDialogBinding(component, view);
        }
        if (layoutId == R.layout.cancel_time_ticket_review) {
            return new CancelTimeTicketReviewBinding(component, view);
        }
        if (layoutId == R.layout.layout_switch_route) {
            return new LayoutSwitchRouteBinding(component, view);
        }
        if (layoutId == R.layout.bus_view_time_table_bottom_sheet_fragment) {
            return new BusViewTimeTableBottomSheetBinding(component, view);
        }
        if (layoutId == R.layout.snackbar_bus_route_schedule_alert) {
            return new SnackbarBusRouteScheduleAlertBinding(component, view);
        }
        return null;
    }

    /**
     * Layouts inflated with several root views have no binding here: every such call yields null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Every tag maps to 0, so no layout is found by its tag.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * No BR id has a name here; each one maps to null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
