<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>订单提交结果</title></head>
<body>
<h1>订单提交结果</h1>
<p>error: ${error!}<#if message??> ${message}</#if></p>
<ul><#list data![] as order><li>${order.orderNo} 状态 ${order.status} 金额 ${order.sumPrice?c}</li></#list></ul>
<p><a href="${itaipingUserCenterOrder}">我的订单</a> <a href="${itaipingUserCenterGoods}">继续购物</a></p>
</body>
</html>
