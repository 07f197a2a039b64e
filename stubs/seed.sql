-- Registers the stand-in's corp, its msg application, the hospital's WeChat app and the first
-- staff member (an admin, as the staff sign-in would leave it) in the np_wx database.
-- Run after the service has created its tables; running it again adds nothing.
INSERT INTO corp_info (corp_id, true_corp_id, suite_id, agent_id)
SELECT 'wwstandincorp', 'wwstandintrue', 'wwstandinsuite', '1000002' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM corp_info WHERE corp_id = 'wwstandincorp');

INSERT INTO application (path, suite_id, name)
SELECT 'msg', 'wwstandinsuite', '消息推送' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM application WHERE path = 'msg');

INSERT INTO hospital_corp_account (corp_id, agent_id, wx_app_id, wx_app_secret)
SELECT 'wwstandincorp', '1000002', 'wxstandinapp', 'standin-app-secret' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM hospital_corp_account WHERE corp_id = 'wwstandincorp');

INSERT INTO user_info (corp_id, user_id, open_user_id, role, status, suite_id, admin)
SELECT 'wwstandincorp', 'zhangsan', 'wo_zhangsan', 'ADMIN', 'ENABLE', 'wwstandinsuite', 1 FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM user_info WHERE user_id = 'zhangsan');
