/*
 * Serializable type with no fields, so its instances carry no data.
 */
package jp.co.garriren.fenberex.data;

import java.io.Serializable;

public class Comment implements Serializable {
}
