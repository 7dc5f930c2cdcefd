package com.amazon.pwain.sdk;

import com.amazon.payments.hosted.mobile.PaymentResponse;

import internal.pwain.common.core.util.Validate;

import java.io.Serializable;

/**
 * Contains response details received from the PayWithAmazon service
 */
public final  class  PWAINProcessPaymentResponse extends PaymentResponse implements Serializable {

    /**
     * Required to be non-empty by the constructor; kept separate from the inherited success flag.
     */
    private String status;

    private String description;

    /**
     * Held as received text, never parsed; like currency, date, custom information, description
     * and signature, it is not checked and may be null or empty.
     */
    private String amount;

    private String transactionDate;

    private String customInformation;

    private String currencyCode;

    private String signature;


    /**
     * Always throws, so every instance comes from the public constructor and passes its checks.
     */
    private PWAINProcessPaymentResponse()
    {
        throw new AssertionError();
    }

    /**
     * Gets the amount authorized
     * @return amount authorized
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Gets the currency code
     * @return currencyCode
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Gets the information sent by merchant app
     * @return merchant information
     */
    public String getCustomInformation() {
        return customInformation;
    }

    /**
     * Gets the description
     * @return description of the result
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets the signature
     * @return the signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Gets the transaction status code
     * @return the transaction status code
     */
    public String getStatus() {
        return status;
    }

    /**
     * Gets the transaction date of the payment request
     * @return the transaction date of the payment request
     */
    public String getTransactionDate() {
        return transactionDate;
    }


    /**
     * Creates a new PWAINProcessPaymentResponse instance
     * @param success boolean indicating success or failure
     * @param amazonOrderId Amazon generated orderId
     * @param sellerOrderId sellerOrderId provided by merchant app
     * @param reasonCode reasonCode for success or failure
     * @param description description of the result
     * @param requestId unique requestId provided in the process payment request
     * @param signature signature of the response
     * @param status status of the response
     * @param amount amount sent by merchant
     * @param currencyCode currency code corresponding to the amount
     * @param transactionDate request date sent by the merchant
     * @param customInformation custom information sent by merchant
     */

    public PWAINProcessPaymentResponse( final boolean success,
                                        final String amazonOrderId,
                                        final String sellerOrderId,
                                        final String reasonCode,
                                        final String description,
                                        final String requestId,
                                        final String signature,
                                        final String status,
                                        final String amount,
                                        final String currencyCode,
                                        final String transactionDate,
                                        final String customInformation)
    {
        // All checks run before any field is assigned. Only reason code, request id and status
        // must be non-empty.
        Validate.checkNotEmpty(reasonCode, "ReasonCode");
        Validate.checkNotNull(success, "isSuccess");
        Validate.checkNotEmpty(requestId, "requestId");
        Validate.checkNotEmpty(status, "status");
        // These fields are not declared in this class; they are inherited from PaymentResponse.
        // Order and seller ids are stored without checks.
        isSuccess = success;
        this.amazonOrderId = amazonOrderId;
        this.sellerOrderId = sellerOrderId;
        this.reasonCode = reasonCode;
        this.description = description;
        this.requestId = requestId;
        this.signature = signature;
        this.status = status;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.transactionDate = transactionDate;
        this.customInformation = customInformation;
    }
}
