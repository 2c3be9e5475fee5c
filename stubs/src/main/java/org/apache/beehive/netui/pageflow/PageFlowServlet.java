package org.apache.beehive.netui.pageflow;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * Stand-in for the host's part of Apache Beehive's page flow runtime (stubs/, see README.md):
 * for /dir/Name.jpf it runs the begin action of the page flow class dir.Name, for /dir/action.do
 * the action of dir.Controller; a simple action forwards to its path, relative to dir.
 */
public class PageFlowServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String path = request.getServletPath();
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        String name = path.substring(dir.length(), path.lastIndexOf('.'));
        boolean begin = path.endsWith(".jpf");
        String className = (dir.substring(1) + (begin ? name : "Controller")).replace('/', '.');
        String action = begin ? "begin" : name;

        PageFlowController flow;
        HttpSession session = request.getSession();
        synchronized (session) {
            flow = (PageFlowController) session.getAttribute(className);
            if (flow == null) {
                try {
                    flow = (PageFlowController) Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND, "no page flow " + className);
                    return;
                }
                flow.onCreate();
                session.setAttribute(className, flow);
            }
        }
        // Only the simple actions in the controller's annotation are looked up. An action written
        // as a method with @Jpf.Action, which Beehive runs, gets a 404 from this stub.
        for (Jpf.SimpleAction simple : flow.getClass().getAnnotation(Jpf.Controller.class).simpleActions()) {
            if (simple.name().equals(action)) {
                request.getRequestDispatcher(dir + simple.path()).forward(request, response);
                return;
            }
        }
        response.sendError(HttpServletResponse.SC_NOT_FOUND, "no action " + action + " in " + className);
    }
}
