/*
 * Runs six sample clients in sequence, each built from the same two optional command-line values:
 * a client type from the first argument and a class loader type string from the second.
 */
package client.java_and_ws.static0;

import client.java_and_ws.dynamic.*;

/**
 * sample client that runs all other client examples.
 */
public class RunClients
{

	public static void main(String[] args)
	{
		String clientType = null;
		String classloadertypeStr = null;
		// A missing argument leaves its value null. Every client also gets null for its four
		// middle constructor parameters, so only these two values differ between runs.
		if ( args.length > 0 )
			clientType = args[0];

		if ( args.length > 1 )
			classloadertypeStr = args[1];

		Client client = new Client(clientType, null, null, null, null, classloadertypeStr);
		client.run();

		ClientComplexArg ccArg = new ClientComplexArg(clientType, null, null, null, null, classloadertypeStr);
		ccArg.run();

		ClientComplexArgList ccArgList = new ClientComplexArgList(clientType, null, null, null, null, classloadertypeStr);
		ccArgList.run();

		ClientComplexArgs_andCRUD cCR = new ClientComplexArgs_andCRUD(clientType, null, null, null, null, classloadertypeStr);
		cCR.run();

		ClientSimpleReturn simple= new ClientSimpleReturn(clientType, null, null, null, null, classloadertypeStr);
		simple.run();

		ClientWithAudit audit= new ClientWithAudit(clientType, null, null, null, null, classloadertypeStr);
		audit.run();

	}
}
