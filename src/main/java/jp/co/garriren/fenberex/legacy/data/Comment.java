/*
 * Empty Serializable base type for comments; RepliedComment extends it.
 */
package jp.co.garriren.fenberex.legacy.data;

import java.io.Serializable;

public class Comment implements Serializable {
}
