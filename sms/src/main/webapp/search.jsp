<%@ include file="settings.jspf" %>
<html><body>
<h2>Benchmarks whose keywords hold the word</h2>
<sms:smsSearch field="Keywords" method="Contains" scope="Benchmark" attachID="q">water</sms:smsSearch>
<h2>Objects named exactly</h2>
<sms:smsSearch field="Name" method="Equals" detail="Detailed">Rocks and Soil</sms:smsSearch>
<h2>The map and what it holds</h2>
<sms:smsSearch field="ObjectID" depth="1" scope="Strand">SMS-MAP-0002</sms:smsSearch>
</body></html>
