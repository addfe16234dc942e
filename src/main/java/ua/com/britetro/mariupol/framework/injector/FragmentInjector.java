/*
 * Uses reflection to fill a fragment's annotated fields from Bundles, write them back out, and
 * call its annotated cache hooks. loadFragmentMetaData walks the class and every superclass,
 * recording @Arg and @State fields with their metadata and @SaveCache/@RestoreCache methods into
 * four lists held on this instance. injectArgs, injectSavedState and saveState loop over those
 * lists and hand each field to the private inject or save switch, which picks the Bundle getter or
 * putter from the field's FieldType. loadFragmentMetaData must run first: until it does the lists
 * are null, and those methods plus saveCache and restoreCache do nothing. injectLayout and
 * injectContent read class annotations directly and need no prior call.
 */
package ua.com.britetro.mariupol.framework.injector;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FragmentInjector {
  /**
   * Filled only by loadFragmentMetaData and null until then, which every public method treats as
   * nothing to do; field entries are ordered subclass first, then up the hierarchy.
   */
  private List<Pair<Field, Arg.MetaData>> args;
  private List<Pair<Field, State.MetaData>> savedState;
  private List<Method>    saveCache;
  private List<Method> restoreCache;

  /**
   * Creates all four lists anew, so calling it again, for example with another fragment, replaces
   * the earlier metadata instead of merging with it.
   */
  public void loadFragmentMetaData(Fragment fragment) {
    Class clazz = fragment.getClass();
    args = new ArrayList<Pair<Field, Arg.MetaData>>();
    savedState = new ArrayList<Pair<Field, State.MetaData>>();
    saveCache = new ArrayList<Method>();
    restoreCache = new ArrayList<Method>();

    // Walks from the concrete class up to Object; getDeclaredFields lists only a class's own
    // fields, so this loop is what picks up annotated fields declared in superclasses.
    for (; clazz != null; clazz = clazz.getSuperclass()) {
      for (Field field : clazz.getDeclaredFields()) {
        // Lets inject and save later read and write private fields through these same Field
        // objects.
        field.setAccessible(true);

        // Static fields are skipped, so an annotated static field is never injected or saved.
        if (Modifier.isStatic(field.getModifiers())) {
          continue;
        }
        Annotation[] annotations = field.getAnnotations();
        if (annotations == null) {
          continue;
        }
        // A field carrying both annotations lands in both lists, so it is injected from arguments
        // and also saved and restored as state.
        for (Annotation annotation : annotations) {
          if (annotation instanceof Arg) {
            args.add(new Pair<Field, Arg.MetaData>(field, new Arg.MetaData((Arg)annotation, field)));
          } else if (annotation instanceof State) {
            savedState.add(new Pair<Field, State.MetaData>(field, new State.MetaData((State)annotation, field)));
          }
        }
      }
      // getMethods returns only public methods but includes inherited ones, so the same Method
      // appears again on each superclass pass; the contains checks below keep a single copy.
      for (Method method: clazz.getMethods()) {
        method.setAccessible(true);

        if (Modifier.isStatic(method.getModifiers())) {
          continue;
        }
        Annotation[] annotations = method.getAnnotations();
        if (annotations == null) {
          continue;
        }
        for (Annotation annotation : annotations) {
          if (annotation instanceof SaveCache) {
            if (!saveCache.contains(method))
              saveCache.add(method);
          } else if (annotation instanceof RestoreCache) {
            if (!restoreCache.contains(method))
              restoreCache.add(method);
          }
        }
      }
    }
  }

  public int injectLayout(Fragment fragment) {
    for (Class clazz = fragment.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
      if (clazz.getAnnotation(InjectLayout.class) != null) {
        return ((InjectLayout)clazz.getAnnotation(InjectLayout.class)).value();
      }
    }
    return -1;
  }
  public int injectContent(Fragment fragment) {
    for (Class clazz = fragment.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
      if (clazz.getAnnotation(InjectContent.class) != null) {
        return ((InjectContent)clazz.getAnnotation(InjectContent.class)).value();
      }
    }
    return -1;
  }

  public void saveState(Object from, Bundle to) {
    if (savedState == null) return;
    for (Pair<Field, State.MetaData> pair: savedState) {
      Field field = pair.first;
      State.MetaData meta = pair.second;
      FieldType fieldType = meta.type;
      save(from, to, meta.extra, field, fieldType);
    }
  }

  public void injectSavedState(Object to, Bundle from) {
    if (savedState == null) return;
    for (Pair<Field, State.MetaData> pair: savedState) {
      Field field = pair.first;
      State.MetaData meta = pair.second;
      FieldType fieldType = meta.type;
      inject(to, from, meta.extra, field, fieldType);
    }
  }

  public void injectArgs(Object to, Bundle from) {
    if (args == null) return;
    for (Pair<Field, Arg.MetaData> pair : args) {
      Field field = pair.first;
      Arg.MetaData meta = pair.second;
      FieldType fieldType = meta.type;
      inject(to, from, meta.extra, field, fieldType);
    }
  }

  /**
   * A missing key is a no-op and runs before the type check, so an unsupported field whose key is
   * absent never throws. The IllegalArgumentException for a null type is outside the try and
   * reaches the caller, while any failure inside the switch is only logged.
   */
  private void inject(Object target, Bundle from, String bundleField, Field field, FieldType fieldType) {
    if (!from.containsKey(bundleField)) return;
    if (fieldType == null) throw new IllegalArgumentException("Unsupported field type");
    try {
      // Primitive kinds use the typed setters such as setInt, which write straight into primitive
      // fields; State.MetaData maps only exact primitive classes such as int.class to these kinds.
      switch (fieldType) {
        case String:
          field.set(target, from.getString(bundleField));
          break;
        case StringArray:
          field.set(target, from.getStringArray(bundleField));
          break;
        case Int:
          field.setInt(target, from.getInt(bundleField));
          break;
        case IntArray:
          field.set(target, from.getIntArray(bundleField));
          break;
        case ParcelableArray:
          field.set(target, from.getParcelableArray(bundleField));
          break;
        case Parcelable:
          field.set(target, from.getParcelable(bundleField));
          break;
        case Boolean:
          field.setBoolean(target, from.getBoolean(bundleField));
          break;
        case BooleanArray:
          field.set(target, from.getBooleanArray(bundleField));
          break;
        case Bundle:
          field.set(target, from.getBundle(bundleField));
          break;
        case Byte:
          field.setByte(target, from.getByte(bundleField));
          break;
        case ByteArray:
          field.set(target, from.getByteArray(bundleField));
          break;
        case Char:
          field.setChar(target, from.getChar(bundleField));
          break;
        case CharArray:
          field.set(target, from.getCharArray(bundleField));
          break;
        case CharSequence:
          field.set(target, from.getCharSequence(bundleField));
          break;
        case CharSequenceArray:
          field.set(target, from.getCharSequenceArray(bundleField));
          break;
        case Double:
          field.setDouble(target, from.getDouble(bundleField));
          break;
        case DoubleArray:
          field.set(target, from.getDoubleArray(bundleField));
          break;
        case Float:
          field.setFloat(target, from.getFloat(bundleField));
          break;
        case FloatArray:
          field.set(target, from.getFloatArray(bundleField));
          break;
        case IBinder:
          field.set(target, from.getBinder(bundleField));
          break;
        case ArrayListInteger:
          field.set(target, from.getIntegerArrayList(bundleField));
          break;
        case ArrayListString:
          field.set(target, from.getStringArrayList(bundleField));
          break;
        case ArrayListParcelable:
          field.set(target, from.getParcelableArrayList(bundleField));
          break;
        case Long:
          field.setLong(target, from.getLong(bundleField));
          break;
        case LongArray:
          field.set(target, from.getLongArray(bundleField));
          break;
        case Serializable:
          field.set(target, from.getSerializable(bundleField));
          break;
        case Short:
          field.setShort(target, from.getShort(bundleField));
          break;
        case ShortArray:
          field.set(target, from.getShortArray(bundleField));
          break;
        case SparseParcelableArray:
          field.set(target, from.getSparseParcelableArray(bundleField));
          break;
        default:
      }
    } catch (Throwable th) {
      // Logged at debug level under tag Extra with the field name; the caller's loop then
      // continues with the next field.
      Log.d("Extra", field.getName(), th);
    }
  }

  /**
   * Keys already present are left untouched, so if two fields share a key only the first in list
   * order, the subclass's, is written, and values the caller put in beforehand are kept. As in
   * inject, a null type throws outside the try.
   */
  private void save(Object target, Bundle to, String bundleField, Field field, FieldType fieldType) {
    if (to.containsKey(bundleField)) return;
    if (fieldType == null) throw new IllegalArgumentException("Unsupported field type for key " + bundleField);
    try {
      switch (fieldType) {
        case String:
          to.putString(bundleField, (String)field.get(target));
          break;
        case StringArray:
          to.putStringArray(bundleField, (String[])field.get(target));
          break;
        // field.get boxes the primitive and the cast unboxes it again for putInt; the other
        // primitive cases follow the same pattern.
        case Int:
          to.putInt(bundleField, (Integer)field.get(target));
          break;
        case IntArray:
          to.putIntArray(bundleField, (int[])field.get(target));
          break;
        case ParcelableArray:
          to.putParcelableArray(bundleField, (Parcelable[])field.get(target));
          break;
        case Parcelable:
          to.putParcelable(bundleField, (Parcelable)field.get(target));
          break;
        case Boolean:
          to.putBoolean(bundleField, (Boolean)field.get(target));
          break;
        case BooleanArray:
          to.putBooleanArray(bundleField, (boolean[])field.get(target));
          break;
        case Bundle:
          to.putBundle(bundleField, (Bundle)field.get(target));
          break;
        case Byte:
          to.putByte(bundleField, (Byte)field.get(target));
          break;
        case ByteArray:
          to.putByteArray(bundleField, (byte[])field.get(target));
          break;
        case Char:
          to.putChar(bundleField, (Character)field.get(target));
          break;
        case CharArray:
          to.putCharArray(bundleField, (char[])field.get(target));
          break;
        case CharSequence:
          to.putCharSequence(bundleField, (CharSequence)field.get(target));
          break;
        case CharSequenceArray:
          to.putCharSequenceArray(bundleField, (CharSequence[])field.get(target));
          break;
        case Double:
          to.putDouble(bundleField, (Double)field.get(target));
          break;
        case DoubleArray:
          to.putDoubleArray(bundleField, (double[])field.get(target));
          break;
        case Float:
          to.putFloat(bundleField, (Float)field.get(target));
          break;
        case FloatArray:
          to.putFloatArray(bundleField, (float[])field.get(target));
          break;
        case IBinder:
          to.putBinder(bundleField, (IBinder)field.get(target));
          break;
        case ArrayListInteger:
          // Unchecked cast: the element type was checked only against the field's declared generic
          // type when its metadata was built.
          to.putIntegerArrayList(bundleField, (ArrayList<Integer>)field.get(target));
          break;
        case ArrayListString:
          to.putStringArrayList(bundleField, (ArrayList<String>)field.get(target));
          break;
        case ArrayListParcelable:
          to.putParcelableArrayList(bundleField, (ArrayList<? extends Parcelable>)field.get(target));
          break;
        case Long:
          to.putLong(bundleField, (Long)field.get(target));
          break;
        case LongArray:
          to.putLongArray(bundleField, (long[])field.get(target));
          break;
        case Serializable:
          to.putSerializable(bundleField, (Serializable) field.get(target));
          break;
        case Short:
          to.putShort(bundleField, (Short)field.get(target));
          break;
        case ShortArray:
          to.putShortArray(bundleField, (short[])field.get(target));
          break;
        case SparseParcelableArray:
          to.putSparseParcelableArray(bundleField, (SparseArray<? extends Parcelable>)field.get(target));
          break;
        default:
      }
    } catch (Throwable th) {
      // Any failure, including a ClassCastException from one of the casts above, is logged and
      // that field is simply not written to the bundle.
      Log.d("Extra", field.getName(), th);
    }
  }

  public void saveCache(Object object) {
    if (saveCache == null || saveCache.isEmpty()) return;
    for (Method method: saveCache) {
      try {
        method.invoke(object);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }

  public void restoreCache(Object object) {
    if (restoreCache == null || restoreCache.isEmpty()) return;
    for (Method method: restoreCache) {
      try {
        method.invoke(object);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }



}
