package com.bea.dsp.das;

import com.bea.dsp.RequestConfig;
import com.bea.dsp.das.exception.DASException;

/**
 * Stand-in for the data services platform's untyped client of one data service (stubs/, see
 * README.md). An Object[] or List argument is one argument holding a sequence.
 */
public interface DataAccessService {

    DASResult<Object> invoke(String operation, Object... args) throws DASException;

    DASResult<Object> invoke(String operation, Object[] args, RequestConfig config) throws DASException;
}
