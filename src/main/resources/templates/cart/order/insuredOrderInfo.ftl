<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>确认订单</title></head>
<body>
<h1>确认订单</h1>
<p>error: ${error}<#if message??> ${message}</#if></p>
<#if error == 0>
<ul><#list memberAddressList as address><li>${address.id} ${address.name} ${address.address}<#if address.isDefault!false> 默认</#if></li></#list></ul>
<#list tempOrderVo.storeList as store>
<div>店铺 ${store.storeId} 运费 ${(store.shippingFee!0)?string["0.##"]}
<#list store.orderItems as item>
  <p>${item.goodsName} x ${item.count} ¥${item.salePrice?string["0.##"]}<#list specificationsMap[item.goodsId]![] as spec> ${spec.name}:${spec.value}</#list></p>
</#list>
</div>
</#list>
<p>商品合计 ${sumCartPrice?string["0.##"]} 运费 ${shippingFee?string["0.##"]} 积分抵扣 ${socrePrice?string["0.##"]} 需支付 ${needPayPrice?string["0.##"]} 使用积分 ${sumScore?c}</p>
<p>手机 ${phoneMask!} 邮箱 ${email!}</p>
<form action="/order/orderSubmit" method="post">
<input type="hidden" name="rid" value="${rid}"> addressId <input name="addressId"> useScorePay <input name="useScorePay" value="1">
<button type="submit">提交订单</button>
</form>
</#if>
</body>
</html>
