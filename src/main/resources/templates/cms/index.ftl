<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>首页</title></head>
<body>
<h1>首页</h1>
<p>Hello: ${Hello}</p>
<p>isLogined: ${isLogined?c}</p>
</body>
</html>
