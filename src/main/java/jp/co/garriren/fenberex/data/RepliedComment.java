/*
 * A Comment subtype marking a replied comment, with copy turning any Comment into one.
 */
package jp.co.garriren.fenberex.data;

import jp.co.garriren.fenberex.Util;

public class RepliedComment extends Comment {
	public static final long serialVersionUID = 7723566707614307783L;

	/**
	 * Writes the comment as a Comment and reads it back as a RepliedComment, so only fields the
	 * shared gson writes and reads carry over.
	 */
	public static RepliedComment copy(Comment comment) {
		String json = Util.gson.toJson(comment, Comment.class);
		return Util.gson.fromJson(json, RepliedComment.class);
	}
}
