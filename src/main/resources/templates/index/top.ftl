<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>商城头部</title></head>
<body>
<h1>商城头部</h1>
<#if currentPage??><p>currentPage: ${currentPage}</p></#if>
<p>积分: ${score?c}</p>
<p>isAdmin: ${(isAdmin!false)?c}</p>
<p>provinceId: ${provinceId!}</p>
<ul><#list addresses as address><li>${address.id} ${address.name}</li></#list></ul>
<#list firstCategoryMap as type, firsts>
<div>${type}:
<#list firsts as first>
  <p>${first.name}
  <#list secondLayer[first.id]![] as second>
    / ${second.name}<#list thirdLayer[second.id]![] as third> - ${third.name}</#list>
  </#list>
  </p>
</#list>
</div>
</#list>
<p><a href="${itaipingUserCenterIndex}">用户中心</a> <a href="${itaipingUserCenterLuckyDou}">幸运豆</a>
<a href="${itaipingUserCenterGoods}">我的商品</a> <a href="${itaipingCompanyHome}">公司首页</a> <a href="${itaipingContacts}">联系我们</a></p>
</body>
</html>
