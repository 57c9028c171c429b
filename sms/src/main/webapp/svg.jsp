<%@ include file="settings.jspf" %>
<html><body>
<h2>The map, saved and embedded</h2>
<sms:embed><sms:getSVG attach="map">SMS-MAP-0001</sms:getSVG></sms:embed>
<h2>The part of the map in one strand</h2>
<sms:getSVG>SMS-MAP-0001:SMS-STD-0001</sms:getSVG>
</body></html>
