/*
 * Empty class whose only member is a no-argument constructor made by Lombok.
 */
package jp.co.garriren.fenberex.data;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class CommentWrapper {
}
