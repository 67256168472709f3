-- Stand-in backend: the starting data, loaded at each start of the stand-in. Edit freely.
INSERT INTO organization VALUES ('5fc7314a-55a7-428f-a870-deab259cdb89', 'ORG001', '示例企业', 100000.00, 1.1234);

INSERT INTO core_user VALUES
 ('u-admin', 'admin', 'MEMBER', '5fc7314a-55a7-428f-a870-deab259cdb89', '13800000001', 'admin@example.com', '110101199001010011', 0, 3, 0, 0, NOW() - INTERVAL 1 DAY),
 ('u-zhang', 'zhangsan', 'MEMBER', '5fc7314a-55a7-428f-a870-deab259cdb89', '13900000002', 'zhang@example.com', '110101199202020022', 0, 1, 0, 0, NOW() - INTERVAL 2 DAY),
 ('5adcb26b-f3ed-48f6-8a10-55f8c94d7bcd', 'testuser', 'MEMBER', '5fc7314a-55a7-428f-a870-deab259cdb89', '13700000003', 'test@example.com', '110101199303030033', 0, 0, 0, 0, NOW() - INTERVAL 3 DAY);
INSERT INTO member VALUES
 ('m-admin', 'u-admin', '管理员', 1, 4000.00),
 ('m-zhang', 'u-zhang', '张三', 0, 250.00),
 ('111', '5adcb26b-f3ed-48f6-8a10-55f8c94d7bcd', '测试用户', 0, 100.00);

INSERT INTO score_account VALUES
 ('sa-admin', 'u-admin', 'ORG001', 5000.00, 1000.00, NOW() - INTERVAL 1 DAY, NULL),
 ('sa-zhang', 'u-zhang', 'ORG001', 300.00, 50.00, NOW() - INTERVAL 2 DAY, NULL),
 ('sa-test', '5adcb26b-f3ed-48f6-8a10-55f8c94d7bcd', 'ORG001', 100.00, 0.00, NOW() - INTERVAL 3 DAY, NULL);
INSERT INTO score_detail (score_account_id, kind, busi_code, busi_source, score_val, transa_time, transaction_no, memo) VALUES
 ('sa-admin', 'I', 'I001', '奖励发放', 4800.00, NOW() - INTERVAL 30 DAY, 'AW-1', '年度奖励'),
 ('sa-admin', 'I', 'I003', '积分获赠', 200.00, NOW() - INTERVAL 20 DAY, 'I-0002', '张三赠送'),
 ('sa-admin', 'E', 'E001', '实物商品消费', 800.00, NOW() - INTERVAL 10 DAY, 'OLD-1', '商城订单消费'),
 ('sa-admin', 'E', 'E002', '积分转赠', 200.00, NOW() - INTERVAL 5 DAY, 'E-0001', '赠送张三'),
 ('sa-zhang', 'I', 'I001', '奖励发放', 100.00, NOW() - INTERVAL 30 DAY, 'AW-2', '年度奖励'),
 ('sa-zhang', 'I', 'I003', '积分获赠', 200.00, NOW() - INTERVAL 5 DAY, 'I-0001', '管理员赠送'),
 ('sa-zhang', 'E', 'E002', '积分转赠', 50.00, NOW() - INTERVAL 20 DAY, 'E-0002', '赠送管理员');
INSERT INTO score_give_away_log VALUES
 ('gl-1', 'sa-admin', 'sa-zhang', 'E-0001', 'I-0001', 200.00, NOW() - INTERVAL 5 DAY),
 ('gl-2', 'sa-zhang', 'sa-admin', 'E-0002', 'I-0002', 50.00, NOW() - INTERVAL 20 DAY);
INSERT INTO member_credits_tran VALUES
 ('ct-1', 'm-admin', 'm-zhang', 200.00, '赠送张三', NOW() - INTERVAL 5 DAY),
 ('ct-2', 'm-zhang', 'm-admin', 50.00, '赠送管理员', NOW() - INTERVAL 20 DAY),
 ('ct-3', 'm-zhang', '111', 10.00, '赠送测试用户', NOW() - INTERVAL 1 DAY);

-- 地址：省(1) 市(2) 区(3) 镇(4)；区县带 IP 段
INSERT INTO address VALUES
 ('110000', '北京市', '1', NULL, 1, NULL, NULL),
 ('110100', '北京市辖区', '2', '110000', 1, NULL, NULL),
 ('110101', '东城区', '3', '110100', 1, 167772160, 184549375),
 ('d8a15c70-9c8a-44b6-bc34-06b457ecfaaf', '东华门街道', '4', '110101', 1, NULL, NULL),
 ('110102', '西城区', '3', '110100', 2, NULL, NULL),
 ('310000', '上海市', '1', NULL, 2, NULL, NULL),
 ('310100', '上海市辖区', '2', '310000', 1, NULL, NULL),
 ('310101', '黄浦区', '3', '310100', 1, 2130706432, 2147483647),
 ('310101001', '南京东路街道', '4', '310101', 1, NULL, NULL),
 ('310104', '徐汇区', '3', '310100', 2, NULL, NULL);
INSERT INTO member_address VALUES
 ('addr-1', 'm-admin', '管理员', '13800000001', '310101001', '南京东路 1 号', 1),
 ('addr-2', 'm-admin', '管理员', '13800000001', '110101', '东城区 2 号', 0),
 ('addr-z', 'm-zhang', '张三', '13900000002', '310104', '徐汇区 3 号', 1),
 ('addr-11', '111', '测试用户', '13700000003', '110101', '东城区 11 号', 1),
 ('addr-12', '111', '测试用户', '13700000003', '310104', '徐汇区 12 号', 0),
 ('addr-13', '111', '测试用户', '13700000003', '310101', '黄浦区 13 号', 0);

INSERT INTO product_category VALUES
 ('c1', '家用电器', 1, 'HOME', NULL, 'ORG001', 1),
 ('c2', '食品饮料', 1, 'FOOD', NULL, 'ORG001', 2),
 ('c3', '茶叶', 1, 'FOOD', NULL, 'ORG001', 3),
 ('c11', '厨房电器', 2, NULL, 'c1', 'ORG001', 1),
 ('c21', '粮油', 2, NULL, 'c2', 'ORG001', 1),
 ('c111', '电饭煲', 3, NULL, 'c11', 'ORG001', 1);

INSERT INTO store VALUES
 ('s1', '自营店', 'STORE001', 10.00, 99.00),
 ('s2', '合作店', 'STORE002', 15.00, NULL);
INSERT INTO product VALUES
 ('p1', '电饭煲', 's1'), ('p2', '大米', 's1'), ('p3', '茶叶', 's1'), ('p4', '手机', 's2'), ('p5', '月饼', 's1');
INSERT INTO product_standard VALUES
 ('ps1', 'p1', '颜色', 'color', 2, 0),
 ('ps2', 'p1', '容量', 'size', 1, 0),
 ('ps3', 'p1', '旧规格', 'old', 0, 1);
INSERT INTO product_fashion VALUES
 ('pf1', 'p1', 'P1-W3L', 199.00, 299.00, 50),
 ('pf2', 'p2', 'P2-5KG', 45.50, 60.00, 0),
 ('pf3', 'p3', 'P3-500G', 88.88, 120.00, 100),
 ('pf4', 'p4', 'P4-128G', 1999.00, 2599.00, 10),
 ('pf5', 'p5', 'P5-BOX', 20.00, 30.00, 100);
INSERT INTO product_fashion_specification VALUES
 ('pfs1', 'pf1', 'color', '白色', 0),
 ('pfs2', 'pf1', 'size', '3L', 0),
 ('pfs3', 'pf1', 'old', '旧值', 0);
INSERT INTO fashion_stock VALUES ('pf1', '110000', 1);
INSERT INTO goods VALUES
 ('g1', '电饭煲', 'p1', 'pf1', 'ORG001', 1, 180.00),
 ('g2', '大米', 'p2', 'pf2', 'ORG001', 1, 40.00),
 ('g3', '茶叶', 'p3', 'pf3', 'ORG001', 0, 80.00),
 ('g4', '手机', 'p4', 'pf4', 'ORG001', 1, 1800.00),
 ('g5', '月饼', 'p5', 'pf5', 'ORG001', 1, 18.00);

INSERT INTO cart VALUES ('cart-admin', 'u-admin');
INSERT INTO cart_item VALUES
 ('ci1', 'cart-admin', 'g1', 'pf1', 2, '1', NOW() - INTERVAL 2 HOUR),
 ('ci2', 'cart-admin', 'g2', 'pf2', 1, '1', NOW() - INTERVAL 1 HOUR);

-- 已完成的订单，供销售排行
INSERT INTO order_main VALUES
 ('om-1', 'OLD-1', 'u-zhang', 'm-zhang', 's1', NULL, NULL, '3', 398.00, 0, 'ORG001', 0, NOW() - INTERVAL 2 DAY),
 ('om-2', 'OLD-2', 'u-zhang', 'm-zhang', 's1', NULL, NULL, '3', 455.00, 0, 'ORG001', 0, NOW() - INTERVAL 20 DAY),
 ('om-3', 'OLD-3', 'u-zhang', 'm-zhang', 's1', NULL, NULL, '3', 888.80, 0, 'ORG001', 0, NOW() - INTERVAL 100 DAY);
INSERT INTO order_item VALUES
 ('oi-1', 'om-1', 'g1', 'pf1', NULL, NULL, 2, 199.00),
 ('oi-2', 'om-2', 'g2', 'pf2', NULL, NULL, 10, 45.50),
 ('oi-3', 'om-3', 'g3', 'pf3', NULL, NULL, 10, 88.88),
 ('oi-4', 'om-3', 'g1', 'pf1', NULL, NULL, 1, 199.00);

INSERT INTO activity_definition VALUES
 ('act-sk', 'SEC_KILL', 'ORG001', NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 1 DAY);
INSERT INTO activity_goods VALUES ('act-sk', 'g5', 9.90, 5, 0);
