// Stand-in for the VR Interactive Tracking SDK's opt values (vr_optN to value) set at once, which the repo lacks.
package jp.co.cylaro.interactive.domain.model;

import java.util.LinkedHashMap;

public class OptValues extends LinkedHashMap<String, String> {
}
