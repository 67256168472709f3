<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>会员菜单</title></head>
<body>
<h1>会员菜单</h1>
<p>isAdmin: ${(isAdmin!false)?c}</p>
</body>
</html>
