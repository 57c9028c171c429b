<%@ include file="settings.jspf" %>
<html><body>
<h2>Maps</h2><sms:getMapList/>
<h2>Maps related to ${param.upper}</h2><sms:getMapList upper="${param.upper}"/>
<h2>Strands of the map</h2><sms:getStrandList attach="map"/>
<h2>Grade groups of the map</h2><sms:getGradeList attach="map"/>
<h2>Chapters holding the map</h2><sms:getChapterList attach="map"/>
<h2>Clusters</h2><sms:getClusterList/>
<h2>Sections</h2><sms:getSectionList upper="SMS-BMK-0005"/>
</body></html>
