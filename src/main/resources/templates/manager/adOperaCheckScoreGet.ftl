<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>积分获取查询</title></head>
<body>
<h1>积分获取查询</h1>

</body>
</html>
