package org.apache.beehive.netui.pageflow;

import java.io.Serializable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Stand-in for Apache Beehive's page flow base class (stubs/, see README.md): PageFlowServlet
 * keeps one instance per session, calls onCreate once, and onDestroy when the session ends.
 */
public abstract class PageFlowController implements Serializable, HttpSessionBindingListener {

    private static final long serialVersionUID = 1L;

    protected void onCreate() {
    }

    protected void onDestroy(HttpSession userSession) {
    }

    @Override
    public void valueBound(HttpSessionBindingEvent event) {
    }

    @Override
    public void valueUnbound(HttpSessionBindingEvent event) {
        onDestroy(event.getSession());
    }
}
