/*
 * Pairs a list of RefSection entries with a sponsor string; Lombok @Data adds accessors beside the
 * explicit two-argument constructor.
 */
package jp.co.garriren.fenberex.data;

import java.util.List;

import jp.co.garriren.fenberex.data.refactor.RefSection;

import lombok.Data;

@Data
public class V3FollowSectionData {
    public String               sponsor;
    public List<RefSection> sections;

    public V3FollowSectionData(List<RefSection> sections, String sponsor) {
        this.sections = sections;
        this.sponsor = sponsor;
    }
}
