/*
 * Builds reflection-based type adapters. For a requested type, a() gets an instance factory from
 * the constructor helper. It then walks the declared fields of the class and of each superclass up
 * to Object, mapping every JSON name to a bound-field record r, and puts the map and the factory
 * into an adapter s. The excluder decides, per field and per direction, whether a field takes
 * part. The naming policy or the c annotation supplies its names, and getFieldAdapter lets a b
 * annotation choose a field's adapter before the context's own lookup.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {
    /**
     * Text placed between the declared type and the clashing entry's g value in the duplicate-name
     * error.
     */
    private static final String z;

    final com.google.gson.jpush.internal.f constructorConstructor;
    private final com.google.gson.jpush.j fieldNamingPolicy;

    private final com.google.gson.jpush.internal.s excluder;

    public q(com.google.gson.jpush.internal.f constructorConstructor, com.google.gson.jpush.j fieldNamingPolicy, com.google.gson.jpush.internal.s excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    /**
     * 字段带有适配器注解时优先使用注解指定的适配器
     */
    static com.google.gson.jpush.al getFieldAdapter(q factory, com.google.gson.jpush.k context, Field field,
            com.google.gson.jpush.a.a fieldType) {
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        com.google.gson.jpush.al adapter;
        // If g.a yields null for the annotated field, the context's adapter for fieldType is used,
        // the same as for a field with no annotation.
        if (annotation != null) {
            adapter = g.a(factory.constructorConstructor, context, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        return context.a(fieldType);
    }

    /**
     * 获取字段的 JSON 名字
     */
    private List<String> a(Field field) {
        com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> fieldNames = new LinkedList<String>();
        // Without a c annotation the field has exactly one name, taken from the naming policy.
        // With the annotation, a() comes first, followed by each alternate from b() in array
        // order: a() "id" with alternates "ID" and "uid" gives [id, ID, uid].
        if (annotation == null) {
            String name = fieldNamingPolicy.a(field);
            fieldNames.add(name);
        } else {
            fieldNames.add(annotation.a());
            for (String alternate : annotation.b()) {
                fieldNames.add(alternate);
            }
        }
        return fieldNames;
    }

    @Override
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<T> type) {
        Class<? super T> raw = type.a();
        s<T> adapter;
        // Raw classes that Object is not assignable from, such as primitive types, get a null
        // adapter.
        if(!Object.class.isAssignableFrom(raw)) {
            adapter = null;
        } else {
            com.google.gson.jpush.internal.ae constructor = this.constructorConstructor.a(type);
            Map<String, t> boundFields = this.a(context, type, raw);
            adapter = new s<>(constructor, boundFields, (byte) 0);
        }

        return adapter;
    }
    /**
     * 由TYPE获取所有字段
     */
    private Map<String, t> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<?> type, Class<?> raw) {
        Map<String, t> result = new LinkedHashMap<>();
        // Interfaces have no instance fields to bind, so they get an empty map.
        if(!raw.isInterface()) {
            Type declaredType = type.b();
            // raw starts at the requested class and only advances in the update step. That step
            // reads current after it has moved to the superclass, so the walk goes subclass first
            // and stops before Object.
            for(com.google.gson.jpush.a.a<?> current = type; raw != Object.class; raw = current.a()) {
                Field[] fields = raw.getDeclaredFields();

                for(Field field : fields) {
                    // A field is bound when at least one direction is allowed. A field excluded in
                    // both directions is skipped entirely.
                    boolean serialize = this.a(field, true);
                    boolean deserialize = this.a(field, false);
                    if(serialize || deserialize) {
                        // Needed so that private fields can be read and written reflectively.
                        field.setAccessible(true);
                        // The field's generic type is resolved against current's type and raw
                        // class, so it depends on how the walk reached this superclass.
                        Type fieldType = com.google.gson.jpush.internal.b.a(current.b(), raw, field.getGenericType());
                        List<String> fieldNames = this.a(field);
                        t previous = null;

                        for(int i = 0; i < fieldNames.size(); ++i) {
                            String name = fieldNames.get(i);
                            // Only the first name may serialize. The alternates are read-only
                            // names that deserialize into the same field.
                            if(i != 0) {
                                serialize = false;
                            }

                            com.google.gson.jpush.a.a fieldTypeToken = com.google.gson.jpush.a.a.a(fieldType);
                            boolean isPrimitive = com.google.gson.jpush.internal.af.a(fieldTypeToken.a());
                            // put returns any entry that was already under that name, and the
                            // first such clash for this field is kept in previous.
                            t replaced = result.put(name, new r(this, name, serialize, deserialize, context, field, fieldTypeToken, isPrimitive));
                            if(previous == null) {
                                previous = replaced;
                            }
                        }

                        // Any clash fails the whole call, whether with another field of the same
                        // class or with a subclass field seen earlier.
                        if(previous != null) {
                            throw new IllegalArgumentException(declaredType + z + previous.g);
                        }
                    }
                }

                // The superclass's generic type is resolved in current's context and becomes the
                // token for the next level.
                Type superType = com.google.gson.jpush.internal.b.a(current.b(), raw, raw.getGenericSuperclass());
                current = com.google.gson.jpush.a.a.a(superType);
            }
        }

        return result;
    }

    // 解码字符串常量
    static {
        // Each character is XORed with a key chosen by its index modulo 5, and the result is
        // interned into z.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length != 0 && (length <= 1 || length > index)) {
            do {
                int position = index;
                char[] buffer = chars;
                while (true) {
                    char ch = buffer[index];
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 23;
                            break;
                        case 1:
                            key = 10;
                            break;
                        case 2:
                            key = 127;
                            break;
                        case 3:
                            key = 40;
                            break;
                        default:
                            key = 86;
                            break;
                    }
                    buffer[index] = (char) (key ^ ch);
                    index = position + 1;
                    if (length != 0) {
                        break;
                    }
                    buffer = chars;
                    position = index;
                    index = length;
                }
            } while (length > index);
        }
        z = new String(chars).intern();
    }

    /**
     * True when the excluder accepts both the field's declared class and the field itself for the
     * given direction.
     */
    private boolean a(Field field, boolean serialize) {
        return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
    }
}
