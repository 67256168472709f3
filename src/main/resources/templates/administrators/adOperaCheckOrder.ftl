<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>订单查询</title></head>
<body>
<h1>订单查询</h1>

</body>
</html>
