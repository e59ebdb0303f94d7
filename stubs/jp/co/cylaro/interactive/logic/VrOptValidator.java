// Stand-in for the VR Interactive Tracking SDK's check of an opt value's number, which the repo lacks: the SDK
// numbers its opt values vr_opt1 to vr_opt10.
package jp.co.cylaro.interactive.logic;

import jp.co.cylaro.interactive.domain.ValidationHandlerImpl;
import jp.co.cylaro.interactive.domain.model.Validator;

public class VrOptValidator implements Validator {
    private static final int MAX_INDEX = 10;

    private final int index;
    private final ValidationHandlerImpl handler;

    public VrOptValidator(int index, ValidationHandlerImpl handler) {
        this.index = index;
        this.handler = handler;
    }

    @Override
    public void validate() {
        if (index < 1 || index > MAX_INDEX) {
            handler.add("vr_opt index out of 1.." + MAX_INDEX + ": " + index);
        }
    }

    @Override
    public ValidationHandlerImpl handler() {
        return handler;
    }
}
