/*
 * Opens a Hikari connection pool over a SQLite file, database.db, in the plugin data folder, and
 * creates the profiles and friends tables if they are missing. Callers borrow connections from
 * getConnection and must close them to return them to the pool. close shuts the whole pool down.
 */
package com.solverix.profile.database;

import com.solverix.profile.RexaProfile;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class DatabaseManager {

    private final HikariDataSource dataSource;

    public DatabaseManager(RexaProfile plugin) {
        HikariConfig config = new HikariConfig();
        config.setPoolName("RexaProfile-SQLite");
        config.setJdbcUrl("jdbc:sqlite:" + new File(plugin.getDataFolder(), "database.db").getAbsolutePath());
        dataSource = new HikariDataSource(config);

        // Connection and statement are closed by try-with-resources, so the setup connection goes
        // back to the pool.
        try (Connection conn = getConnection(); Statement statement = conn.createStatement()) {
            // A new profile row defaults every mode column to PUBLIC and every counter to zero.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS profiles (" +
                    "uuid VARCHAR(36) PRIMARY KEY, " +
                    "last_login BIGINT, " +
                    "privacy VARCHAR(16) DEFAULT 'PUBLIC', " +
                    "allow_trade VARCHAR(16) DEFAULT 'PUBLIC', " +
                    "allow_pm VARCHAR(16) DEFAULT 'PUBLIC', " +
                    "allow_pay VARCHAR(16) DEFAULT 'PUBLIC', " +
                    "allow_tpa VARCHAR(16) DEFAULT 'PUBLIC', " +
                    "kills INT DEFAULT 0, " +
                    "deaths INT DEFAULT 0, " +
                    "playtime INT DEFAULT 0)");
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS friends (player_uuid VARCHAR(36), friend_uuid VARCHAR(36))");
        } catch (SQLException e) {
            plugin.getLogger().severe("Veritabanı tabloları oluşturulamadı: " + e.getMessage());
        }
    }

    public Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

    public void close() {
        dataSource.close();
    }
}
