<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>积分获取详情</title></head>
<body>
<h1>积分获取详情</h1>

</body>
</html>
