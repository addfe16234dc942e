package ua.com.britetro.mariupol.framework.injector;

/**
 * The Bundle value kinds FragmentInjector can read and write; Arg and State map a field's declared
 * type to one of them.
 */
public enum FieldType {
    String,
    StringArray,
    Int,
    IntArray,
    ParcelableArray,
    Parcelable,
    Boolean,
    BooleanArray,
    Bundle,
    Byte,
    ByteArray,
    Char,
    CharArray,
    CharSequence,
    CharSequenceArray,
    Double,
    DoubleArray,
    Float,
    FloatArray,
    IBinder,
    ArrayListInteger,
    ArrayListString,
    ArrayListParcelable,
    Long,
    LongArray,
    Serializable,
    Short,
    ShortArray,
    SparseParcelableArray
}
