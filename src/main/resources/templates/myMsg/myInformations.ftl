<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的信息</title></head>
<body>
<h1>我的信息</h1>
<p>${realName!} ${username!}</p>
<p>手机 ${phone!} 邮箱 ${email!} 身份证 ${idCard!}</p>
</body>
</html>
