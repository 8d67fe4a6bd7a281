// Stand-in for the Appodeal consent SDK: error reported by the consent manager or form.
package com.explorestack.consent.exception;

public class ConsentManagerException extends Exception {
    private static final long serialVersionUID = 1L;

    public ConsentManagerException(String message) {
        super(message);
    }
}
