<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>订单查询详情</title></head>
<body>
<h1>订单查询详情</h1>

</body>
</html>
