// Stand-in for the VR Interactive Tracking SDK's interface of the configs it holds (ConfigFileProvider is one).
package jp.co.cylaro.interactive.domain.config;

import java.util.List;

public interface ConfigProvider {
    void loadConfigLocal() throws ConfigException;

    void loadConfigLocal(String fileName, String identity) throws ConfigException;

    void loadConfig(String loadConfigUrl, int configTimeout, String identity) throws ConfigException;

    void loadConfig(String loadConfigUrl, int configTimeout, String identity,
                    ConfigFileProvider.OnLoadConfigListener listener) throws ConfigException;

    List<ConfigFileProvider.Element> getAllConfig();

    Config getConfig();

    Config getVConfig();

    Config getConfig(String identity);

    void setConfig(Config config);

    void setVConfig(Config config);

    boolean setConfig(String identity, Config config);
}
