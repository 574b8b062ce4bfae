package RalleVo;

/**
 * Package-private static settings, shared by every class in RalleVo.
 */
class Settings {
	
	public static String framedb = "incoming";
	public static String userdb	 = "user_data";
	public static String racheck_username = "racheck";
	public static String racheck_password = "PASSWORD_PLACEHOLDER";
	
	public static int frameinterval = 800;
	
	public static String version = "3.0";
	public static String releasedate = "October 11th, 2011";
	
}
