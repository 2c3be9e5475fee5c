package com.bea.dsp.das.exception;

/**
 * Stand-in for the data services platform's client error (stubs/, see README.md): a call the
 * server refused or could not make.
 */
public class DASException extends Exception {

    private static final long serialVersionUID = 1L;

    public DASException(String message) {
        super(message);
    }

    public DASException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
