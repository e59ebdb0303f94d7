package jp.co.garriren.fenberex.legacy.data;

/**
 * Empty class with no fields or methods.
 */
public class CommentWrapper {
}
