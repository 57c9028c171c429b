<html><body><h1>SMS tag library examples</h1><ul>
<li><a href="maps.jsp">Map lists</a></li>
<li><a href="search.jsp">Metadata search</a></li>
<li><a href="standards.jsp">Standards search</a></li>
<li><a href="connections.jsp">Connections of a DL resource</a></li>
<li><a href="svg.jsp">SVG map</a></li>
<li><a href="navigator.jsp">Cluster navigator</a></li>
<li><a href="lists.jsp">Drop-down list, list and table</a></li>
<li><a href="locate.jsp">Maps of the benchmarks found</a></li>
<li><a href="augment.jsp">Digital library resources on a map</a></li>
<li><a href="resources.jsp">Resource icons on a map</a></li>
</ul></body></html>
