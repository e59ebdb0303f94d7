/*
 * Image, text and link strings, filled by Gson's default field mapping from the powered_by.sp
 * object.
 */
package jp.co.garriren.fenberex.data.refactor;

import lombok.Data;

@Data
public class RefPowered {
    public String image;
    public String text;
    public String link;
}
