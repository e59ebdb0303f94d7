// Stand-in for the VR Interactive Tracking SDK's validation result, which the repo lacks: the errors a check found.
package jp.co.cylaro.interactive.domain;

import java.util.ArrayList;
import java.util.List;

public class ValidationHandlerImpl {
    private final List<String> messages = new ArrayList<>();

    public void add(String message) {
        messages.add(message);
    }

    public boolean errors() {
        return !messages.isEmpty();
    }

    @Override
    public String toString() {
        return messages.toString();
    }
}
