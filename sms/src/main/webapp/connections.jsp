<%@ include file="settings.jspf" %>
<html><body>
<h2>Benchmarks connected to the resource</h2>
<sms:ConnectionSearch object="TORVENOR-0003" scope="Benchmark"/>
<h2>Maps connected to the benchmark</h2>
<sms:ConnectionSearch object="SMS-BMK-0004" scope="Map"/>
</body></html>
