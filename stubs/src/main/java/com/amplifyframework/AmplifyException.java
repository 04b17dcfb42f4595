/* Plain stand-in for the Amplify sign-in and cloud storage SDK: its checked exception. */
package com.amplifyframework;

public class AmplifyException extends Exception {
    public AmplifyException(String message) {
        super(message);
    }
}
