package client.java_and_ws.dynamic;

/**
 * run the clients (using web service) with or without classloaders
 */
public class RunClients {
	
	// should be "webservice" or null/java
	// java is default
	public static void main(String[] args) {
		String classloadertypeStr = null;
		String clientType = null;
		// args[0] is the client type and args[1] the classloader type; a missing argument is
		// passed on as null.
		if(args.length>0)
			clientType = args[0];
		if(args.length>1)
			classloadertypeStr = args[1];
		// Clients run one after another in this order.
		new Client(clientType, null, null, null, null, classloadertypeStr).run();
		new ClientComplexArg(clientType, null, null, null, null, classloadertypeStr).run();
		new ClientComplexArgList(clientType, null, null, null, null, classloadertypeStr).run();
		new ClientComplexArgs_andCRUD(clientType, null, null, null, null, classloadertypeStr).run();
		new ClientSimpleReturn(clientType, null, null, null, null, classloadertypeStr).run();
		new ClientWithAudit(clientType, null, null, null, null, classloadertypeStr).run();
	}

}
