/*
 * Validator for the MaterialEditText library that passes only text that is non-null and not zero
 * length; it ignores the isEmpty flag it receives.
 */
package ua.com.britetro.mariupol.widget;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.rengwuxian.materialedittext.validation.METValidator;

public class EmptyValidator extends METValidator {

    public EmptyValidator(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean isValid(@Nullable CharSequence text, boolean isEmpty) {
        return !TextUtils.isEmpty(text);
    }
}
