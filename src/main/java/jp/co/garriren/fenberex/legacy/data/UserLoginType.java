/*
 * Class that cannot be instantiated and holds int codes 0 to 4 for how the user is logged in.
 */
package jp.co.garriren.fenberex.legacy.data;

public class UserLoginType {
    private UserLoginType() {
    }

    public static final int FACEBOOK = 0;
    public static final int EMAIL = 1;
    public static final int TWITTER = 2;
    public static final int AU_ID = 3;
    public static final int NOT_LOGIN = 4;
}
