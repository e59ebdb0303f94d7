// Stand-in for the VR Interactive Tracking SDK's config file: one <config> element (fields in Config).
package jp.co.cylaro.interactive.domain.config;

import org.simpleframework.xml.Root;

@Root(name = "config", strict = false)
public class ConfigFile extends Config {
}
