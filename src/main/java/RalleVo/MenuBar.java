package RalleVo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MenuBar extends JMenuBar {

    JMenu menu = new JMenu("File");
    JMenuItem item;
    static String user = null, password = null;
    static int userid = -2; //{less than -1}:not userinput {-1}: no user/password combination,{0}:not logged in,{>0}:logged in.
    JTextField text1;
    JPasswordField text2;
    JButton button1, button2, button3;
    JDialog settingsdialog;

    public MenuBar() {
        super(); //create menubar

        item = new JMenuItem("About DUDe");
        item.setActionCommand("about");
        item.addActionListener(new MenuActionListener());
        menu.add(item);
        item = new JMenuItem("Exit");
        item.setActionCommand("exit");
        item.addActionListener(new MenuActionListener());
        menu.add(item);
        this.add(menu);

        menu = new JMenu("Options");
        item = new JMenuItem("Settings");
        item.setActionCommand("settings");
        item.addActionListener(new MenuActionListener());
        menu.add(item);
        item = new JMenuItem("Show IV Curves");
        item.setActionCommand("curves");
        item.addActionListener(new MenuActionListener());
        menu.add(item);

        this.add(menu); //add menubar to frame       

        if (new File("Pass_" + SelectSatellite.abbrev + ".dat").exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader("Pass_" + SelectSatellite.abbrev + ".dat"))) {
                String Line;
                String[] b;
                user = ""; //an empty file gives no user and password, as a line without them does
                password = "";

                while ((Line = br.readLine()) != null) {
                    b = Line.split(",");
                    if (b.length > 1) {
                        user = b[0];
                        password = b[1];
                    } else {
                        user = "";
                        password = "";
                    }
                }
            } catch (IOException ex) {
                System.out.println(ex);
            }            
            userid = login(user, password);
            if (userid < 0) {
                System.out.println("Saved login fail");
            }
        } else {
            System.out.println("No Saved login");
        }
        while (userid < 0) { //if login unsuccesful, pop up a login
            ((MenuActionListener) getMenu(1).getItem(0).getActionListeners()[0]).giveSettingsDialog();
        }

    }

    private class MenuActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            String actionCommand = ((JMenuItem) e.getSource()).getActionCommand(); //get what has been clicked

            if (actionCommand.equals("settings")) {
                StatusPanel.AppendStatus("settings");
                this.giveSettingsDialog();
            }
            if (actionCommand.equals("about")) {
                StatusPanel.AppendStatus("about");
                this.showAboutDialog();
            }
            if (actionCommand.equals("exit")) {
                StatusPanel.AppendStatus("Exit");
                System.exit(0);
            }
            if (actionCommand.equals("curves")) {
            }
        }

        private void showAboutDialog() {
            JDialog aboutdialog;
            aboutdialog = new JDialog();
            aboutdialog.setBounds(200, 200, 300, 410); //set bounds of dialog
            aboutdialog.setModal(true); //stay on top in focus
            aboutdialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE); //close only dialog
            aboutdialog.setTitle("About Delfi's DUDe"); //set title of dialog

            ImageIcon icon = new ImageIcon("lib/Q50.png"); //satellite image
            JLabel satelite = new JLabel(icon); //place satellite image into a label
            satelite.setBounds(25, 10, 250, 100); //place label
            aboutdialog.add(satelite); //add satallite image to dialog
            JSeparator sep1 = new JSeparator(); //Divide into sections
            sep1.setBounds(0, 110, 300, 1);
            aboutdialog.add(sep1);

            JLabel jLabel1 = new JLabel("Delfi's DUDe"); //display name DUDe
            jLabel1.setBounds(0, 110, 300, 40); //place label
            jLabel1.setHorizontalAlignment(SwingConstants.CENTER); //horizontal align center
            jLabel1.setVerticalAlignment(SwingConstants.CENTER); //vertical align center
            jLabel1.setFont(new Font("Verdana Plain", Font.BOLD, 25)); //set font name, type, size
            aboutdialog.add(jLabel1); //add label to dialog

            JLabel jLabel2 = new JLabel("Version " + Settings.version); //display version name
            jLabel2.setFont(new Font("Verdana Plain", Font.PLAIN, 12)); //set font name, type, size
            jLabel2.setBounds(0, 150, 300, 20); //place label
            jLabel2.setHorizontalAlignment(SwingConstants.CENTER); //horizontal align center
            aboutdialog.add(jLabel2); //add label to dialog

            JLabel jLabel3 = new JLabel("released " + Settings.releasedate); //display release date
            jLabel3.setFont(new Font("Verdana Plain", Font.PLAIN, 12)); //set font name, type, size
            jLabel3.setBounds(0, 170, 300, 20); //place label
            jLabel3.setHorizontalAlignment(SwingConstants.CENTER); //horizontal align center  
            aboutdialog.add(jLabel3); //add label to dialog

            JSeparator sep2 = new JSeparator(); //Divide into sections
            sep2.setBounds(0, 195, 300, 1);
            aboutdialog.add(sep2);

            JLabel jLabel4 = new JLabel("Development leads"); //display name development lead
            jLabel4.setFont(new Font("Verdana Plain", Font.BOLD, 13)); //set font name, type, size
            jLabel4.setBounds(10, 200, 300, 20); //place label
            aboutdialog.add(jLabel4); //add label to dialog

            JLabel jLabel5 = new JLabel("<html>&nbsp;C 2011. All rights reserved. Disclosure to third parties of this document or any part thereof, or the use of any "
                    + "information contained therein for purposes other than provided for by this document, is not permitted, except prior and express written permission "
                    + "of Example Labs.</html>"); //Copyright info           
            jLabel5.setFont(new Font("Verdana Plain", Font.PLAIN, 12)); //set font name, type, size
            jLabel5.setVerticalAlignment(JLabel.TOP); //Align label vertical to top, allowing of maximum writing space
            jLabel5.setBounds(25, 222, 250, 120); //place label
            aboutdialog.add(jLabel5); //add label to dialog

            JLabel tdummy = new JLabel(); //create dummy label to cover last aboutdialog line
            aboutdialog.add(tdummy); //add dummy label to dialog

            aboutdialog.setResizable(false); //set dialog with no resizability
            aboutdialog.setVisible(true); //set dialog visible
        }

        private void giveSettingsDialog() {
            settingsdialog = new JDialog(); //make a dialog for setting username and password
            settingsdialog.setModal(true); //has full focus, no application can get infront of dialog
            settingsdialog.setBounds(100, 200, 232, 220); //bounds of dialog
            settingsdialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE); //close dialog only
            settingsdialog.setTitle("Settings for DUDe"); //title DUDe
            settingsdialog.addWindowListener(new WindowAdapter() { //if dialog is closed, dispose assiacted dialogobjects

                public void windowClosing(WindowEvent winEvt) {

                    settingsdialog.dispose(); //dispose dialog     
                    settingsdialog.getOwner().dispose(); //dispose the owner of the dialog as well
                }
            });
            settingsdialog.setLayout(new BorderLayout()); //set layout to borderlayout

            JLabel username = new JLabel("Username "); //write Username
            username.setBounds(20, 20, 75, 20); //place Username label
            settingsdialog.add(username); //add username label to dialog 
            JLabel passwd = new JLabel("Password"); //write Password
            passwd.setBounds(20, 60, 75, 20); //place password label
            settingsdialog.add(passwd); //add password label to dialog    
            text1 = new JTextField(user);//input username when not empty
            text1.setBounds(130, 20, 75, 20); //place username input
            settingsdialog.add(text1);//add username input to dialog
            text2 = new JPasswordField(); //no input fill
            text2.setBounds(130, 60, 75, 20); //place password input
            settingsdialog.add(text2); //add password input to dialog      

            JSeparator sep1 = new JSeparator(); //Divide into sections
            sep1.setBounds(0, 90, 232, 1); //Set bounds horizontal line
            settingsdialog.add(sep1); //add line to dialog           

            button1 = new JButton("save"); //button save
            button1.setBounds(20, 100, 75, 30); //place save button
            settingsdialog.add(button1); //add save button
            button1.addActionListener(new java.awt.event.ActionListener() { //add action listener to button to be able to make actions on clicks

                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButton1ActionPerformed(evt); //on click, do save action
                }
            });
            button2 = new JButton("cancel"); //button cancel
            button2.setBounds(130, 100, 90, 30); //place cancel button
            settingsdialog.add(button2); //add cancel button
            button2.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButton2ActionPerformed(evt); //on click, do cancel action
                }
            });
            button3 = new JButton("exit DUDe"); //button exit DUDe
            button3.setBounds(60, 150, 115, 30); //place exit DUDe button
            settingsdialog.add(button3); //add exit
            button3.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButton3ActionPerformed(evt); //on click, do exit action
                }
            });
            settingsdialog.add(new JLabel()); //add dummy label to cover last settingsdialog line
            settingsdialog.setVisible(true); //set dialog visible
        }
    } //class action events

    public static String getUser() {
        return user;
    }

    public static String getPassword() {
        return password;
    }

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//when exit DUDe on login is hit
        settingsdialog.dispose();
        System.exit(0);
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//when cancel on login is hit
        if (userid < 0) {
            userid = 0;
        }
        settingsdialog.dispose(); //inputted settings are not saved, dispose dialog without updating credidentials
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//when ok on login is hit
        PrintWriter out = null;
        String password = new String(text2.getPassword());
        int tempid = login(text1.getText(), password);
        System.out.println(tempid);
        if (tempid > -1) {
            
            try {
                //new globals and save to file
                out = new PrintWriter(new FileWriter("Pass_"+SelectSatellite.abbrev+".dat"));
                out.println(text1.getText()+","+password);
            } catch (IOException ex) {
                System.out.println(ex.getStackTrace().toString());
            } finally {
                if (out != null)
                    out.close();
            }
            this.user = text1.getText();
            this.password = password;
            this.userid = tempid;     

            settingsdialog.dispose(); //inputted settings are accepted, update credidentials and dispose dialog        
        }
    }

    public static int getUserid() {
        return userid;
    }

    private int login(String user, String pass) {
        
        byte[] bytePass;
        byte[] byteUserPass;
        
        String hashedPass = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            
            bytePass = pass.getBytes();
            int password_length = bytePass.length; //get length array
            md.update(bytePass, 0, password_length);
            
            BigInteger md5digest = new BigInteger(1, md.digest());
            md.reset();
            md.update(String.format("%1$032X", md5digest).toLowerCase().getBytes(), 0, String.format("%1$032X", md5digest).getBytes().length);
            
            BigInteger md5digest2 = new BigInteger(1, md.digest());
            md.reset();
            hashedPass = String.format("%1$032X", md5digest2).toLowerCase(); // double MD5 hash of the password
        } catch (NoSuchAlgorithmException e) {
            JOptionPane.showMessageDialog(this, "NoSuchAlgorithmException, EXITING", "Warning", JOptionPane.WARNING_MESSAGE);
            System.out.println("NoSuchAlgorithmException, EXITING");
            System.exit(0);
        }
        
        //user exist in server part
        Connection con = null;
        
        try {
           
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1"); //pointer to SHA1-algorithm
            Class.forName("com.mysql.jdbc.Driver"); //register JDBC driver
            System.out.println("Attempting to connect to server \"jdbc:mysql://" + Main.satellite.getServerOne() + "/" + Settings.userdb + "\"");
            con = DriverManager.getConnection("jdbc:mysql://" + Main.satellite.getServerOne() + "/" + Settings.userdb, Settings.racheck_username, Settings.racheck_password);
            System.out.println("Connected to server");
            Statement st = con.createStatement(); //make statement to send to SQL

            byteUserPass = (user+hashedPass).getBytes();
            int UserPass_length = byteUserPass.length; //get length array
            sha1.update(byteUserPass, 0, UserPass_length);
            
            BigInteger sha1digest = new BigInteger(1, sha1.digest());
            sha1.reset();

            String hashedUserPass = String.format("%1$040X", sha1digest).toLowerCase();
            String query = "SELECT * " + "FROM `radio_amateurs` " + "WHERE SHA1(CONCAT(`username`, `password`)) = '" + hashedUserPass + "'";//check if credidential combination exists
            
            ResultSet rs = st.executeQuery(query);
            System.out.println("Verifying username/password combination");
            rs.next();
            if (rs.getRow() > 0)
            {
                System.out.println("Now logged in as " + user + ", userid " + rs.getInt("id"));
                return rs.getInt("id");
            } else {
                System.out.println("Wrong username/password combination");
                JOptionPane.showMessageDialog(this, "Wrong username/password combination", "Warning", JOptionPane.WARNING_MESSAGE);
                return -1;
            }
            
        } catch (SQLException ce) {
            JOptionPane.showMessageDialog(this, "CONNECTION TO SERVER FAILED", "Warning", JOptionPane.WARNING_MESSAGE);
            System.out.println("CONNECTION TO SERVER FAILED");
            return 0;
        } catch (ClassNotFoundException e) {
            JOptionPane.showMessageDialog(this, "ClassNotFoundException, EXITING", "Warning", JOptionPane.WARNING_MESSAGE);
            System.out.println("ClassNotFoundException, EXITING");
            System.exit(0);
        } catch (NoSuchAlgorithmException e) {
            JOptionPane.showMessageDialog(this, "NoSuchAlgorithmException, EXITING", "Warning", JOptionPane.WARNING_MESSAGE);
            System.out.println("NoSuchAlgorithmException, EXITING");
            System.exit(0);
        } finally {
            if (con != null)
                Client.CloseCon(con); //also closes its statement and result set
        }
        return -1;
    }
}
