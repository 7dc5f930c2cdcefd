/*
 * Activity shown while single sign-on authorization runs. On creation it registers itself as the
 * authorization manager's result callback, then it records a metric event at each lifecycle step
 * through the static MetricsHelper.metricsLogger and closes itself once onAuthResult fires. When
 * stopped, it reveals the context message and swaps the loading text, so coming back to it shows
 * the intermediate state; the auth callback hides that message again before finishing.
 */
package com.amazon.identity.auth.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.authorization.R;
import com.amazon.identity.auth.internal.MetricsHelper;

public class SSOSupportActivity extends Activity implements AuthorizationManager.AuthResultCallBack {

    /**
     * Set in onCreate from the existing helper, or from a new one created with "NA" as its second
     * argument when getInstance throws.
     */
    public static MetricsHelper authInternal;
    public TextView contextMsgView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        // Disable the activity transition animation.
        overridePendingTransition(0, 0);
        contextMsgView = findViewById(R.id.context_msg);
        // Routes the authorization result to onAuthResult of this instance.
        AuthorizationManager.setAuthResultCallBack(this);

        try {
            authInternal = MetricsHelper.getInstance();
        } catch (Exception e) {
            authInternal = MetricsHelper.createInstance(this, "NA");
        }

        MetricsHelper.metricsLogger.addMetricEvent("SSOActivityCreated",
                "LWA_LITE_SDK.SSO_SUPPORT_ACTIVITY_OPERATION");
    }

    @Override
    public void onResume() {
        MetricsHelper.metricsLogger.addMetricEvent("OnResumeCalled",
                "LWA_LITE_SDK.SSO_SUPPORT_ACTIVITY_OPERATION");
        super.onResume();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent so later getIntent calls see it instead of the one that started
        // the activity.
        setIntent(intent);
    }

    @Override
    public void finish() {
        MetricsHelper.metricsLogger.addMetricEvent("finishCalled",
                "LWA_LITE_SDK.SSO_SUPPORT_ACTIVITY_OPERATION");
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Logs both a cancel event and a drop-off business metric before the default back handling
        // runs.
        MetricsHelper.metricsLogger.addMetricEvent("backPressed - SSO cancelled",
                "LWA_LITE_SDK.SSO_SUPPORT_ACTIVITY_OPERATION");
        MetricsHelper.metricsLogger.addMetricEvent("LoginDroppedOff", "LWA_LITE_SDK.BUSINESS_METRICS");
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        contextMsgView.setVisibility(View.VISIBLE);
        final TextView loadingText = findViewById(R.id.loading_text);
        loadingText.setText(R.string.intermediate_msg_txt);
        super.onStop();
    }

    @Override
    public void onAuthResult() {
        // The callback may arrive off the main thread, so the view change is posted to the UI
        // thread; finish then runs without waiting for it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.context_msg).setVisibility(View.INVISIBLE);
            }
        });
        MetricsHelper.metricsLogger.addMetricEvent("onAuthResultTriggered",
                "LWA_LITE_SDK.SSO_SUPPORT_ACTIVITY_OPERATION");
        finish();
    }
}
