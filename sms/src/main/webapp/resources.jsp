<%@ include file="settings.jspf" %>
<html><body>
<h2>Resource icons on each benchmark of the map</h2>
<sms:DLResources><sms:getSVG attach="map">SMS-MAP-0002</sms:getSVG></sms:DLResources>
</body></html>
