package ua.com.britetro.mariupol.framework.netutils.models;

import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.com.britetro.mariupol.framework.netutils.models.annotations.RuleField;

/**
 * Base of every request form. Subclasses mark the fields to send with
 * {@link ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter} and the
 * boolean flags their rules refer to with {@link RuleField}; formToParams() turns them into the
 * request's parameter list.
 */
public abstract class BaseRequestForm implements Parcelable {

    /**
     * Builds the parameters from the annotated fields of this form and of its superclasses. A field
     * whose value is null or empty is left out, and so is a field with rules unless every flag its
     * rules name is true (a rule without a flag counts as false). The list returned is a new
     * ArrayList, so callers may add their own parameters to it.
     */
    public List<RequestParameter> formToParams() {
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = getClass(); c != null && c != BaseRequestForm.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }

        Map<String, Boolean> rules = new HashMap<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                RuleField ruleField = field.getAnnotation(RuleField.class);
                if (ruleField == null) continue;
                Object value = readField(field);
                rules.put(ruleField.rule(), Boolean.TRUE.equals(value));
            }
        }

        List<RequestParameter> params = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter annotation =
                        field.getAnnotation(ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter.class);
                if (annotation == null || Modifier.isStatic(field.getModifiers())) continue;
                if (!isRulesPassed(annotation.rules(), rules)) continue;

                Object value = readField(field);
                if (value == null) continue;
                String stringValue = value.toString();
                if (TextUtils.isEmpty(stringValue)) continue;

                params.add(new RequestParameter(annotation.name(), stringValue));
            }
        }
        return params;
    }

    private static boolean isRulesPassed(String[] ruleNames, Map<String, Boolean> rules) {
        for (String ruleName : ruleNames) {
            Boolean passed = rules.get(ruleName);
            if (passed == null || !passed) return false;
        }
        return true;
    }

    private Object readField(Field field) {
        try {
            field.setAccessible(true);
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Can't read form field " + field.getName(), e);
        }
    }
}
