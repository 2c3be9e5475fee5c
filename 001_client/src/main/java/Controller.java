import javax.servlet.http.HttpSession;

import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * Page Flow controller whose begin action forwards to index.jsp.
 */
@Jpf.Controller(
        simpleActions={
            @Jpf.SimpleAction(name="begin", path="index.jsp")
        }
)
public class Controller extends PageFlowController
{
    // Fixed serialVersionUID keeps serialized controller instances readable after recompiling.
    private static final long serialVersionUID = 1L;

//
// Lifecycle methods
//
    protected void onCreate() { }
    // Both lifecycle hooks are empty, so creating or destroying the flow does no extra work.
    protected void onDestroy(HttpSession userSession) { }
}
