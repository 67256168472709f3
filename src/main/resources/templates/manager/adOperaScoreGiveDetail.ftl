<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>积分赠送详情</title></head>
<body>
<h1>积分赠送详情</h1>

</body>
</html>
