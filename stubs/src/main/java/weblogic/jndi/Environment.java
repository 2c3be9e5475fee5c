/*
 * Gathers JNDI settings for InitialContext; unlike the server's class, it defaults no context
 * factory.
 */
package weblogic.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Stand-in for the application server's JNDI environment (stubs/, see README.md).
 */
public class Environment {

    private final Hashtable<String, Object> env = new Hashtable<>();

    public void setProviderUrl(String url) {
        env.put(Context.PROVIDER_URL, url);
    }

    public void setInitialContextFactory(String factory) {
        env.put(Context.INITIAL_CONTEXT_FACTORY, factory);
    }

    public void setSecurityPrincipal(String principal) {
        env.put(Context.SECURITY_PRINCIPAL, principal);
    }

    public void setSecurityCredentials(Object credentials) {
        env.put(Context.SECURITY_CREDENTIALS, credentials);
    }

    public Context getInitialContext() throws NamingException {
        return new InitialContext(env);
    }
}
