<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>积分概览详情</title></head>
<body>
<h1>积分概览详情</h1>
<#assign vo = adminScoreOverViewVo>
<p>${vo.userName!} ${vo.phone!} ${vo.email!} ${vo.organizationName!}</p>
<p>可用积分 ${vo.score} 已消费 ${vo.scoreSpent} 累计获得 ${vo.scoreGetAll} 发放 ${vo.scoreGrant} 转赠 ${vo.scoreGiveAll}</p>
<p>积分账户 ${vo.memberId}</p>
</body>
</html>
