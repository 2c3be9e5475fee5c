package com.bea.dsp.control.core;

import com.bea.dsp.RequestConfig;
import com.bea.dsp.control.core.annotation.ALDSPControlMethodAnnotation;
import com.bea.dsp.control.core.annotation.DSPControlInterfaceAnnotation;
import com.bea.dsp.das.DASResult;
import com.bea.dsp.das.DataAccessServiceFactory;
import com.bea.dsp.das.DataAccessServiceImpl;
import com.bea.ld.ExternalVariables;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.beehive.controls.api.bean.Extensible;

import weblogic.jndi.Environment;

/**
 * Stand-in for the data services platform's control implementation (stubs/, see README.md): a
 * method with ALDSPControlMethodAnnotation calls that data service function, any other
 * (DSPControlAdhocQueryAnnotation) sends its XQuery text; the result comes back as the method's
 * return type. The server is the one the setting named by the interface's urlKey gives.
 */
class DSPControlImpl implements Extensible {

    private final String application;
    private final Context context;

    DSPControlImpl(Class<?> controlInterface) {
        DSPControlInterfaceAnnotation control = controlInterface.getAnnotation(DSPControlInterfaceAnnotation.class);
        application = control.application();
        Environment env = new Environment();
        env.setProviderUrl(System.getProperty(control.urlKey(), "t3://localhost:7001"));
        env.setInitialContextFactory("weblogic.jndi.WLInitialContextFactory");
        env.setSecurityPrincipal("weblogic");
        env.setSecurityCredentials("weblogic");
        try {
            context = env.getInitialContext();
        } catch (NamingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object invoke(Method method, Object[] args) throws Throwable {
        ALDSPControlMethodAnnotation function = method.getAnnotation(ALDSPControlMethodAnnotation.class);
        DASResult<Object> result;
        if (function == null) {
            result = new DataAccessServiceImpl(context, application, null, false).executeQuery((String) args[0],
                args.length > 1 ? (ExternalVariables) args[1] : null, args.length > 2 ? (RequestConfig) args[2] : null);
        } else if (function.functionName().equals("invoke")) {
            result = DataAccessServiceFactory.newDataAccessService(context, application, function.functionURI()).invoke((String) args[0], (Object[]) args[1], null);
        } else {
            boolean configured = args.length > 0 && args[args.length - 1] instanceof RequestConfig;
            result = DataAccessServiceFactory.newDataAccessService(context, application, function.functionURI()).invoke(function.functionName(),
                configured ? Arrays.copyOf(args, args.length - 1) : args, configured ? (RequestConfig) args[args.length - 1] : null);
        }
        List<Object> items = new ArrayList<>();
        while (result.hasNext()) items.add(result.next());
        result.dispose();

        Class<?> type = method.getReturnType();
        if (type.isArray()) {
            Object array = Array.newInstance(type.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) Array.set(array, i, items.get(i));
            return array;
        }
        return type == void.class || items.isEmpty() ? null : items.get(0);
    }
}
