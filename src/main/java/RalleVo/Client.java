/*
 * Uploads one received frame as a row of the `incoming` table over JDBC, but only for a logged-in
 * user (MenuBar user id above 0) and no sooner than Settings.frameinterval after the last
 * successful upload.
 */
package RalleVo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Date;

public class Client extends Thread {

    /**
     * Milliseconds since the epoch of the last successful insert; it starts at 0 so the first call
     * is never held back.
     */
    private static long last_sql_time = 0;

    public static boolean Client(String frame, String data, Date frameTime) {

        Connection con = null;
        if (MenuBar.getUserid() > 0) { //if he is a radioamateur
            try {
                long now = new Date().getTime();
                // With last_sql_time 10000, now 10500 and an interval of 1000, the difference 500
                // is too small, so the thrown exception is caught below and false is returned
                // without sending.
                if (now - last_sql_time < Settings.frameinterval) {
                    throw new Exception("too soon, now = " + now + "; last_sql_time = " + last_sql_time + "; difference = " + (now - last_sql_time));
                }
                Class.forName("com.mysql.jdbc.Driver");
                //get con to ssql server
                con = DriverManager.getConnection("jdbc:mysql://" + Main.satellite.getServerOne() + "/" + Settings.framedb, MenuBar.getUser(), MenuBar.getPassword());
                PreparedStatement st = con.prepareStatement("INSERT INTO `incoming` "
                        + "(frame_time, send_time, radio_amateur, frame, sat, version) VALUES(?,?,?,?,?,?)"); //create statement
                // Both times are stored as whole seconds since the epoch, cast to int.
                st.setInt(1, (int) (frameTime.getTime() / 1000));
                st.setInt(2, (int) (new Date().getTime() / 1000));
                st.setInt(3, MenuBar.getUserid());
                st.setString(4, frame);
                st.setString(5, SelectSatellite.getName());
                st.setString(6, Settings.version);
                //send entry 
                st.executeUpdate();
                System.out.println("Frame sent, time: " + (int) (new Date().getTime() / 1000));
                // Updated only after executeUpdate succeeds, so a failed attempt does not restart
                // the waiting time.
                last_sql_time = new Date().getTime();
                StatusPanel.PacketSent();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (con != null) {
                    CloseCon(con); //also closes its statement
                }
            }
        } else {
            System.out.println("No frame sent because not connected to server. time: " + (int) (new Date().getTime() / 1000));
            // Not being logged in still counts as success for the caller.
            return true;
        }
    }

    /**
     * MenuBar.login closes its connection here as well.
     */
    public static void CloseCon(Connection con) {/* used to close connection to mySql*/

        try {
            con.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
