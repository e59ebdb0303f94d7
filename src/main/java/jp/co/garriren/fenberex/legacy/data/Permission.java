package jp.co.garriren.fenberex.legacy.data;

import lombok.Getter;
import lombok.Setter;

/**
 * Holds a permission's name and declaration text as CharSequences, with getters and setters.
 */
public class Permission {

    @Getter
    @Setter
    private CharSequence name;
    @Getter
    @Setter
    private CharSequence declaration;
}
