package com.bea.dsp.control.core;

/**
 * Stand-in for the data services platform's control runtime (stubs/, see README.md).
 */
public interface DSPControl {
}
