/*
 * Field annotation naming the Bundle key under which FragmentInjector saves and restores that
 * field, together with the per-field metadata built from it. MetaData stores the key and sorts the
 * field's declared type into a FieldType once, at collection time, so inject and save only switch
 * on that value. An unsupported type is stored as null and makes those methods throw
 * IllegalArgumentException when the field's key is handled. The sorting is an ordered chain of
 * tests, so earlier matches win over broader later ones such as Serializable.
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

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface State {
  /**
   * Bundle key used both to save the annotated field and to restore it.
   */
  public String value();
  class MetaData {
    final String extra;
    /**
     * Null when the field's type is unsupported; FragmentInjector then throws for that field
     * instead of skipping it.
     */
    final FieldType type;

    MetaData(State arg, Field field) {
      extra = arg.value();

      // Uses the declared type, not the class of the runtime value, so a field declared as Object
      // matches none of the tests below and gets null.
      Class<?> clazz = field.getType();
      if (String.class == clazz) {
        type = FieldType.String;
      } else if (String[].class == clazz) {
        type = FieldType.StringArray;
      } else if (int.class == clazz) {
        type = FieldType.Int;
      } else if (int[].class == clazz) {
        type = FieldType.IntArray;
      } else if (Parcelable[].class.isAssignableFrom(clazz)) {
        type = FieldType.ParcelableArray;
      } else if (Parcelable.class.isAssignableFrom(clazz)) {
        type = FieldType.Parcelable;
      } else if (boolean.class == clazz) {
        type = FieldType.Boolean;
      } else if (boolean[].class == clazz) {
        type = FieldType.BooleanArray;
      } else if (Bundle.class == clazz) {
        type = FieldType.Bundle;
      } else if (byte.class == clazz) {
        type = FieldType.Byte;
      } else if (byte[].class == clazz) {
        type = FieldType.ByteArray;
      } else if (char.class == clazz) {
        type = FieldType.Char;
      } else if (char[].class == clazz) {
        type = FieldType.CharArray;
      } else if (CharSequence.class == clazz) {
        type = FieldType.CharSequence;
      } else if (CharSequence[].class == clazz) {
        type = FieldType.CharSequenceArray;
      } else if (double.class == clazz) {
        type = FieldType.Double;
      } else if (double[].class == clazz) {
        type = FieldType.DoubleArray;
      } else if (float.class == clazz) {
        type = FieldType.Float;
      } else if (float[].class == clazz) {
        type = FieldType.FloatArray;
      } else if (IBinder.class.isAssignableFrom(clazz)) {
        type = FieldType.IBinder;
      } else if (ArrayList.class == clazz) {
        Type parameterType = field.getGenericType();

        // single-pass block so the final field is assigned exactly once
        FIND_ARRAY_LIST_TYPE: do {
          // A raw ArrayList has no ParameterizedType, so it ends at the null assignment below.
          if (parameterType instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) parameterType).getActualTypeArguments();
            if (typeArguments.length > 0) {
              Class<?> typeArgClass = (Class<?>) typeArguments[0];
              if (Integer.class.equals(typeArgClass)) {
                type = FieldType.ArrayListInteger;
                break FIND_ARRAY_LIST_TYPE;
              } else if (String.class.equals(typeArgClass)) {
                type = FieldType.ArrayListString;
                break FIND_ARRAY_LIST_TYPE;
              } else if (Parcelable.class.isAssignableFrom(typeArgClass)) {
                type = FieldType.ArrayListParcelable;
                break FIND_ARRAY_LIST_TYPE;
              }
              // Reached for other element types, for example ArrayList<Long>; the field gets null
              // rather than Serializable, because this branch has already been chosen.
              type = null;
              break FIND_ARRAY_LIST_TYPE;
            }
          }
          type = null;
        } while (false);
      } else if (long.class == clazz) {
        type = FieldType.Long;
      } else if (long[].class == clazz) {
        type = FieldType.LongArray;
      } else if (Serializable.class.isAssignableFrom(clazz)) {
        type = FieldType.Serializable;
      } else if (short.class == clazz) {
        type = FieldType.Short;
      } else if (short[].class == clazz) {
        type = FieldType.ShortArray;
      } else if (SparseArray.class == clazz) {
        // Same single-pass pattern as the ArrayList branch; only a SparseArray whose element type
        // is Parcelable is accepted, and any other or raw SparseArray gets null.
        Type parameterType = field.getGenericType();

        FIND_ARRAY_LIST_TYPE: do {
          if (parameterType instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) parameterType).getActualTypeArguments();
            if (typeArguments.length > 0) {
              Class<?> typeArgClass = (Class<?>) typeArguments[0];
              if (Parcelable.class.isAssignableFrom(typeArgClass)) {
                type = FieldType.SparseParcelableArray;
                break FIND_ARRAY_LIST_TYPE;
              }
            }
          }
          type = null;
        } while (false);
      } else {
        // Anything else, such as Object or the List interface, is unsupported.
        this.type = null;
      }
    }
  }
}
