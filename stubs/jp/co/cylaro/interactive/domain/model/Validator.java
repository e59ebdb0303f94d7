// Stand-in for the VR Interactive Tracking SDK's validator interface, which the repo lacks.
package jp.co.cylaro.interactive.domain.model;

import jp.co.cylaro.interactive.domain.ValidationHandlerImpl;

public interface Validator {
    void validate();

    ValidationHandlerImpl handler();
}
