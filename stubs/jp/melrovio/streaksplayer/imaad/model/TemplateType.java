// Stand-in for the STREAKS Player SDK's imaad.model.TemplateType (vendor AAR): the templateType attribute of a
// VMAP AdTagURI or CustomAdData.
package jp.melrovio.streaksplayer.imaad.model;

public enum TemplateType {
    VAST1, VAST2, VAST3, VAST4, PROPRIETARY, UNKNOWN;

    public static TemplateType fromString(String value) {
        if (value == null) {
            return UNKNOWN;
        }
        switch (value.toLowerCase()) {
            case "vast1":
                return VAST1;
            case "vast2":
                return VAST2;
            case "vast3":
                return VAST3;
            case "vast4":
                return VAST4;
            case "proprietary":
                return PROPRIETARY;
            default:
                return UNKNOWN;
        }
    }
}
