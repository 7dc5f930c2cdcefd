package com.amazon.pwain.sdk;

/**
 * Public interface callback to be implemented in order to handle asynchronous invocation.
 */
public interface PWAINCallback
{
    /**
     * Called whenever the plugin encounters an error
     * @param errorDescription a description of the error
     */
    void onFailure(final String errorDescription);

    /**
     * Called whenever the merchant backend returns an empty response or a non-200 http status code, or its URL is malformed
     * @param errorDescription a description of the error
     */
    void onBackendFailure(final String errorDescription);

    /**
     * Called if network connectivity is unavailable to complete request.
     */
    void onNetworkUnavailable();

    /**
     * Called whenever the buyer manually closes the sign in sign page
     */
    void onCancel();

    /**
     * Called whenever there is an invalid payment validation from the PayWithAmazon service
     * @param paymentValidationResponse response from the payment validation service
     */
    void onPaymentValidationFailure(PWAINProcessPaymentResponse paymentValidationResponse);

    /**
     * Called whenever there is a valid payment validation from the PayWithAmazon service, but with a failure status code
     * @param pwainProcessPaymentResponse response from the payment validation service
     * @param exception encapsulates reason code and profile identifier
     */
    void onPaymentFailure(PWAINProcessPaymentResponse pwainProcessPaymentResponse, PWAINException exception);

    /**
     * Callback when the process payment operation is successful
     * @param pwainProcessPaymentResponse response from the payment validation service
     */
    void onPaymentSuccess(PWAINProcessPaymentResponse pwainProcessPaymentResponse);
}
