// Stand-in for the VR Interactive Tracking SDK's video values (key to value) set at once, which the repo lacks.
package jp.co.cylaro.interactive.domain.model;

import java.util.LinkedHashMap;

public class VValues extends LinkedHashMap<String, String> {
}
