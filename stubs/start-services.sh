#!/usr/bin/env bash
# Stand-in environment for the shop: starts MariaDB and Redis on loopback where they are not
# running (Debian's packages, installed if missing), then creates the database and its user.
set -e
if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
    apt-get update -qq && apt-get install -y -qq mariadb-server redis-server >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql --bind-address=127.0.0.1
    for i in $(seq 1 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
if ! redis-cli -h 127.0.0.1 -p 6379 ping >/dev/null 2>&1; then
    redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save "" --appendonly no
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS quaretia CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'quaretia'@'localhost' IDENTIFIED BY 'quaretia';
CREATE USER IF NOT EXISTS 'quaretia'@'127.0.0.1' IDENTIFIED BY 'quaretia';
GRANT ALL ON quaretia.* TO 'quaretia'@'localhost';
GRANT ALL ON quaretia.* TO 'quaretia'@'127.0.0.1';
SQL
