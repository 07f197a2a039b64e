CREATE TABLE IF NOT EXISTS user_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    corp_id VARCHAR(64),
    user_id VARCHAR(64),
    open_user_id VARCHAR(64),
    role VARCHAR(16),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    create_by VARCHAR(64),
    last_update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    last_update_by VARCHAR(64),
    status VARCHAR(16),
    suite_id VARCHAR(64),
    admin TINYINT(1)
);
CREATE TABLE IF NOT EXISTS department_user (
    id INT AUTO_INCREMENT PRIMARY KEY,
    department_id INT,
    open_user_id VARCHAR(64),
    corp_id VARCHAR(64),
    is_leader TINYINT(1),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    create_by VARCHAR(64),
    suite_id VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS message (
    id INT AUTO_INCREMENT PRIMARY KEY,
    job_id VARCHAR(64),
    corp_id VARCHAR(64),
    title VARCHAR(255),
    send_type VARCHAR(16),
    send_time DATETIME,
    content TEXT,
    status VARCHAR(16),
    after_id INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    create_by VARCHAR(64),
    last_update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    last_update_by VARCHAR(64),
    sp_no VARCHAR(64),
    template_id INT,
    real_send_time DATETIME,
    create_send_time DATETIME,
    send_all TINYINT(1)
);
CREATE TABLE IF NOT EXISTS msg_sender (
    id INT AUTO_INCREMENT PRIMARY KEY,
    message_id INT,
    user_id VARCHAR(64),
    corp_id VARCHAR(64),
    real_send_time DATETIME,
    create_by VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS msg_sender_id (
    id INT AUTO_INCREMENT PRIMARY KEY,
    message_id INT,
    user_id VARCHAR(64),
    corp_id VARCHAR(64),
    send_to_type VARCHAR(16),
    real_send_time DATETIME,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS message_send_type (
    id INT AUTO_INCREMENT PRIMARY KEY,
    message_id INT,
    send_to_type VARCHAR(16),
    corp_id VARCHAR(64),
    create_by VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS message_attachment (
    id INT AUTO_INCREMENT PRIMARY KEY,
    message_id INT,
    file_name VARCHAR(255),
    url VARCHAR(1024),
    size BIGINT,
    corp_id VARCHAR(64),
    create_by VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS template (
    id INT AUTO_INCREMENT PRIMARY KEY,
    corp_id VARCHAR(64),
    template_id VARCHAR(128),
    template_name VARCHAR(255),
    real_template VARCHAR(128),
    status VARCHAR(16),
    create_by VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    last_update_by VARCHAR(64),
    last_update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS cos_file (
    id INT AUTO_INCREMENT PRIMARY KEY,
    code VARCHAR(512),
    file_name VARCHAR(255),
    size BIGINT,
    url VARCHAR(1024),
    create_by VARCHAR(64),
    request_id VARCHAR(128),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS corp_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    corp_id VARCHAR(64),
    true_corp_id VARCHAR(64),
    suite_id VARCHAR(64),
    agent_id VARCHAR(32),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS department (
    id INT AUTO_INCREMENT PRIMARY KEY,
    corp_id VARCHAR(64),
    department_id INT,
    parent_id INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS self_department (
    id INT AUTO_INCREMENT PRIMARY KEY,
    corp_id VARCHAR(64),
    department_id INT,
    department_name VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS self_user (
    id INT AUTO_INCREMENT PRIMARY KEY,
    corp_id VARCHAR(64),
    user_id VARCHAR(64),
    name VARCHAR(255),
    avatar VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS external_user (
    id INT AUTO_INCREMENT PRIMARY KEY,
    corp_id VARCHAR(64),
    user_id VARCHAR(64),
    external_user_id VARCHAR(128),
    name VARCHAR(255),
    avatar VARCHAR(1024),
    type INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS application (
    id INT AUTO_INCREMENT PRIMARY KEY,
    path VARCHAR(64),
    suite_id VARCHAR(64),
    name VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS hospital_corp_account (
    id INT AUTO_INCREMENT PRIMARY KEY,
    corp_id VARCHAR(64),
    agent_id VARCHAR(32),
    wx_app_id VARCHAR(64),
    wx_app_secret VARCHAR(128),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS patients_wx_users (
    id INT AUTO_INCREMENT PRIMARY KEY,
    uid VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
