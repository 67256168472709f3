-- Stand-in backend: the shared database's schema, made anew at each start of the stand-in.
DROP TABLE IF EXISTS organization, org_score_log, core_user, member, score_account, score_detail, score_give_away_log,
  member_credits_tran, member_address, member_favorite, address, product_category, system_config, store, goods, product,
  product_standard, product_fashion, product_fashion_specification, fashion_stock, cart, cart_item, order_main, order_item,
  payment, activity_definition, activity_goods, sms_log, verify_code;

CREATE TABLE organization (id VARCHAR(64) PRIMARY KEY, org_code VARCHAR(64), org_name VARCHAR(128), org_score DECIMAL(18,2), price_rate DECIMAL(10,4));
CREATE TABLE org_score_log (id BIGINT AUTO_INCREMENT PRIMARY KEY, organization_id VARCHAR(64), order_no VARCHAR(128), op VARCHAR(32), score DECIMAL(18,2), user_id VARCHAR(64));
CREATE TABLE core_user (id VARCHAR(64) PRIMARY KEY, username VARCHAR(64), user_type VARCHAR(16), organization_id VARCHAR(64), phone VARCHAR(32),
  email VARCHAR(128), id_card VARCHAR(32), err_count INT, login_count INT, disabled BIT, is_delete BIT, last_updated DATETIME);
CREATE TABLE member (id VARCHAR(64) PRIMARY KEY, core_user_id VARCHAR(64), real_name VARCHAR(64), admin BIT, score DECIMAL(18,2));
CREATE TABLE score_account (id VARCHAR(64) PRIMARY KEY, user_id VARCHAR(64), organization_code VARCHAR(64), income_score_val DECIMAL(18,2),
  expended_score_val DECIMAL(18,2), last_updated DATETIME, expense_limit DECIMAL(18,2));
CREATE TABLE score_detail (id BIGINT AUTO_INCREMENT PRIMARY KEY, score_account_id VARCHAR(64), kind CHAR(1), busi_code VARCHAR(16),
  busi_source VARCHAR(64), score_val DECIMAL(18,2), transa_time DATETIME, transaction_no VARCHAR(128), memo VARCHAR(255));
CREATE TABLE score_give_away_log (id VARCHAR(64) PRIMARY KEY, give_away_score_account_id VARCHAR(64), receive_score_account_id VARCHAR(64),
  score_expense_rcpt_code VARCHAR(64), score_income_rcpt_code VARCHAR(64), score_val DECIMAL(18,2), date_created DATETIME);
CREATE TABLE member_credits_tran (id VARCHAR(64) PRIMARY KEY, send_member_id VARCHAR(64), target_member_id VARCHAR(64), credits DECIMAL(18,2),
  memo VARCHAR(255), date_created DATETIME);
CREATE TABLE member_address (id VARCHAR(64) PRIMARY KEY, member_id VARCHAR(64), name VARCHAR(64), phone VARCHAR(32), area_code VARCHAR(64),
  address VARCHAR(255), is_default BIT);
CREATE TABLE member_favorite (id BIGINT AUTO_INCREMENT PRIMARY KEY, member_id VARCHAR(64), fav_type VARCHAR(32), fav_value VARCHAR(64));
CREATE TABLE address (id VARCHAR(64) PRIMARY KEY, name VARCHAR(64), level_type CHAR(1), parent_id VARCHAR(64), sort INT, ip_start BIGINT, ip_end BIGINT);
CREATE TABLE product_category (id VARCHAR(64) PRIMARY KEY, name VARCHAR(64), layer_index INT, category_type VARCHAR(32), parent_id VARCHAR(64),
  org_code VARCHAR(64), sort INT);
CREATE TABLE system_config (org_code VARCHAR(64), config_group VARCHAR(64), config_key VARCHAR(64), config_value TEXT);
CREATE TABLE store (id VARCHAR(64) PRIMARY KEY, name VARCHAR(64), code VARCHAR(64), shipping_fee DECIMAL(18,2), free_shipping_price DECIMAL(18,2));
CREATE TABLE product (id VARCHAR(64) PRIMARY KEY, name VARCHAR(128), store_id VARCHAR(64));
CREATE TABLE product_standard (id VARCHAR(64) PRIMARY KEY, product_id VARCHAR(64), name VARCHAR(64), standard_code VARCHAR(64), show_index INT, is_delete BIT);
CREATE TABLE product_fashion (id VARCHAR(64) PRIMARY KEY, product_id VARCHAR(64), product_code VARCHAR(64), sale_price DECIMAL(18,2),
  market_price DECIMAL(18,2), stock INT);
CREATE TABLE product_fashion_specification (id VARCHAR(64) PRIMARY KEY, product_fashion_id VARCHAR(64), standard_code VARCHAR(64), value VARCHAR(64), is_delete BIT);
CREATE TABLE fashion_stock (fashion_id VARCHAR(64), province_code VARCHAR(64), stock INT);
CREATE TABLE goods (id VARCHAR(64) PRIMARY KEY, name VARCHAR(128), product_id VARCHAR(64), product_fashion_id VARCHAR(64), org_code VARCHAR(64),
  is_up BIT, price DECIMAL(18,2));
CREATE TABLE cart (id VARCHAR(64) PRIMARY KEY, user_id VARCHAR(64));
CREATE TABLE cart_item (id VARCHAR(64) PRIMARY KEY, cart_id VARCHAR(64), goods_id VARCHAR(64), product_fashion_id VARCHAR(64), count INT,
  status CHAR(1), date_created DATETIME);
CREATE TABLE order_main (id VARCHAR(64) PRIMARY KEY, order_no VARCHAR(64), user_id VARCHAR(64), member_id VARCHAR(64), store_id VARCHAR(64),
  address_id VARCHAR(64), payment_id VARCHAR(64), status VARCHAR(2), sum_price DECIMAL(18,2), shipping_fee DECIMAL(18,2), org_code VARCHAR(64),
  stock_occupied BIT DEFAULT 0, date_created DATETIME);
CREATE TABLE order_item (id VARCHAR(64) PRIMARY KEY, order_main_id VARCHAR(64), goods_id VARCHAR(64), product_fashion_id VARCHAR(64),
  activity_id VARCHAR(64), cart_item_id VARCHAR(64), count INT, sale_price DECIMAL(18,2));
CREATE TABLE payment (id VARCHAR(64) PRIMARY KEY, order_no VARCHAR(64), score DECIMAL(18,2), money DECIMAL(18,2), status VARCHAR(2));
CREATE TABLE activity_definition (id VARCHAR(64) PRIMARY KEY, activity_code VARCHAR(64), org_code VARCHAR(64), begin_time DATETIME, end_time DATETIME);
CREATE TABLE activity_goods (activity_id VARCHAR(64), goods_id VARCHAR(64), activity_price DECIMAL(18,2), stock INT, sold_num INT);
CREATE TABLE sms_log (id BIGINT AUTO_INCREMENT PRIMARY KEY, tos VARCHAR(255), sign_name VARCHAR(64), template_code VARCHAR(64),
  template_params TEXT, content TEXT, date_created DATETIME);
CREATE TABLE verify_code (id BIGINT AUTO_INCREMENT PRIMARY KEY, obj_id VARCHAR(64), type VARCHAR(8), verify_code VARCHAR(16), memo VARCHAR(255),
  send_result VARCHAR(2), date_created DATETIME);
