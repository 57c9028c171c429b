<%@ include file="settings.jspf" %>
<html><body>
<h2>Maps of the benchmarks that mention water, most hits first</h2>
<sms:LocateMaps><sms:smsSearch field="Term" method="Contains" scope="Benchmark">water</sms:smsSearch></sms:LocateMaps>
</body></html>
