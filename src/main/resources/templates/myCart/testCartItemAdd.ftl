<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>加入购物车测试</title></head>
<body>
<h1>加入购物车测试</h1>
<form action="/myCart/add" method="post">
goodsId <input name="goodsId"> productFashionId <input name="productFashionId"> counts <input name="counts">
<button type="submit">加入购物车</button>
</form>
</body>
</html>
