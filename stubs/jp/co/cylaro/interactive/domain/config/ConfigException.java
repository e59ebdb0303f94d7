// Stand-in for the VR Interactive Tracking SDK's exception for a config that can't be loaded or is invalid.
package jp.co.cylaro.interactive.domain.config;

public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(Throwable cause) {
        super(cause);
    }
}
