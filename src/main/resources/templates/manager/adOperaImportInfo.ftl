<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>信息导入</title></head>
<body>
<h1>信息导入</h1>

</body>
</html>
