<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>销售排行榜</title></head>
<body>
<h1>销售排行榜</h1>
<p>type: ${type}</p>
<ol><#list salesRanking as goods><li>${goods.name} ${goods.salePrice?c} (${goods.salesCount})</li></#list></ol>
</body>
</html>
