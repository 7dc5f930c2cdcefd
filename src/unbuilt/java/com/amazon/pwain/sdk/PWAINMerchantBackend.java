package com.amazon.pwain.sdk;

import android.net.Uri;

import internal.pwain.common.core.util.Validate;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * This class contains the information which will be used to contact the merchant backend for signature and signature validation.
 **/
public final class PWAINMerchantBackend implements Serializable
{
    /** A description of the actions supported by merchant backend */
    public enum BackendAction
    {
        /** Call the endpoint for signing the request */
        SIGN,

        /** Call the endpoint for validating the signature of the response */
        VALIDATE
    }

    /** Supported HTTP request methods in the plugin. */
    public enum RequestMethod
    {
        /** HTTP POST method. */
        POST,

        /** HTTP GET method. */
        GET
    };

    private RequestMethod requestMethod;

    private Map<String, String> parameters;

    private String signatureUri;

    private String validationUri;

    /**
     * Creates a new PWAINMerchantBackend instance
     * @param signatureUri the url for signature of the request
     * @param parameters the parameters to be sent to merchant backend
     * @param validationUri the url for validating the signature of the response
     * @param requestMethod the HTTP method
     */
    public PWAINMerchantBackend(
                          Uri signatureUri,
                          Map<String, String> parameters,
                          Uri validationUri,
                          RequestMethod requestMethod )
    {
        // validationUri is not checked; null is allowed and makes validateSignature skip
        // validation.
        Validate.checkNotNull(signatureUri, "Endpoint");
        Validate.checkNotNull(requestMethod, "RequestMethod");
        Validate.checkNotNull(parameters, "Parameters");

        // Kept as strings so this Serializable class holds no Uri field; each getter parses a
        // fresh Uri.
        this.signatureUri = signatureUri.toString();
        this.requestMethod = requestMethod;
        // The caller's map is stored, not copied, so later changes to it reach the request that is
        // sent.
        this.parameters = parameters;
        this.validationUri = validationUri == null ? null : validationUri.toString();
    }

    /**
     * Gets the parameters to be sent to merchant backend
     * @return the parameters
     */
    public Map<String, String> getParameters()
    {
        return parameters;
    }

    /**
     * Gets the requestMethod
     * @return the requestMethod
     */
    public RequestMethod getRequestMethod()
    {
        return requestMethod;
    }

    /**
     * Gets the endpoint
     * @return the endpoint
     */
    public Uri getSignatureUri()
    {
        // A new Uri is parsed on every call.
        return Uri.parse(signatureUri);
    }

    /**
     * Gets the validation url
     * @return the validation url
     */
    public Uri getValidationUri()
    {
        return validationUri == null ? null : Uri.parse(validationUri);
    }

    /**
     * Gets the signature url
     * @return the signature url
     * @throws MalformedURLException
     */
    public URL getSignatureUrl() throws MalformedURLException
    {
        // java.net.URL throws MalformedURLException for a scheme it has no handler for, even when
        // Uri parsed the string.
        return new URL(signatureUri.toString());
    }

    /**
     * Gets the validation url
     * @return the validation url
     * @throws MalformedURLException
     */
    public URL getValidationUrl() throws MalformedURLException
    {
        return new URL(validationUri.toString());
    }
}
