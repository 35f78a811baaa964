// Stands in for Play services' ApiException: a failed call, such as a cancelled sign-in.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
