package weblogic.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for the application server's JNDI context factory (stubs/, see README.md): a context
 * that binds nothing and only carries its environment (the server's URL and the user).
 */
public class WLInitialContextFactory implements InitialContextFactory {

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Hashtable<Object, Object> env = new Hashtable<>(environment);
        return new InitialContext(true) {
            @Override
            public Hashtable<?, ?> getEnvironment() {
                return env;
            }
        };
    }
}
