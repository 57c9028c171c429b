<%@ include file="settings.jspf" %>
<html><body><form method="get">
<sms:ClusterNavigator map="SMS-MAP-0001" attach="map"/>
</form></body></html>
