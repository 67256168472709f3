<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>积分概览查询</title></head>
<body>
<h1>积分概览查询</h1>
<form action="/memberCreditsCheck/list" method="post">
姓名 <input name="username"> 手机 <input name="phone"> 邮箱 <input name="email">
<input type="hidden" name="page" value="0"> <input type="hidden" name="size" value="10">
<button type="submit">查询</button>
</form>
<p><a href="/memberCreditsCheck/listExport">导出</a></p>
</body>
</html>
