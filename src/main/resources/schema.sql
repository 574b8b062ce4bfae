-- Server schema of the ground station: load it as the server's administrator,
-- mysql < src/main/resources/schema.sql

-- Settings.userdb: MenuBar.login looks up the radio amateurs here.
-- password is the lowercase hex MD5 of the lowercase hex MD5 of the plain password.
CREATE DATABASE IF NOT EXISTS user_data;
CREATE TABLE IF NOT EXISTS user_data.radio_amateurs (
    id INT AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(64) NOT NULL UNIQUE,
    password CHAR(32) NOT NULL
);

-- Settings.framedb: Client.Client inserts each good frame here.
CREATE DATABASE IF NOT EXISTS incoming;
CREATE TABLE IF NOT EXISTS incoming.incoming (
    frame_time INT NOT NULL,
    send_time INT NOT NULL,
    radio_amateur INT NOT NULL,
    frame TEXT NOT NULL,
    sat VARCHAR(64) NOT NULL,
    version VARCHAR(16) NOT NULL
);

-- Settings.racheck_username / racheck_password: reads the radio amateurs and nothing more.
CREATE USER IF NOT EXISTS 'racheck'@'localhost' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
GRANT SELECT ON user_data.radio_amateurs TO 'racheck'@'localhost';
