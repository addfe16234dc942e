/*
 * Marks an Activity field with the extra key its value comes from, and is kept at runtime so
 * reflection can read it. MetaData turns one annotated field into that key and a FieldType chosen
 * from the field's declared class. It walks an ordered chain of exact-class and assignability
 * tests, and the first match wins. A class outside the listed kinds, or a list or sparse array
 * whose element type fits none of them, leaves the type null.
 */
package ua.com.britetro.mariupol.framework.injector;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Field-level annotation for retrieving an Activity argument.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@SuppressWarnings("WeakerAccess")
public @interface Arg {

	/**
	 * Argument name which will cause Activity to set annotated field as its value.
	 * <p/>
	 * Supported types are:
	 * <ul>
	 * <li>{@link CharSequence}</li>
	 * <li>{@link String}</li>
	 * <li>{@link Parcelable}</li>
	 * <li>{@link Parcelable Parcelable[]}</li>
	 * <li>{@link java.util.ArrayList Parcelable ArrayList}</li>
	 * <li>{@link java.util.ArrayList Integer ArrayList}</li>
	 * <li>{@link java.util.ArrayList String ArrayList}</li>
	 * <li>{@link android.util.SparseArray SparseArray<Parcelable>}</li>
	 * <li>{@link IBinder}</li>
	 * <li>{@link Serializable}</li>
	 * <li>{@link CharSequence CharSequence[]}</li>
	 * <li>{@link String String[]}</li>
	 * <li>{@link Bundle}</li>
	 * <li>{@code int}</li>
	 * <li>{@code int[]}</li>
	 * <li>{@code long}</li>
	 * <li>{@code long[]}</li>
	 * <li>{@code char}</li>
	 * <li>{@code char[]}</li>
	 * <li>{@code short}</li>
	 * <li>{@code short[]}</li>
	 * <li>{@code boolean}</li>
	 * <li>{@code boolean[]}</li>
	 * <li>{@code byte}</li>
	 * <li>{@code byte[]}</li>
	 * <li>{@code double}</li>
	 * <li>{@code double[]}</li>
	 * <li>{@code float}</li>
	 * <li>{@code float[]}</li>
	 * </ul>
	 */
	String value();

	/**
	 * Built from one annotated field; it reads only the annotation and the field's declared type,
	 * never a field value.
	 */
	class MetaData {

		final String extra;
		/**
		 * Null marks a field whose type this constructor cannot map.
		 */
		final FieldType type;

		@SuppressWarnings({"unchecked", "ConstantConditions"})
		MetaData(Arg annotation, Field field) {
			extra = annotation.value();

			// getType returns the erased class, so list and sparse-array element types are read
			// separately through getGenericType.
			Class<?> actualClass = field.getType();
			if (String.class == actualClass) {
				type = FieldType.String;
			} else if (String[].class == actualClass) {
				type = FieldType.StringArray;
			} else if (int.class == actualClass) {
				type = FieldType.Int;
			} else if (int[].class == actualClass) {
				type = FieldType.IntArray;
			} else if (Parcelable[].class.isAssignableFrom(actualClass)) {
				type = FieldType.ParcelableArray;
			} else if (Parcelable.class.isAssignableFrom(actualClass)) {
				type = FieldType.Parcelable;
			} else if (boolean.class == actualClass) {
				type = FieldType.Boolean;
			} else if (boolean[].class == actualClass) {
				type = FieldType.BooleanArray;
			} else if (Bundle.class == actualClass) {
				type = FieldType.Bundle;
			} else if (byte.class == actualClass) {
				type = FieldType.Byte;
			} else if (byte[].class == actualClass) {
				type = FieldType.ByteArray;
			} else if (char.class == actualClass) {
				type = FieldType.Char;
			} else if (char[].class == actualClass) {
				type = FieldType.CharArray;
			} else if (CharSequence.class == actualClass) {
				type = FieldType.CharSequence;
			} else if (CharSequence[].class == actualClass) {
				type = FieldType.CharSequenceArray;
			} else if (double.class == actualClass) {
				type = FieldType.Double;
			} else if (double[].class == actualClass) {
				type = FieldType.DoubleArray;
			} else if (float.class == actualClass) {
				type = FieldType.Float;
			} else if (float[].class == actualClass) {
				type = FieldType.FloatArray;
			} else if (IBinder.class.isAssignableFrom(actualClass)) {
				type = FieldType.IBinder;
			} else if (ArrayList.class == actualClass) {
				Type fieldType = field.getGenericType();
				if (fieldType instanceof ParameterizedType) {
					ParameterizedType parameterizedType = (ParameterizedType) fieldType;
					Type[] typeArguments = parameterizedType.getActualTypeArguments();
					if (typeArguments.length > 0) {
						// The first type argument must be a plain class; a wildcard or nested
						// generic argument is not a Class, and the cast throws.
						Class<?> typeArgClass = (Class<?>) typeArguments[0];
						if (Integer.class.equals(typeArgClass)) {
							type = FieldType.ArrayListInteger;
						} else if (String.class.equals(typeArgClass)) {
							type = FieldType.ArrayListString;
						} else if (Parcelable.class.isAssignableFrom(typeArgClass)) {
							type = FieldType.ArrayListParcelable;
						} else {
							type = null;
						}
					} else {
						type = null;
					}
				} else {
					type = null;
				}
			} else if (long.class == actualClass) {
				type = FieldType.Long;
			} else if (long[].class == actualClass) {
				type = FieldType.LongArray;
			} else if (Serializable.class.isAssignableFrom(actualClass)) {
				type = FieldType.Serializable;
			} else if (short.class == actualClass) {
				type = FieldType.Short;
			} else if (short[].class == actualClass) {
				type = FieldType.ShortArray;
			} else if (SparseArray.class == actualClass) {
				Type fieldType = field.getGenericType();
				if (fieldType instanceof ParameterizedType) {
					ParameterizedType parameterizedType = (ParameterizedType) fieldType;
					Type[] typeArguments = parameterizedType.getActualTypeArguments();
					// The element type must be Parcelable, e.g. SparseArray<Uri>, and the same
					// plain-class cast applies.
					if (typeArguments.length > 0 && Parcelable.class.isAssignableFrom((Class<?>) typeArguments[0])) {
						type = FieldType.SparseParcelableArray;
					} else {
						type = null;
					}
				} else {
					type = null;
				}
			} else {
				type = null;
			}
		}
	}
}
