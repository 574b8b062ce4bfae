/*
 * Builds the column list and VALUES clause for the same six fields Client inserts, with each value
 * quoted and joined straight into the text; nothing is sent.
 */
package RalleVo;

import java.util.Date;

public class ClientEntry {

    public static String Entry(String frame, String data, Date frameTime) {
        int RadioUser = MenuBar.getUserid();
        String timestamp = "UTC_TIMESTAMP";
        // Seconds since the epoch, as in Client.
        int frame_time =  (int) (frameTime.getTime() / 1000);
        int send_time = (int) (new Date().getTime() / 1000);
        String version = Settings.version;
        String satname = SelectSatellite.getName();
        String query = "(frame_time, send_time, radio_amateur, frame, sat, version) "
                + "VALUES('" + frame_time + "','" + send_time + "','" + RadioUser + "','" + frame + "','" + satname + "','" + version + "')";
        return query;
    }
}
