<%@ include file="settings.jspf" %>
<html><body>
<h2>Digital library resources on the map</h2>
<sms:AugumentMap numberOfResults="3"><sms:getSVG DLQuery="TORVENOR" attach="map">SMS-MAP-0001</sms:getSVG></sms:AugumentMap>
</body></html>
