/*
 * Integer codes 0 to 4 for each login method, with NOT_LOGIN for no login.
 */
package jp.co.garriren.fenberex.data;

public class UserLoginType {
    public static final int FACEBOOK  = 0;
    public static final int EMAIL     = 1;
    public static final int TWITTER   = 2;
    public static final int AU_ID     = 3;
    public static final int NOT_LOGIN = 4;
}
