/*
 * Immutable pairing of an object with a caller-supplied Class; nothing checks that the value has
 * that type.
 */
package cn.ralvitor.ecalendar.manager;

final class TypedValueHolder {
    private final Class type;
    private final Object value;

    public TypedValueHolder(Object obj, Class cls) {
        this.value = obj;
        this.type = cls;
    }

    final Object getValue() {
        return this.value;
    }

    final Class getType() {
        return this.type;
    }
}
