// Stand-in for the Wire 1.x protobuf runtime that the SDK ships (thirdparty/wire): decodes the protobuf wire format
// into the @ProtoField fields of a message class.
package com.squareup.wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class Wire {

    /**
     * The extension classes are ignored in this stub, unlike Wire 1.x, which registers them so
     * that their extension fields get decoded.
     */
    public Wire(Class<?>... extensionClasses) {
    }

    public static <T> T get(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    public <M extends Message> M parseFrom(InputStream input, Class<M> messageClass) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return parseFrom(out.toByteArray(), messageClass);
    }

    public <M extends Message> M parseFrom(byte[] bytes, Class<M> messageClass) throws IOException {
        return parse(new Reader(bytes, 0, bytes.length), messageClass);
    }

    private static <M extends Message> M parse(Reader reader, Class<M> messageClass) throws IOException {
        M message;
        try {
            // Here the message is made by its no-argument constructor and filled field by field,
            // where Wire 1.x builds it through the message's nested Builder.
            message = messageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("cannot create " + messageClass, e);
        }
        Map<Integer, Field> fields = new HashMap<>();
        for (Field field : messageClass.getFields()) {
            ProtoField proto = field.getAnnotation(ProtoField.class);
            if (proto != null) {
                fields.put(proto.tag(), field);
            }
        }
        Map<Field, List<Object>> repeated = new HashMap<>();
        while (reader.pos < reader.limit) {
            long key = reader.varint();
            int tag = (int) (key >>> 3);
            int wireType = (int) (key & 7);
            Field field = fields.get(tag);
            if (field == null) {
                // A tag with no @ProtoField field is dropped here, whereas Wire 1.x keeps such
                // fields as the message's unknown fields.
                reader.skip(wireType);
                continue;
            }
            ProtoField proto = field.getAnnotation(ProtoField.class);
            Object value = read(reader, wireType, proto.type(), elementType(field));
            try {
                if (proto.label() == Message.Label.REPEATED || proto.label() == Message.Label.PACKED) {
                    List<Object> list = repeated.get(field);
                    if (list == null) {
                        list = new ArrayList<>();
                        repeated.put(field, list);
                    }
                    list.add(value);
                } else {
                    field.set(message, value);
                }
            } catch (IllegalAccessException e) {
                throw new IOException(e);
            }
        }
        for (Map.Entry<Field, List<Object>> entry : repeated.entrySet()) {
            try {
                entry.getKey().set(message, Collections.unmodifiableList(entry.getValue()));
            } catch (IllegalAccessException e) {
                throw new IOException(e);
            }
        }
        // No REQUIRED field is checked before returning, unlike Wire 1.x, whose generated build()
        // throws when a required field is not set.
        return message;
    }

    private static Class<?> elementType(Field field) {
        if (List.class.isAssignableFrom(field.getType()) && field.getGenericType() instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        }
        return field.getType();
    }

    @SuppressWarnings("unchecked")
    private static Object read(Reader reader, int wireType, Message.Datatype type, Class<?> javaType) throws IOException {
        switch (type) {
            case INT32: case UINT32:
                return (int) reader.varint();
            case SINT32:
                int i = (int) reader.varint();
                return (i >>> 1) ^ -(i & 1);
            case INT64: case UINT64:
                return reader.varint();
            case SINT64:
                long l = reader.varint();
                return (l >>> 1) ^ -(l & 1);
            case BOOL:
                return reader.varint() != 0;
            case ENUM:
                int number = (int) reader.varint();
                for (Object constant : javaType.getEnumConstants()) {
                    if (((ProtoEnum) constant).getValue() == number) {
                        return constant;
                    }
                }
                // An enum number with no matching constant gives null in this stub, whereas Wire
                // 1.x keeps it as an unknown varint field.
                return null;
            case FIXED32: case SFIXED32:
                return reader.fixed32();
            case FLOAT:
                return Float.intBitsToFloat(reader.fixed32());
            case FIXED64: case SFIXED64:
                return reader.fixed64();
            case DOUBLE:
                return Double.longBitsToDouble(reader.fixed64());
            default:
                int length = (int) reader.varint();
                if (length < 0 || reader.pos + length > reader.limit) {
                    throw new IOException("truncated message");
                }
                int start = reader.pos;
                reader.pos += length;
                if (type == Message.Datatype.STRING) {
                    return new String(reader.bytes, start, length, StandardCharsets.UTF_8);
                } else if (type == Message.Datatype.BYTES) {
                    return ByteString.of(reader.bytes, start, length);
                }
                return parse(new Reader(reader.bytes, start, start + length), (Class<? extends Message>) javaType);
        }
    }

    private static final class Reader {
        final byte[] bytes;
        int pos;
        final int limit;

        Reader(byte[] bytes, int pos, int limit) {
            this.bytes = bytes;
            this.pos = pos;
            this.limit = limit;
        }

        long varint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= limit) {
                    throw new IOException("truncated varint");
                }
                byte b = bytes[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("malformed varint");
        }

        int fixed32() throws IOException {
            if (pos + 4 > limit) {
                throw new IOException("truncated fixed32");
            }
            int v = (bytes[pos] & 0xff) | (bytes[pos + 1] & 0xff) << 8 | (bytes[pos + 2] & 0xff) << 16 | (bytes[pos + 3] & 0xff) << 24;
            pos += 4;
            return v;
        }

        long fixed64() throws IOException {
            return (fixed32() & 0xffffffffL) | ((long) fixed32() << 32);
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case 0: varint(); break;
                case 1: fixed64(); break;
                case 2: int length = (int) varint(); pos += length; break;
                case 5: fixed32(); break;
                default: throw new IOException("unknown wire type " + wireType);
            }
            if (pos > limit) {
                throw new IOException("truncated field");
            }
        }
    }
}
