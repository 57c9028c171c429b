<%@ include file="settings.jspf" %>
<html><body><form method="get">
<sms:DropDownList name="map" topLabel="Choose a map"><sms:getMapList/></sms:DropDownList>
<sms:List name="strand"><sms:getStrandList upper="SMS-MAP-0002"/></sms:List>
</form>
<sms:HTMLTablePrinter fields="Name,Grades,CatalogID" labels="Benchmark,,Catalog" border="1">
<sms:smsSearch field="Keywords" method="Contains" scope="Benchmark" detail="Detailed">air</sms:smsSearch>
</sms:HTMLTablePrinter>
<sms:HTMLTablePrinter fields="Name"><sms:getMapList/></sms:HTMLTablePrinter>
</body></html>
