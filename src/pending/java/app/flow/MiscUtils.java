/*
 * Static helpers with no shared state, in several groups: lock-free long counters that treat
 * Long.MAX_VALUE as unbounded, helpers over Kotlin reflection descriptors for inline classes, URL
 * encoding and query parsing, Tweet checks, lazy-value factories and small integer math. The
 * inline-class helpers form a chain. getInlineClassType finds a receiver type, toInlineClass and
 * toJavaClass turn it into a Java class only for an inline class, and getUnboxMethod finds its
 * unbox method. unboxInlineValue and createInlineClassAwareCaller build on that chain.
 * percentEncodeRfc3986 and parseQueryParams use urlEncode and urlDecode, and addCapped uses
 * saturatedSum.
 */
package app.flow;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import app.api.Intrinsics;
import app.functions.Function0;
import app.lazy.Lazy;
import app.lazy.SafePublicationLazy;
import app.lazy.SynchronizedLazy;
import app.lazy.UnsafeLazy;
import app.logging.LogConfig;
import app.reflect.api.CallableRef;
import app.reflect.api.FunctionRef;
import app.reflect.api.MutablePropertyRef;
import app.reflect.api.PropertyRef;
import app.reflect.calls.BoundCaller;
import app.reflect.calls.Caller;
import app.reflect.calls.InlineClassAwareCaller;
import app.reflect.descriptors.AccessorDescriptor;
import app.reflect.descriptors.ClassDescriptor;
import app.reflect.descriptors.ClassifierDescriptor;
import app.reflect.descriptors.NamedClassifierDescriptor;
import app.reflect.descriptors.ParameterDescriptor;
import app.reflect.descriptors.ValueParameterDescriptor;
import app.reflect.descriptors.VariableDescriptor;
import app.reflect.errors.ReflectionError;
import app.reflect.impl.CallableImpl;
import app.reflect.impl.ReflectUtils;
import app.reflect.inline.InlineClassUtils;
import app.reflect.jvm.JvmMapping;
import app.reflect.resolve.ClassIds;
import app.reflect.types.DescriptorType;
import app.rx.plugins.ErrorHooks;
import app.strings.StringConcat;
import app.twitter.Tweet;
import app.twitter.TweetEntities;
import app.twitter.TweetMedia;
import app.twitter.TweetUser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;

public class MiscUtils {
    /**
     * Adds amount without going past Long.MAX_VALUE and returns the value from before the add. A
     * counter already at MAX stays there and MAX is returned. The compareAndSet loop re-reads and
     * retries when another thread changed the value in between. Example: 5 plus 3 stores 8 and
     * returns 5.
     */
    public static long addCapped(AtomicLong atomicLong, long amount) {
        long current;
        do {
            if ((current = atomicLong.get()) == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!atomicLong.compareAndSet(current, MiscUtils.saturatedSum(current, amount)));
        return current;
    }

    /**
     * Turns a boxed inline-class value into its underlying value by calling the class's unbox
     * method reflectively. The value passes through unchanged for an accessor of an inline-class
     * property, or when there is no receiver type or it is not an inline class.
     */
    public static final Object unboxInlineValue(Object object, kotlin.reflect.jvm.internal.impl.descriptors.b_2 descriptor) {
        try {
            Intrinsics.checkNotNullParameter(descriptor, "descriptor");
            if (descriptor instanceof AccessorDescriptor && InlineClassUtils.isInlineClassProperty((VariableDescriptor) descriptor)) {
                return object;
            }
            DescriptorType type = MiscUtils.getInlineClassType(descriptor);
            if (type != null) {
                Class clazz = MiscUtils.toInlineClass(type);
                if (clazz != null) {
                    object = MiscUtils.getUnboxMethod(clazz, descriptor).invoke(object);
                }
            }
            return object;
        }
        catch (Throwable throwable) {
            // rethrow never returns, so any Throwable, including one from the reflective call,
            // leaves unwrapped; the throw keyword only tells Java this path ends.
            throw MiscUtils.rethrow(throwable);
        }
    }

    /**
     * Wraps caller in an InlineClassAwareCaller when any of these holds, checked in order: the
     * descriptor is an inline callable, a value parameter has an inline-class type, the return
     * type is an inline class, or the receiver type from getInlineClassType is one. Otherwise the
     * same caller is returned.
     */
    public static final <M extends Member> Caller<M> createInlineClassAwareCaller(Caller<? extends M> caller,
            kotlin.reflect.jvm.internal.impl.descriptors.b_2 descriptor, boolean isDefault) {
        boolean needsWrapping;
        Intrinsics.checkNotNullParameter(caller, "$this$createInlineClassAwareCallerIfNeeded");
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (!InlineClassUtils.isInlineCallable(descriptor)) {
            List<ValueParameterDescriptor> parameters = descriptor.h();
            Intrinsics.checkNotNullExpressionValue(parameters, "descriptor.valueParameters");
            needsWrapping = false;
            for (ValueParameterDescriptor parameter : parameters) {
                Intrinsics.checkNotNullExpressionValue(parameter, "it");
                DescriptorType parameterType = parameter.getType();
                Intrinsics.checkNotNullExpressionValue(parameterType, "it.type");
                if (!InlineClassUtils.isInlineClassType(parameterType)) continue;
                needsWrapping = true;
                break;
            }
            if (!needsWrapping) {
                DescriptorType returnType = descriptor.getReturnType();
                needsWrapping = returnType != null && InlineClassUtils.isInlineClassType(returnType);
                // A BoundCaller never triggers wrapping through the receiver type alone.
                if (!needsWrapping && !(caller instanceof BoundCaller)) {
                    DescriptorType receiverType = MiscUtils.getInlineClassType(descriptor);
                    needsWrapping = receiverType != null && InlineClassUtils.isInlineClassType(receiverType);
                }
            }
        } else {
            needsWrapping = true;
        }
        if (needsWrapping) {
            return new InlineClassAwareCaller<>(descriptor, caller, isDefault);
        }
        return (Caller<M>) (Caller) caller;
    }

    /**
     * Chooses the type for inline-class checks. That is receiver's type when present; otherwise,
     * for a d_2, instanceReceiver's type; otherwise the container's default type when the
     * container is a ClassDescriptor. Returns null when neither receiver exists or the container
     * is not a class.
     */
    public static final DescriptorType getInlineClassType(kotlin.reflect.jvm.internal.impl.descriptors.b_2 descriptor) {
        ParameterDescriptor receiver = descriptor.p0();
        ParameterDescriptor instanceReceiver = descriptor.j0();
        DescriptorType type = null;
        if (receiver != null) {
            type = receiver.getType();
        } else if (instanceReceiver != null) {
            if (descriptor instanceof kotlin.reflect.jvm.internal.impl.descriptors.d_2) {
                type = instanceReceiver.getType();
            } else {
                ClassifierDescriptor container = descriptor.c();
                ClassDescriptor classDescriptor = container instanceof ClassDescriptor ? (ClassDescriptor) container : null;
                if (classDescriptor != null) {
                    type = classDescriptor.getDefaultType();
                }
            }
        }
        return type;
    }

    /**
     * A null or empty screen name is replaced by "twitter_unknown". The doubled percent in the
     * format writes a single literal percent sign.
     */
    public static String buildTwitterProfileUrl(String screenName) {
        if (TextUtils.isEmpty(screenName)) {
            return String.format(Locale.US, "https://twitter.com/%s?ref_src=twsrc%%5Etwitterkit", "twitter_unknown");
        }
        return String.format(Locale.US, "https://twitter.com/%s?ref_src=twsrc%%5Etwitterkit", screenName);
    }

    /**
     * Returns the last value reached from start by step without passing end. A zero step throws,
     * and when start is already past end in the step's direction, end comes back unchanged.
     * Example: start 0, end 10, step 3 gives floorMod(10,3)=1 minus floorMod(0,3)=0, so end
     * becomes 9. Start 10, end 0, step -3 gives 0 + 1 = 1.
     */
    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                end -= MiscUtils.floorMod(MiscUtils.floorMod(end, step) - MiscUtils.floorMod(start, step), step);
            }
        } else {
            if (step >= 0) throw new IllegalArgumentException("Step is zero.");
            if (start > end) {
                end += MiscUtils.floorMod(MiscUtils.floorMod(start, -step) - MiscUtils.floorMod(end, -step), -step);
            }
        }
        return end;
    }

    /**
     * Splits on '&' and then on '=' into a key-sorted map, where a later duplicate key overwrites
     * an earlier one. Null input gives an empty map.
     */
    public static TreeMap<String, String> parseQueryParams(String query, boolean decode) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        if (query == null) {
            return treeMap;
        }
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            String[] parts = pair.split("=");
            // Only exactly two parts map a key to its value. "a=" splits to just "a", and "a=b=c"
            // splits to three parts; both store key a with an empty value. An empty piece, such as
            // the one between "&&", is skipped.
            if (parts.length == 2) {
                if (decode) {
                    treeMap.put(MiscUtils.urlDecode(parts[0]), MiscUtils.urlDecode(parts[1]));
                } else {
                    treeMap.put(parts[0], parts[1]);
                }
                continue;
            }
            if (TextUtils.isEmpty(parts[0])) continue;
            if (decode) {
                treeMap.put(MiscUtils.urlDecode(parts[0]), "");
                continue;
            }
            treeMap.put(parts[0], "");
        }
        return treeMap;
    }

    /**
     * Moves by dayOffset days from now in the default time zone, then zeroes hour of day, minute,
     * second and millisecond. So 0 gives the start of today and -1 the start of yesterday.
     */
    public static long startOfDayMillis(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(5, dayOffset);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Looks the name up as a string resource. It searches the package that owns the application
     * icon when an icon is set, and the context's own package otherwise. A null context, null
     * resources or an unknown name return defaultValue.
     */
    public static String getStringResourceOrDefault(Context context, String name, String defaultValue) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                Resources lookupResources = context.getResources();
                int icon = context.getApplicationContext().getApplicationInfo().icon;
                int identifier = lookupResources.getIdentifier(name, "string",
                        icon > 0 ? context.getResources().getResourcePackageName(icon) : context.getPackageName());
                if (identifier > 0) {
                    return resources.getString(identifier);
                }
            }
        }
        return defaultValue;
    }

    /**
     * Looks for a declared, argument-free method named "unbox-impl". When it is absent, a
     * ReflectionError names both the class and the descriptor being called.
     */
    public static final Method getUnboxMethod(Class<?> clazz, kotlin.reflect.jvm.internal.impl.descriptors.b_2 descriptor) {
        try {
            Method method = clazz.getDeclaredMethod("unbox-impl");
            Intrinsics.checkNotNullExpressionValue(method, "getDeclaredMethod(\"unbox\u2026FOR_INLINE_CLASS_MEMBERS)");
            return method;
        }
        catch (NoSuchMethodException noSuchMethodException) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("No unbox method found in inline class: ");
            stringBuilder.append(clazz);
            stringBuilder.append(" (calling ");
            stringBuilder.append(descriptor);
            stringBuilder.append(')');
            throw new ReflectionError(stringBuilder.toString());
        }
    }

    /**
     * True only for a non-null tweet with a positive id and a user whose screen name is non-empty.
     */
    public static boolean hasValidUser(Tweet tweet) {
        if (tweet != null && tweet.id > 0L) {
            TweetUser user = tweet.user;
            if (user != null && !TextUtils.isEmpty(user.screenName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps each thread-safety mode to its own Lazy implementation. An enum value with no case
     * throws NoWhenBranchMatchedException.
     */
    public static final <T> Lazy<T> lazyWithMode(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        Lazy lazy;
        switch (mode) {
            case SYNCHRONIZED: {
                lazy = new SynchronizedLazy<>(initializer, null, 2);
                break;
            }
            case PUBLICATION: {
                lazy = new SafePublicationLazy<>(initializer);
                break;
            }
            case NONE: {
                lazy = new UnsafeLazy<>(initializer);
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return lazy;
    }

    /**
     * Gives the same kind of Lazy as lazyWithMode with SYNCHRONIZED.
     */
    public static final <T> Lazy<T> lazySynchronized(Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new SynchronizedLazy<>(initializer, null, 2);
    }

    /**
     * Writes through android Log.w, with no throwable, only when the current log configuration
     * accepts level 5.
     */
    public static void logWarning(String tag, String message) {
        if (LogConfig.current != null) {
            Objects.requireNonNull(LogConfig.current);
        }
        if (LogConfig.get().isLoggable(5)) {
            Log.w(tag, message, null);
        }
    }

    /**
     * For a positive divisor the result lies in 0 up to divisor minus 1. Example: -7 and 3 give -1
     * from %, then 2. The progression math passes only positive divisors.
     */
    public static final int floorMod(int value, int divisor) {
        if ((value %= divisor) < 0) {
            value += divisor;
        }
        return value;
    }

    /**
     * Post-processes URLEncoder's form encoding into RFC 3986 style. A literal plus is already
     * %2B, so each '+' here came from a space and becomes %20, and '*' becomes %2A. Example: "a
     * b*~" encodes to "a+b*%7E" and ends as "a%20b%2A~". Null gives an empty string.
     */
    public static String percentEncodeRfc3986(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        String encoded = MiscUtils.urlEncode(value);
        int length = encoded.length();
        for (int index = 0; index < length; index++) {
            char current = encoded.charAt(index);
            if (current == '*') {
                stringBuilder.append("%2A");
            } else if (current == '+') {
                stringBuilder.append("%20");
            } else {
                // "%7E" is written back as a literal tilde.
                if (current == '%') {
                    int last = index + 2;
                    if (last < length && encoded.charAt(index + 1) == '7' && encoded.charAt(last) == 'E') {
                        stringBuilder.append('~');
                        // Moves past the '7' and 'E' so the loop resumes after the escape.
                        index = last;
                        continue;
                    }
                }
                stringBuilder.append(current);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Subtracts produced and returns the new value, leaving MAX_VALUE (unbounded) as is. Example:
     * 10 requested with 4 produced stores 6. With 12 produced the result would be -2, which is
     * reported to ErrorHooks and stored as 0. Retries when the compare-and-set loses a race.
     */
    public static long subtractProduced(AtomicLong requested, long produced) {
        long current;
        long update;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            update = current - produced;
            if (update < 0L) {
                ErrorHooks.onError(new IllegalStateException(StringConcat.concat("More produced than requested: ", update)));
                update = 0L;
            }
        } while (!requested.compareAndSet(current, update));
        return update;
    }

    /**
     * Smallest power of two at or above value. Example: 5 gives 1 << (32 -
     * numberOfLeadingZeros(4)) = 1 << 3 = 8, 8 stays 8, and 1 gives 1 << 0 = 1.
     */
    public static int nextPowerOfTwo(int value) {
        return 1 << 32 - Integer.numberOfLeadingZeros(value - 1);
    }

    /**
     * Applies the accessible flag to the Java members behind a Kotlin callable reference. For a
     * property these are its field and getter, plus the setter when mutable. For a getter or
     * setter reference they are the property's field and the accessor method. For a function they
     * are its method and caller members. Members that do not exist are skipped, and any other
     * callable type throws UnsupportedOperationException.
     */
    public static final void setAccessibleFor(CallableRef<?> callable, boolean accessible) {
        // Tested before PropertyRef so that, when a mutable property also matches PropertyRef, its
        // setter is not skipped.
        if (callable instanceof MutablePropertyRef) {
            PropertyRef property = (PropertyRef) callable;
            Field field = JvmMapping.getJavaField(property);
            if (field != null) {
                field.setAccessible(accessible);
            }
            Method getter = JvmMapping.getJavaMethod(property.getGetter());
            if (getter != null) {
                getter.setAccessible(accessible);
            }
            Method setter = JvmMapping.getJavaMethod(((MutablePropertyRef) callable).getSetter());
            if (setter != null) {
                setter.setAccessible(accessible);
            }
        } else if (callable instanceof PropertyRef) {
            PropertyRef property = (PropertyRef) callable;
            Field field = JvmMapping.getJavaField(property);
            if (field != null) {
                field.setAccessible(accessible);
            }
            Method getter = JvmMapping.getJavaMethod(property.getGetter());
            if (getter != null) {
                getter.setAccessible(accessible);
            }
        } else if (callable instanceof PropertyRef.Getter) {
            Field field = JvmMapping.getJavaField(((PropertyRef.Getter) callable).getProperty());
            if (field != null) {
                field.setAccessible(accessible);
            }
            Method method = JvmMapping.getJavaMethod((FunctionRef) callable);
            if (method != null) {
                method.setAccessible(accessible);
            }
        } else if (callable instanceof MutablePropertyRef.Setter) {
            Field field = JvmMapping.getJavaField(((MutablePropertyRef.Setter) callable).getProperty());
            if (field != null) {
                field.setAccessible(accessible);
            }
            Method method = JvmMapping.getJavaMethod((FunctionRef) callable);
            if (method != null) {
                method.setAccessible(accessible);
            }
        } else {
            if (!(callable instanceof FunctionRef)) {
                throw new UnsupportedOperationException("Unknown callable: " + callable + " (" + String.valueOf(callable.getClass())
                        + ")");
            }
            FunctionRef function = (FunctionRef) callable;
            Method method = JvmMapping.getJavaMethod(function);
            if (method != null) {
                method.setAccessible(accessible);
            }
            CallableImpl callableImpl = ReflectUtils.asCallableImpl(callable);
            Member member = null;
            Caller caller;
            Member callerMember;
            if (callableImpl != null && (caller = callableImpl.getCaller()) != null) {
                callerMember = caller.getMember();
            } else {
                callerMember = null;
            }
            AccessibleObject accessibleObject = (AccessibleObject) (!(callerMember instanceof AccessibleObject) ? null : callerMember);
            if (accessibleObject != null) {
                accessibleObject.setAccessible(true);
            }
            CallableImpl functionImpl = ReflectUtils.asCallableImpl(function);
            Caller defaultsCaller;
            Member defaultsMember;
            if (functionImpl != null && (defaultsCaller = functionImpl.getDefaultsCaller()) != null) {
                defaultsMember = defaultsCaller.getMember();
            } else {
                defaultsMember = null;
            }
            // Because member stays null, this touches only a defaults caller whose member is a
            // Constructor.
            Constructor constructor = (Constructor) (defaultsMember instanceof Constructor ? defaultsMember : member);
            if (constructor != null) {
                constructor.setAccessible(accessible);
            }
        }
    }

    /**
     * True when the tweet quotes another status, has no card and carries no media. Null entities
     * or a null or empty media list count as no media. The tweet itself must be non-null.
     */
    public static boolean isQuoteWithoutMedia(Tweet tweet) {
        if (tweet.quotedStatus != null && tweet.card == null) {
            TweetEntities entities = tweet.entities;
            if (entities != null) {
                List<TweetMedia> media = entities.media;
                if (media != null && !media.isEmpty()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Goes through toJavaClass, so the result is null unless the type's classifier is an inline
     * class.
     */
    public static final Class<?> toInlineClass(DescriptorType type) {
        Intrinsics.checkNotNullParameter(type, "$this$toInlineClass");
        return MiscUtils.toJavaClass(type.getConstructor().getClassifier());
    }

    /**
     * Returns the Java class only for an inline-class ClassDescriptor and null for any other
     * classifier. Throws ReflectionError with the class id when the class object cannot be found.
     */
    public static final Class<?> toJavaClass(ClassifierDescriptor classifier) {
        if (classifier instanceof ClassDescriptor && InlineClassUtils.isInlineClass(classifier)) {
            ClassDescriptor classDescriptor = (ClassDescriptor) classifier;
            Class clazz = ReflectUtils.getJavaClass(classDescriptor);
            if (clazz != null) {
                return clazz;
            }
            throw new ReflectionError("Class object for the class " + classDescriptor.getName() + " cannot be found (classId=" + ClassIds.getClassId((NamedClassifierDescriptor) classifier) + ')');
        }
        return null;
    }

    /**
     * Decodes as UTF-8, with '+' becoming a space. Null gives an empty string, and the checked
     * encoding exception is wrapped unchecked.
     */
    public static String urlDecode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF8");
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new RuntimeException(unsupportedEncodingException.getMessage(), unsupportedEncodingException);
        }
    }

    /**
     * Form-encodes as UTF-8, so spaces become '+'. Null gives an empty string, and the checked
     * encoding exception is wrapped unchecked.
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF8");
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new RuntimeException(unsupportedEncodingException.getMessage(), unsupportedEncodingException);
        }
    }

    /**
     * For non-negative inputs, a sum that wraps negative is clamped to Long.MAX_VALUE, e.g.
     * MAX_VALUE - 1 plus 5.
     */
    public static long saturatedSum(long first, long second) {
        long sum = first + second;
        return sum < 0L ? Long.MAX_VALUE : sum;
    }

    /**
     * Sizes for a 0.75 load factor. Below 3 it adds 1, so 2 gives 3. Otherwise it computes size /
     * 0.75 + 1, truncated, so 12 gives 17. From 2^30 up it gives Integer.MAX_VALUE.
     */
    public static int hashCapacityFor(int expectedSize) {
        if (expectedSize < 3) {
            expectedSize += 1;
        } else {
            expectedSize = expectedSize < 1073741824 ? (int) ((float) expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
        }
        return expectedSize;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
