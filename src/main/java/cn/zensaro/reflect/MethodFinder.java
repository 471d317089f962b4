/*
 * Collects, for one class, the public instance methods that take one parameter and whose names
 * start with a set prefix. It walks from the class up through its superclasses and stops at the
 * first class whose name starts with one of three stop prefixes. The part of each name after its
 * first seven chars picks a ParamKind; an unknown remainder throws, unless the class was passed to
 * the constructor, in which case the method is skipped. The first method seen for each name and
 * parameter type wins. Results are kept per class name in one static cache, locked while it is
 * read or written.
 */
package cn.zensaro.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.zensaro.log.Logger;

final class MethodFinder {
    /**
     * Keyed by Class.getName(). A list is stored once built and the same object is returned on
     * every later hit, so callers share it.
     */
    private static final Map<String, List<MethodEntry>> methodCache;

    /**
     * Used only as a set. For these classes, unknown suffixes are skipped instead of thrown, and
     * prefixed methods that fail the modifier test are not logged.
     */
    private final Map<Class<?>, Class<?>> skipClasses = new ConcurrentHashMap<>();

    /**
     * A null list leaves the skip set empty, so every class is checked strictly.
     */
    MethodFinder(List<Class<?>> list) {
        if (list != null) {
            for (Class<?> clazz : list) {
                skipClasses.put(clazz, clazz);
            }
        }
    }

    /**
     * Throws ReflectionException when the whole walk finds no matching method; nothing is cached
     * then, so the next call walks again.
     */
    final List<MethodEntry> findMethods(Class<?> type) {
        String canonicalName = type.getName();
        // The cache is read under its lock but the walk runs outside it, so two threads may both
        // build a list for the same class; the later put replaces the earlier one.
        synchronized (methodCache) {
            List<MethodEntry> methods = methodCache.get(canonicalName);
            if (methods != null) {
                return methods;
            }
        }
        List<MethodEntry> methods = new ArrayList<>();
        // Holds the name-plus-parameter-type keys already taken, so an overridden method met
        // higher in the walk is dropped.
        HashSet<String> eventTypesFound = new HashSet<>();
        StringBuilder methodKeyBuilder = new StringBuilder();
        Class<?> clazz = type;
        // Visits the given class first, then each superclass; a stop prefix ends the walk before
        // that class's methods are read.
        while (clazz != null) {
            String name = clazz.getName();
            if (name.startsWith(strings[6]) || name.startsWith(strings[7])
                    || name.startsWith(strings[4])) {
                break;
            }

            // Declared methods only, so inherited ones are met when their own class is visited.
            Method[] methodArray = clazz.getDeclaredMethods();
            for (Method method : methodArray) {
                String methodName = method.getName();
                if (methodName.startsWith(strings[10])) {
                    int modifiers = method.getModifiers();
                    // public and not static, abstract, bridge or synthetic
                    if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & 0x1448) == 0) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        // Methods with any other parameter count are ignored without a log line.
                        if (parameterTypes.length == 1) {
                            // For example, a method name exactly seven chars long leaves an empty
                            // remainder and so gives PLAIN.
                            String modeString = methodName.substring(7);
                            ParamKind kind;
                            if (modeString.length() == 0) {
                                kind = ParamKind.PLAIN;
                            } else if (modeString.equals(strings[1])) {
                                kind = ParamKind.SUFFIX_1;
                            } else if (modeString.equals(strings[9])) {
                                kind = ParamKind.SUFFIX_2;
                            } else if (modeString.equals(strings[2])) {
                                kind = ParamKind.SUFFIX_3;
                            } else {
                                // Unrecognised remainder: tolerated in skip classes, otherwise the
                                // error message names the method.
                                if (skipClasses.containsKey(clazz)) {
                                    continue;
                                }
                                throw new ReflectionException(strings[5] + method);
                            }
                            Class<?> keyType = parameterTypes[0];
                            // One builder is reused for every key; resetting its length clears the
                            // previous key.
                            methodKeyBuilder.setLength(0);
                            methodKeyBuilder.append(methodName);
                            methodKeyBuilder.append('>').append(keyType.getName());

                            String methodKey = methodKeyBuilder.toString();
                            // Example: a subclass and its superclass both declare the method with
                            // a String parameter, so both give the same key ending in
                            // '>java.lang.String'. The subclass is visited first, so only its
                            // entry is added.
                            if (eventTypesFound.add(methodKey)) {
                                methods.add(new MethodEntry(method, kind, keyType));
                            }
                        }
                    } else if (!skipClasses.containsKey(clazz)) {
                        // Reached when a prefixed method is not public or is static, abstract,
                        // bridge or synthetic; it is logged and skipped, never thrown.
                        Logger.i(EventBus2.TAG, strings[3] + clazz + "" + methodName);
                    }
                }
            }
            // getSuperclass() returns null above Object, which ends the loop if no stop prefix
            // matched first.
            clazz = clazz.getSuperclass();
        }
        if (methods.isEmpty()) {
            throw new ReflectionException(strings[0] + type + strings[8]);
        }
        synchronized (methodCache) {
            methodCache.put(canonicalName, methods);
        }
        return methods;
    }

    /**
     * Filled once by the static block below. Indexes 0 to 10 hold the stop prefixes, the method
     * prefix, the suffixes and the message parts used above.
     */
    private static final String[] strings;

    static {
        // Builds the 11 entries in order. index starts at -1, so the default branch fills slot 0,
        // cases 0 to 8 fill slots 1 to 9, and case 9 fills slot 10 and leaves the outer loop.
        String[] decodes = new String[11];
        String currentString = "";
        int index=-1;
        int nextPosition = 0;
        decode:
        while (true) {
            char[] currentChars = currentString.toCharArray();
            int stringLength = currentChars.length;
            int position = 0;
            boolean finalString=(stringLength <= 1);
            // Alternates between checking whether chars remain and XORing the next one, one char
            // per round, until position reaches the length.
            while (true) {
                if (finalString) {
                    int startPosition = position;
                    do {
                        char currentChar = currentChars[position];
                        // The key cycles with the char's position modulo 5, so positions 0 and 5
                        // use the same key.
                        int keyIndex = startPosition % 5;
                        char delta;
                        switch (keyIndex) {
                            case 0:
                                delta = 80;
                                break;
                            case 1:
                                delta = 119;
                                break;
                            case 2:
                                delta = 107;
                                break;
                            case 3:
                                delta = 69;
                                break;
                            default:
                                delta = 38;
                                break;
                        }
                        currentChars[position] = (char) (currentChar ^ delta);
                        startPosition++;
                        if (stringLength != 0) {
                            break;
                        }
                        position = stringLength;
                    } while (true);
                    position = startPosition;
                    finalString = false;
                } else {
                    if (stringLength > position) {
                        finalString = true;
                        continue;
                    }
                    String decodedString = new String(currentChars).intern();
                    switch (index) {
                        case 0:
                            decodes[nextPosition] = decodedString;
                            currentString="";
                            index=1;
                            nextPosition=2;
                            break;
                        case 1:
                            decodes[nextPosition] = decodedString;
                            currentString="";
                            index=2;
                            nextPosition=3;
                            break;
                        case 2:
                            decodes[nextPosition] = decodedString;
                            currentString="";
                            index=3;
                            nextPosition=4;
                            break;
                        case 3:
                            decodes[nextPosition] = decodedString;
                            currentString="";
                            index=4;
                            nextPosition=5;
                            break;
                        case 4:
                            decodes[nextPosition] = decodedString;
                            currentString="";
                            index=5;
                            nextPosition=6;
                            break;
                        case 5:
                            decodes[nextPosition] = decodedString;
                            currentString="";
                            index=6;
                            nextPosition=7;
                            break;
                        case 6:
                            decodes[nextPosition] = decodedString;
                            currentString="";
                            index=7;
                            nextPosition=8;
                            break;
                        case 7:
                            decodes[nextPosition] = decodedString;
                            currentString="";
                            index=8;
                            nextPosition=9;
                            break;
                        case 8:
                            decodes[nextPosition] = decodedString;
                            currentString="";
                            index=9;
                            nextPosition=10;
                            break;
                        case 9:
                            decodes[nextPosition] = decodedString;
                            break decode;
                        default:
                            decodes[nextPosition] = decodedString;
                            currentString="";
                            index=0;
                            nextPosition=1;
                            break;
                    }
                    break;
                }
            }
        }
        strings=decodes;
        // A plain HashMap, shared across threads only through the synchronized blocks in
        // findMethods.
        methodCache = new HashMap<>();
    }
}
