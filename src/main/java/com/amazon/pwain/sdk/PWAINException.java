package com.amazon.pwain.sdk;

/**
 * Thrown whenever there is an error with the PayWithAmazon operations.
 */
public class PWAINException extends Exception
{
    /**
     * Kept apart from the message so callers can branch on a code; neither constructor checks it,
     * so it may be null.
     */
    private String errorCode;

    /**
     * Creates a new PWAINException instance with an error code and an error message
     * @param errorCode the error code
     * @param errorMessage the error description
     */
    public PWAINException(
                         String errorCode,
                         String errorMessage)
    {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    /**
     * Creates a new PWAINException instance with an error code, an error message and a throwable
     * @param errorCode the error code
     * @param errorMessage the error description
     * @param throwable the throwable for which we are creating the exception
     */
    public PWAINException(
                         String errorCode,
                         String errorMessage,
                         Throwable throwable)
    {
        // The cause stays reachable through getCause(); the code is set after super because Java
        // requires the super call first.
        super(errorMessage, throwable);
        this.errorCode = errorCode;
    }

    /**
     * Gets the error code for this exception.
     * @return the error code for this exception
     */
    public String getErrorCode()
    {
        return this.errorCode;
    }
}
