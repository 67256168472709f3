<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的购物车</title></head>
<body>
<h1>我的购物车</h1>
<#list cartItemGroups as group>
<div>店铺 ${group.storeId}（有效 ${group.validCounts}）
<#list group.cartItems as item>
  <p>${item.id} ${item.goodsName} x ${item.count} ¥${item.productFashion.salePrice?c}<#if item.stockFlag?? && item.stockFlag == 0> 无货</#if>
  <#list specificationsMap[item.goodsId]![] as spec> ${spec.name}:${spec.value}</#list></p>
</#list>
</div>
</#list>
<p>有效商品 ${validCounts} 件数 ${sumGoodsCount} 种数 ${sumCartItemCounts}</p>
<p>合计 ${sumCartPrice?c} 市场价 ${sumMarketCartPrice?c}</p>
<p>地区 ${provoiceId!} ${cityId!} ${areaId!} ${townId!}</p>
</body>
</html>
