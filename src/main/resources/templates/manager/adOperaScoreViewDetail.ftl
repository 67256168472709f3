<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>积分概览详情</title></head>
<body>
<h1>积分概览详情</h1>

</body>
</html>
