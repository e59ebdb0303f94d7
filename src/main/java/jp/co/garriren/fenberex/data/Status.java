/*
 * Holds an API status block: a numeric code plus user and developer messages and a message type,
 * mapped from snake_case JSON keys.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.SerializedName;

public class Status {
	/**
	 * There is no SerializedName, so the JSON key must be "code"; it reads as 0 when absent.
	 */
	public int code;
	@SerializedName("user_message")
	public String userMessage;
	@SerializedName("developer_message")
	public String developerMessage;
	@SerializedName("message_type")
	public String messageType;

	public int getCode() {
		return code;
	}

	public String getDeveloperMessage() {
		return developerMessage;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getUserMessage() {
		return userMessage;
	}
}
