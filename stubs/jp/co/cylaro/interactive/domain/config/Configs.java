// Stand-in for the VR Interactive Tracking SDK's file of several configs: <configs> with <config identity="…">.
package jp.co.cylaro.interactive.domain.config;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "configs", strict = false)
public class Configs {
    @ElementList(inline = true, entry = "config")
    private List<ConfigFile> configs = new ArrayList<>();

    public List<ConfigFile> getConfigs() {
        return configs;
    }
}
