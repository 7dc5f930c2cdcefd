/*
 * Runs one payment flow through process-wide static state. signAndProcessPayment stores the
 * callback, response processor and merchant backend, then runs a BackendTask whose SIGN call
 * fetches a signed payload; the processor turns that into a request, and processPayment builds the
 * checkout URLs and starts PWAINActivity. validateSignature later posts the response fields to the
 * backend's validation endpoint and blocks until the answer arrives. BackendTask reads
 * merchantBackend, validationParameters and callback from the static fields, so these must be set
 * before a task runs. Most failures are reported through the stored callback instead of being
 * thrown.
 */
package com.amazon.pwain.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.payments.hosted.mobile.CheckoutBrowser;
import com.amazon.payments.hosted.mobile.Logger;
import com.amazon.payments.hosted.mobile.MetricRecorder;
import com.amazon.payments.hosted.mobile.OperationType;
import com.amazon.payments.hosted.mobile.UrlFactory;

import internal.pwain.api.model.PWAINMerchantBackendResponseProcessor;
import internal.pwain.api.model.PWAINProcessPaymentRequest;
import internal.pwain.common.core.util.HttpUtils;
import internal.pwain.common.core.util.NetworkUtils;
import internal.pwain.common.core.util.PendingRequest;
import internal.pwain.common.core.util.PreferenceStore;
import internal.pwain.common.core.util.Validate;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class is the main entry class for this SDK.
 **/
public final class PayWithAmazon
{

    /**
     * processPayment fills these and initialize fills packageName; being static, each new payment
     * overwrites the previous payment's values.
     */
    public static String customTabUrl;
    public static String browserUrl;
    public static Intent returnIntent;
    public static String packageName;
    public static String paymentRequestData;

    /**
     * initialize replaces urlFactory on every call but creates metricRecorder once;
     * operationStartTimes is keyed by the operation's name, for example
     * "SIGN_AND_PROCESS_PAYMENT".
     */
    public static UrlFactory urlFactory;
    public static MetricRecorder metricRecorder;
    public static OperationType currentOperation;
    public static Map<String, Long> operationStartTimes = new HashMap<>();

    /**
     * Listener to process the response from the merchant backend
     */
    public static PWAINMerchantBackendResponseProcessor responseProcessor;

    /**
     * Backend instance with the options to connect
     */
    public static PWAINMerchantBackend merchantBackend;

    /**
     * The map holding the values to send to merchant backend for signature validations
     */
    public static Map<String, String> validationParameters;

    /**
     * The callback for updating the caller
     */
    public static PWAINCallback callback;

    /**
     * Map of active asynchronous requests
     */
    public static Map<String, PendingRequest> activeRequests = new HashMap<>();


    /**
     * Validates the signature of a payment response through the merchant backend
     * @param response the payment response to validate
     * @return whether the signature is valid, or null if it could not be validated
     */
    public static synchronized Boolean validateSignature(PWAINProcessPaymentResponse response)
    {

        // Stays null when the backend answered with nothing usable, so callers can tell "could not
        // validate" apart from true or false.
        Boolean isValidSignature = null;
        // Validation runs only when a backend with a non-blank validation URI is stored; with no
        // backend, a null URI, or a URI of only spaces, the method goes to the else branch and
        // returns true.
        if (merchantBackend != null && merchantBackend.getValidationUri() != null && merchantBackend.getValidationUri().toString().trim().length() >= 1)
        {
            Logger.log(Logger.Level.DEBUG, initTag, "Starting response signature validation", null);



            // BackendTask takes its VALIDATE parameters from this static field, so it must be
            // assigned before the task executes; customInformation is left out when absent, but
            // the other entries may hold nulls.
            validationParameters = new HashMap<String, String>()
            {{
                put("signature", response.getSignature());
                put("amazonOrderId", response.getAmazonOrderId());
                put("description", response.getDescription());
                put("reasonCode", response.getReasonCode());
                put("sellerOrderId", response.getSellerOrderId());
                put("status", response.getStatus());
                put("orderTotalAmount", response.getAmount());
                put("orderTotalCurrencyCode", response.getCurrencyCode());
                put("transactionDate", response.getTransactionDate());
                if (response.getCustomInformation() != null)
                {
                    put("customInformation", response.getCustomInformation());
                }
            }};

            try
            {
                // get() waits for doInBackground's result, so this method returns synchronously;
                // because the method is synchronized, the other synchronized entry points wait
                // meanwhile.
                BackendTask backendTask = new BackendTask();
                backendTask.execute(PWAINMerchantBackend.BackendAction.VALIDATE);
                String merchantBackendResponse = backendTask.get();

                // A null result means the task either got a non-200 status or hit an exception and
                // has already told the callback; the backend is kept and null is returned.
                if (merchantBackendResponse != null)
                {
                    isValidSignature = responseProcessor.processValidationResponse(merchantBackendResponse);
                    // Clearing the backend after a processed answer means a later call with no new
                    // backend skips validation and returns true.
                    merchantBackend = null;
                }

            }
            catch (Exception e)
            {
                // Metrics and the error log are written only when initialize has already created
                // the recorder; the callback is still notified either way.
                if (metricRecorder != null)
                {
                    Logger.log(Logger.Level.ERROR, initTag, "Error performing signature validation", e);
                    metricRecorder.recordMetric(MetricRecorder.Metric.PWAIN_SIGNATURE_VALIDATION_ERROR, currentOperation);
                }
                callback.onFailure("Error performing signature validation");
                merchantBackend = null;
                return null;
            }

        }
        else
        {
            Logger.log(Logger.Level.INFO, initTag, "No validation URL was provided. Skipping signature validation", null);
            isValidSignature = true;
        }

        return isValidSignature;
    }


    /**
     * Makes one HTTP call to the merchant backend on a worker thread; the callbacks in
     * doInBackground therefore run off the main thread.
     */
    public static class BackendTask extends AsyncTask<PWAINMerchantBackend.BackendAction, Integer, String>
    {

        /**
         * Private, so only PayWithAmazon creates tasks, either plainly or as the subclass in
         * signAndProcessPayment.
         */
        private BackendTask()
        {
        }

        /**
         * Executes an API call depending on the backend action.
         * @param author backend action
         * @return response for the backend action
         */
        @Override
        public String doInBackground(PWAINMerchantBackend.BackendAction... author)
        {
            // Set only on a 200 status with a non-blank body; every other path leaves it null for
            // get() or onPostExecute.
            String response = null;

            try
            {

                HttpURLConnection connection = null;
                URL httpUrl = null;

                Map<String, String> params = null;

                // Only the first action is read; SIGN uses the request parameters stored in the
                // backend, VALIDATE the map built by validateSignature.
                switch (author[0])
                {
                    case SIGN:
                        Logger.log(Logger.Level.INFO, initTag, "Making a sign and encrypt call", null);
                        httpUrl = merchantBackend.getSignatureUrl();
                        params = merchantBackend.getParameters();
                        break;
                    case VALIDATE:
                        Logger.log(Logger.Level.INFO, initTag, "Making a validate signature call", null);
                        httpUrl = merchantBackend.getValidationUrl();
                        params = validationParameters;
                        break;
                }


                // The backend's single request method applies to both the sign and the validate
                // calls.
                switch (merchantBackend.getRequestMethod())
                {
                    case POST:

                        // The length header is taken from the encoded byte array, so it matches
                        // the bytes actually written.
                        String data = HttpUtils.encodeParameters(params);
                        byte[] postData = data.getBytes();

                        Logger.log(Logger.Level.DEBUG, initTag, String.format("Making POST request to: %s", httpUrl.toString()), null);
                        connection = (HttpURLConnection) httpUrl.openConnection();

                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        connection.setRequestProperty("charset", "utf-8");
                        connection.setRequestProperty("Content-Length", Integer.toString(postData.length));
                        connection.setUseCaches(false);

                        // The body must be written before getResponseCode, which sends the request
                        // and waits for the status.
                        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                        outputStream.write(postData);
                        outputStream.flush();

                        break;
                    case GET:
                        // For GET the parameters go into the query string, so no body or content
                        // headers are set.
                        Uri merchantBackendUri = HttpUtils.appendQueryParameters(Uri.parse(httpUrl.toString()), params);

                        String repr = merchantBackendUri.toString();
                        Logger.log(Logger.Level.ERROR, initTag, String.format("Making GET request to: %s", repr), null);

                        connection = (HttpURLConnection) (new URL(repr)).openConnection();

                        break;
                }

                // Network errors raised while waiting for the status surface here as IOException
                // and are handled below.
                int httpResponseCode = connection.getResponseCode();

                Logger.log(Logger.Level.DEBUG, initTag, String.format(Locale.ENGLISH,
                        "Obtained the following status code from merchant backend: %d", httpResponseCode), null);

                if (httpResponseCode == HttpURLConnection.HTTP_OK)
                {
                    response = HttpUtils.readStream(connection.getInputStream());

                    // A body of only whitespace counts as empty: "  " trims to length 0, leading
                    // to onBackendFailure and a null result.
                    if (response.trim().length() < 1)
                    {
                        Logger.log(Logger.Level.ERROR, initTag, "Received a null response from merchant backend", null);
                        callback.onBackendFailure("Received a null response from merchant backend");
                        return null;
                    }

                }
                else
                {
                    // Any non-200 code, such as a redirect or 500, yields a message like "...: 500
                    // for action VALIDATE" and leaves the response null.
                    if (metricRecorder != null)
                    {
                        metricRecorder.recordMetric(MetricRecorder.Metric.MERCHANT_BACKEND_UNREACHABLE, currentOperation);
                    }
                    Logger.log(Logger.Level.ERROR, initTag, String.format(Locale.ENGLISH,
                            "Obtained the following status code from merchant backend: %d for action %s", httpResponseCode, author[0].name()), null);
                    callback.onBackendFailure(String.format(Locale.ENGLISH, "Obtained the following status code from merchant backend: %d for action %s", httpResponseCode, author[0].name()));

                }

            }
            catch (MalformedURLException e)
            {
                // This catch must stay before the IOException catch, since MalformedURLException
                // is a subclass; a bad URL goes to onBackendFailure while other I/O errors go to
                // onFailure.
                Logger.log(Logger.Level.ERROR, initTag, "The provided merchant backend url is invalid", e);
                if (metricRecorder != null)
                {
                    metricRecorder.recordMetric(MetricRecorder.Metric.MERCHANT_BACKEND_UNREACHABLE, currentOperation);
                }
                callback.onBackendFailure("The merchant backend URL is malformed");
            }
            catch (IOException e)
            {
                Logger.log(Logger.Level.ERROR, initTag, "Unable to make http request to merchant backend", e);
                if (metricRecorder != null)
                {
                    metricRecorder.recordMetric(MetricRecorder.Metric.MERCHANT_BACKEND_UNREACHABLE, currentOperation);
                }
                callback.onFailure("Unable to make http request to merchant backend");
            }
            catch (Exception e)
            {
                // Catches everything else, for example a null backend or a NullPointerException
                // from a null connection.
                Logger.log(Logger.Level.ERROR, initTag, "Error while executing merchant backend task", e);
                if (metricRecorder != null)
                {
                    metricRecorder.recordMetric(MetricRecorder.Metric.PWAIN_MERCHANT_BACKEND_TASK_ERROR, currentOperation);
                }
                callback.onFailure("Error while executing merchant backend task");
            }

            return response;
        }

    }


    /**
     * Log tag shared by every log call in this class.
     */
    private static final String initTag = "PWAIN";

    /**
     * Signs the request through the merchant backend and then starts the payment.
     */
    public static synchronized void signAndProcessPayment(PWAINMerchantBackend merchantBackendObj, Context context, PWAINCallback callback, PWAINMerchantBackendResponseProcessor responseProcessor, Intent intent)
    {
        try
        {
            Logger.log(Logger.Level.DEBUG, "PWAIN", "Starting Sign And Process Payment call.", null
            );

            // Connectivity is checked before the arguments are validated, so a null callback here
            // throws and falls to the outer catch.
            if (!NetworkUtils.isNetworkAvailable(context))
            {
                Logger.log(Logger.Level.ERROR, initTag, "Network connectivity unavailable", null);
                callback.onNetworkUnavailable();
                return;
            }

            Validate.checkNotNull(callback, "PWAINCallback");
            Validate.checkNotNull(responseProcessor, "PWAINMerchantBackendResponseProcessor");
            Validate.checkNotNull(merchantBackendObj, "PWAINMerchantBackend");
            // Stored statically because BackendTask and the task's onPostExecute report through
            // these fields.
            PayWithAmazon.callback = callback;
            currentOperation = OperationType.SIGN_AND_PROCESS_PAYMENT;
            PayWithAmazon.responseProcessor = responseProcessor;

            // Records the flow's start; processPayment sees the key already present and keeps this
            // earlier time.
            operationStartTimes.put(currentOperation.name(), System
                    .currentTimeMillis());

            initialize(context);
            // Must be set before execute, since doInBackground reads the static backend on the
            // worker thread.
            merchantBackend = merchantBackendObj;

            // The signature response is handled on the main thread once the task is done, so the
            // caller's thread is not held while the backend answers.
            BackendTask backendTask = new BackendTask()
            {
                @Override
                protected void onPostExecute(String merchantBackendResponse)
                {
                    try
                    {
                        // onPostExecute runs on the main thread; the response may be null after a
                        // backend failure, and the processor decides what that yields.
                        PWAINProcessPaymentRequest request = PayWithAmazon.responseProcessor.processSignatureResponse(merchantBackendResponse);

                        if (request == null)
                        {
                            Logger.log(Logger.Level.ERROR, initTag, "Unable to build request from merchant backend response", null);
                            PayWithAmazon.callback.onFailure("Unable to build request from merchant backend response");
                            return;
                        }
                        // currentOperation is already SIGN_AND_PROCESS_PAYMENT here, so
                        // processPayment keeps that operation instead of switching to
                        // PROCESS_PAYMENT.
                        processPayment(request, context, callback, intent);
                    }
                    catch (Exception ex)
                    {
                        Logger.log(Logger.Level.ERROR, initTag, "Failure in merchant backend background process", ex);
                        PayWithAmazon.callback.onFailure("Failure in merchant backend background process");
                    }
                }
            };
            // Returns at once; the payment starts only when onPostExecute runs.
            backendTask.execute(PWAINMerchantBackend.BackendAction.SIGN);
        }
        catch (Exception ex)
        {
            Logger.log(Logger.Level.ERROR, initTag, "Failure in merchant backend background process", ex);
            PayWithAmazon.callback.onFailure("Failure in merchant backend background process");
        }
    }

    /**
     * Creates a new Pay With Amazon process payment request.
     * This method captures information required to initiate a Pay With Amazon checkout session
     *
     * @param request  {@link PWAINProcessPaymentRequest} - object containing information required to initiate a Pay With Amazon checkout session
     * @param context  {@link Context}
     * @param callback PWAINCallback - used to update the caller from the asynchronous invocation
     * @param intent the intent which has to be fired after Pay With Amazon checkout is finished
     */
    public static synchronized void processPayment(PWAINProcessPaymentRequest request, Context context, PWAINCallback callback, Intent intent)
    {
        try
        {
            if (!NetworkUtils.isNetworkAvailable(context))
            {
                Logger.log(Logger.Level.ERROR, initTag, "Network connectivity unavailable", null);
                callback.onNetworkUnavailable();
                return;
            }

            // Only a direct call with no operation yet in progress is tagged PROCESS_PAYMENT; a
            // signed flow keeps its own type.
            if (currentOperation == null)
            {
                Logger.log(Logger.Level.DEBUG, initTag, "Starting Process Payment call.", null);
                currentOperation = OperationType.PROCESS_PAYMENT;
            }

            // Avoids resetting the start time of a flow that began in signAndProcessPayment.
            if (!operationStartTimes.containsKey(currentOperation.name()))
            {
                operationStartTimes.put(currentOperation.name(), System
                        .currentTimeMillis());
            }

            Validate.checkNotNull(request, "PWAINProcessPaymentRequest");
            Validate.checkNotNull(callback, "PWAINCallback");
            PayWithAmazon.callback = callback;
            // The request data and the two URLs are kept statically, outside this method, for use
            // once the activity starts.
            paymentRequestData = request.getRequestData();

            initialize(context);

            Intent pwainIntent = new Intent(context, PWAINActivity.class);

            // Both a custom-tab URL and a plain browser URL are built up front from the same
            // request.
            customTabUrl = urlFactory.buildUrl(request, context, CheckoutBrowser.Type.CUSTOM_TAB);
            browserUrl = urlFactory.buildUrl(request, context, CheckoutBrowser.Type.BROWSER);

            // Without custom-tab support, the activity is started with no history, so it does not
            // stay in the back stack once the user leaves it.
            if (!urlFactory.supportsCustomTabs(context))
            {
                pwainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }

            // Stored before startActivity so it is in place by the time the activity runs.
            PayWithAmazon.returnIntent = intent;
            context.startActivity(pwainIntent);
        }
        catch (Exception ex)
        {
            Logger.log(Logger.Level.ERROR, initTag, "Something Went Wrong while making a process payment request", ex);
            if (metricRecorder != null)
            {
                metricRecorder.recordMetric(MetricRecorder.Metric.PWAIN_PAYMENT_REQUEST_INITIALIZATION_ERROR, currentOperation);
            }
            // Uses the static callback, which still holds the previous caller's callback if the
            // failure came before this call stored its own.
            PayWithAmazon.callback.onFailure("Something Went Wrong while making a process payment request");
        }
    }

    /**
     * Sets the package name if missing, creates the url factory and, once, the metric recorder.
     *
     * @param context the context used for the package name and shared preferences
     */
    public static synchronized void initialize(Context context)
    {

        // An already set, non-blank package name is kept; only a null or blank one is replaced
        // with the context's package.
        if (packageName == null || packageName.trim().length() < 1)
        {
            packageName = context.getPackageName();
        }

        // Fetched on every call, while the recorder is built only the first time, with the package
        // name current at that moment and a private shared-preferences store.
        urlFactory = UrlFactory.getInstance(context);
        if (metricRecorder == null)
        {
            metricRecorder = new MetricRecorder(new PreferenceStore(context.getSharedPreferences("PWAINMetricSharedPref", Context.MODE_PRIVATE)), packageName);
        }
    }

    /**
     * Not synchronized, so it may run while another thread is inside one of the synchronized
     * methods.
     */
    public static boolean isCallbackNull()
    {
        return callback == null;
    }
}
