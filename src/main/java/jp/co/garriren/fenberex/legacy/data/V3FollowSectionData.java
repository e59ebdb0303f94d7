/*
 * Lombok-generated accessors over a sponsor string and a list of RefSection, both filled by the
 * single constructor or the setters.
 */
package jp.co.garriren.fenberex.legacy.data;

import java.util.List;

import jp.co.garriren.fenberex.legacy.data.refactor.RefSection;
import lombok.Data;

@Data
public class V3FollowSectionData {
    private String sponsor;
    private List<RefSection> sections;

    public V3FollowSectionData(List<RefSection> sections, String sponsor) {
        this.sections = sections;
        this.sponsor = sponsor;
    }
}
