<%@ page contentType="text/html; charset=UTF-8" import="client.java_and_ws.dynamic.*" %>
<%-- The six clients in turn, as RunClients runs them, writing to this page --%>
<% String clientType = request.getParameter("clientType");
   String classloader = request.getParameter("classloader"); %>
<html>
<head><title>Clients</title></head>
<body>
<pre>
<% new Client(clientType, null, null, null, out, classloader).run();
   new ClientComplexArg(clientType, null, null, null, out, classloader).run();
   new ClientComplexArgList(clientType, null, null, null, out, classloader).run();
   new ClientComplexArgs_andCRUD(clientType, null, null, null, out, classloader).run();
   new ClientSimpleReturn(clientType, null, null, null, out, classloader).run();
   new ClientWithAudit(clientType, null, null, null, out, classloader).run(); %>
</pre>
</body>
</html>
