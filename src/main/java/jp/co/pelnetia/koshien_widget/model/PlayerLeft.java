/*
 * Holds one batting line as plain strings with no validation. Lombok supplies the getters,
 * setters, equals, hashCode, toString, the builder and the all-argument constructor.
 */
package jp.co.pelnetia.koshien_widget.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class PlayerLeft {
	private String posChar;

    /**
     * 背番号
     */
	private String number;

    /**
     * 氏名
     */
	private String names;

    /**
     * 打順番号
     */
	private String batNo;

    /**
     * 選手番号
     */
	private String seqNo;

    /**
     * 打数
     */
	private String ab;

    /**
     * 安打数
     */
	private String h;

    /**
     * イニング
     */
	private String inning;

    /**
     * 結果
     */
	private String battingResult;

}
