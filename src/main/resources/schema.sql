CREATE TABLE IF NOT EXISTS book (
    id BIGINT PRIMARY KEY,
    name VARCHAR(255),
    address VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS user (
    id BIGINT PRIMARY KEY,
    email VARCHAR(255) NOT NULL UNIQUE,
    password VARCHAR(255) NOT NULL
);

CREATE TABLE IF NOT EXISTS user_account (
    id BIGINT PRIMARY KEY,
    user_id BIGINT NOT NULL,
    chain_id BIGINT NOT NULL,
    address VARCHAR(64),
    pri_key VARCHAR(255),
    balance DECIMAL(38, 18) NOT NULL DEFAULT 0,
    sub_com_balance DECIMAL(38, 18) NOT NULL DEFAULT 0,
    sub_cash_balance DECIMAL(38, 18) NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS s_s (
    id BIGINT PRIMARY KEY,
    a VARCHAR(64),
    m VARCHAR(255),
    p1 VARCHAR(255),
    p2 VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS user_record (
    id BIGINT PRIMARY KEY,
    user_id BIGINT,
    chain_id BIGINT,
    amount DECIMAL(38, 18),
    token VARCHAR(64),
    status INT,
    type INT
);
