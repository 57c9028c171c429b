<%@ include file="settings.jspf" %>
<html><body>
<h2>Benchmarks of the standard</h2>
<sms:StandardsSearch scope="Benchmark">NSES-D-K-4-3</sms:StandardsSearch>
</body></html>
