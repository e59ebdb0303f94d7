/*
 * Integer game-status codes from the API: 0 to 3 are round kinds, 8 is the opening ceremony and 9
 * the lottery.
 */
package jp.co.pelnetia.koshien_widget.service.response.constant;

public final class ApiResponseConstant {

    public static final class GameStatus {

        public static final int SIMPLE_ROUND = 0;
        public static final int HALF_ROUND = 1;
        public static final int FINAL_ROUND = 2;
        public static final int QUARTER_ROUND = 3;
        /** 開会式 */
        public static final int OPENING_CEREMONY = 8;
        /** 抽選会 */
        public static final int LOTTERY = 9;
    }
}
